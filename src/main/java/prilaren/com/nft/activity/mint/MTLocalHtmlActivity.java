/*
 * Shows the local HTML page named by the "htmlPath" extra in a WebView under the "title" extra,
 * with zoom, JavaScript and DOM storage turned on. If either extra is missing the screen closes.
 */
package prilaren.com.nft.activity.mint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.nft.databinding.ActivityMtLocalHtmlBinding;

public class MTLocalHtmlActivity extends AppCompatActivity {
    private ActivityMtLocalHtmlBinding binding;
    private String htmlPath;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtLocalHtmlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        htmlPath = getIntent().getStringExtra("htmlPath");
        title = getIntent().getStringExtra("title");
        // finish() does not end onCreate, so initViews checks the same extras again before it
        // touches the views.
        if (TextUtils.isEmpty(htmlPath)
                || TextUtils.isEmpty(title)) {
            finish();
        }
    }

    private void initViews() {
        if (TextUtils.isEmpty(htmlPath)
                || TextUtils.isEmpty(title)) {
            return;
        }
        binding.backButton.setOnClickListener(this::onCloseClick);
        binding.titleText.setText(title);
        binding.webView.getSettings().setSupportZoom(true);
        binding.webView.getSettings().setBuiltInZoomControls(true);
        binding.webView.getSettings().setDisplayZoomControls(true);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // Pages loaded from file URLs may not read other file or web origins.
        binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // htmlPath goes to loadUrl as given, so it must already be a full URL.
        binding.webView.loadUrl(htmlPath);
    }

    private void onCloseClick(View v) {
        finish();
    }

}
