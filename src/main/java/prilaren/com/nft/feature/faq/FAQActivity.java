/*
 * Shows the FAQ list. onCreate inflates the binding, then init wires the back button and posts the
 * load to the root view, so the load starts after onCreate returns. The load runs
 * FAQManager.loadItems on a background thread. It then switches back to the UI thread to hand the
 * items and the default selection to FAQFolderView.
 */
package prilaren.com.nft.feature.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.databinding.ActivityFAQBinding;
import prilaren.com.nft.utils.ThreadUtils;

public class FAQActivity extends BaseActivity {
    ActivityFAQBinding binding;

    private void onBackClick(View view) {
        finish();
    }

    private void init() {
        binding.navBtnBack.setOnClickListener(this::onBackClick);
        binding.getRoot().post(this::loadDataAsync);
    }

    private void loadDataAsync() {
        ThreadUtils.runBackground(this::loadFaqData);
    }

    private void refreshUi() {
        // The background load can finish after the screen has closed; in that case the binding is
        // left alone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        binding.faqFolderView.setData(FAQManager.getInstance().getItems());
        FAQModel curSel = FAQManager.getInstance().getDefaultModel();
        binding.faqFolderView.setCurSelected(curSel);
    }

    private void loadFaqData() {
        FAQManager.getInstance().loadItems();
        runOnUiThread(this::refreshUi);
    }

    public static void launch(Context context) {
        launchWithExtra(context, null);
    }

    public static void launchWithExtra(Context context, String extra) {
        Intent intent = new Intent(context, FAQActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFAQBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        init();
    }
}
