/*
 * Builds a settings panel that slides in from the left over a parent view and slides back out
 * before removing itself. setup inflates the layout, wires the back icon and the root click to
 * hide, the help tab to FAQActivity and the rate tab to a rating dialog, and starts a remote FAQ
 * fetch. show must run before hide does anything, because show stores the parent that hide removes
 * the view from.
 */
package prilaren.com.nft.ui.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.LayoutSettingViewBinding;
import prilaren.com.nft.dialog.rate.NonIncentiveRateDialog;
import prilaren.com.nft.feature.faq.FAQActivity;
import prilaren.com.nft.feature.faq.FAQManager;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ViewAnimUtils;

public class SettingView extends RelativeLayout {

    /**
     * Set only by show and never cleared; hide does nothing while it is null.
     */
    private ViewGroup parent;

    LayoutSettingViewBinding binding;

    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        // Inflating with attachToRoot true puts the layout's views under this view, which is why
        // bind(this) can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_view, this, true);
        binding = LayoutSettingViewBinding.bind(this);

        binding.backIcon.setOnClickListener(this::onHideClick);
        binding.nftTabLayout.setOnClickListener(v -> {
            FAQActivity.launch(context);
        });
        binding.rateUsTabLayout.setOnClickListener(v -> showReviewDialog(context, v));
        String deviceName = AppUtils.getDeviceName();
        binding.appVersionText.setText(deviceName + "\n" + context.getString(R.string.Version) + " 2.2.1");

        setOnClickListener(this::onRootClick);

        // Runs each time a SettingView is constructed, not each time it is shown.
        FAQManager.getInstance().fetchRemote();
    }

    private void onHideClick(View view) {
        hide();
    }
    private void showReviewDialog(Context context, View view) {
        final NonIncentiveRateDialog nonIncentiveRateDialog = new NonIncentiveRateDialog(context);
        nonIncentiveRateDialog.setListener(new NonIncentiveRateDialog.RateListener() {
            @Override
            public void onSubmit(NonIncentiveRateDialog dialog) {
                dialog.dismiss();
            }
            @Override
            public void onLater(NonIncentiveRateDialog dialog) {
                // A rating below 5 closes the dialog and shows a toast; a rating of 5 or more
                // closes it and opens the market page for this app's package.
                if (dialog.getRate() < 5) {
                    dialog.dismiss();
                    ToastUtils.show(R.string.Review_received);
                } else {
                    dialog.dismiss();
                    AppUtils.openMarket(getContext(),context.getPackageName());
                }
            }
        });
        nonIncentiveRateDialog.show();
    }

    private void onRootClick(View view) {
        hide();
    }

    public void hide() {
        if (parent == null) {
            return;
        }
        RelativeLayout leftLayout = binding.leftLayout;
        // Slides the panel left by its own measured width over 200 ms and removes the whole view
        // from parent only when the animation ends, so the view stays attached until then.
        ViewAnimUtils.translateX(leftLayout, 0f, -leftLayout.getWidth(), 200L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator, boolean isReverse) {

            }
            @Override
            public void onAnimationEnd(Animator animator, boolean isReverse) {
                if (parent == null) {
                    return;
                }
                parent.removeView(SettingView.this);
            }
        });
    }

    public void show(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        this.parent = parent;

        // A view that already has a parent makes addView throw IllegalStateException, so show
        // cannot be called again while the view is still attached.
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout leftLayout = binding.leftLayout;
        // Slides the panel in over 200 ms from 200 dp left of its resting place to 0; the start
        // offset is a fixed 200 dp, while hide uses the panel's measured width.
        ViewAnimUtils.translateX(leftLayout, -DensityUtils.dp2px(200.0F), 0f, 200L, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator, boolean isReverse) {

            }
            @Override
            public void onAnimationEnd(Animator animator, boolean isReverse) {
            }
        });

    }

}
