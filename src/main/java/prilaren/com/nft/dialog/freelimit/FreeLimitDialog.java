/*
 * Holds the entry points for the free-limit offers and a dialog that shows a promotional image
 * with either a gift claim or a share button. When the stored lucky number is -1,
 * showIfEligibleOnDismiss plays FreeLimitGifDialog. When that finishes, it shows a non-cancelable
 * CouponDialog and records the lifetime-free state; closing the coupon closes both dialogs and
 * forwards to the caller's listener. showShareDialog opens this dialog in share mode, where OK
 * copies a bundled image into the DCIM folder and shares it through Share.Builder.
 */
package prilaren.com.nft.dialog.freelimit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import share.lib.system.Share;
import share.lib.system.ShareFileUtils;

import java.io.File;

import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.config.StoragePaths;
import prilaren.com.nft.dialog.BaseDialog;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.view.VideoView.MutedVideoView;

public class FreeLimitDialog extends BaseDialog {

    /**
     * Chooses between the gift layout (claim text, no cancel button) and the share layout, and
     * decides whether OK shares an image.
     */
    private boolean isGift;
    private String imageUri;

    private Activity activity;
    @BindView(R.id.mutedVideoView) MutedVideoView mutedVideoView;
    @BindView(R.id.ivImage) ImageView ivImage;
    @BindView(R.id.tvHint) TextView tvHint;
    @BindView(R.id.tvTips) TextView tvTips;
    @BindView(R.id.btnOk) TextView btnOk;
    @BindView(R.id.btnCancel) TextView btnCancel;

    private FreeLimitDialog(Activity activity, boolean isGift) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.isGift = isGift;
        // An android.resource URI that Glide loads into ivImage in bindContent.
        imageUri = "android.resource://" + activity.getPackageName() + "/2131624133";
    }

    /**
     * Returns true only when the offer flow was started.
     */
    public static boolean showIfEligible(Activity content) {
        return showIfEligibleOnDismiss(content, null);
    }

    public static boolean showIfEligibleOnDismiss(Activity activity, DialogInterface.OnDismissListener dismissListener) {
        // -1 is the only value that starts the flow; any other stored number returns false and
        // shows nothing.
        if (StatusData.getInstance().getLuckyNum() == -1) {
            EventTracker.logEvent("直接获取_付费资源_确定_弹窗");
            FreeLimitGifDialog dialog = new FreeLimitGifDialog(activity);
            dialog.setFinishListener(() -> {
                EventTracker.logEvent("双印限免_获免费券");
                CouponDialog dialog2 = new CouponDialog(activity);
                if (dialog2.getWindow() != null) {
                    dialog2.getWindow().setWindowAnimations(R.style.center_anim_style);
                }
                dialog2.setCancelable(false);
                dialog2.setCanceledOnTouchOutside(false);
                // Closing the coupon also closes the animation dialog still behind it, because
                // setting a finish listener stops FreeLimitGifDialog from dismissing itself.
                dialog2.setOnDismissListener(dialog1 -> {
                    dialog.dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog1);
                    }
                    EventTracker.logEvent("双印限免_获免费券_领券");
                });
                dialog2.show();
                // These flags are written as soon as the coupon is shown, not when it is closed.
                StatusData.getInstance().setFreeLifeTime(true);
                StatusData.getInstance().setFreeLimitTimes(0);
                EventTracker.logParamEvent("编辑页面", "付费资源_确定_弹窗");
            });
            dialog.show();
            return true;
        }
        return false;
    }

    @OnClick(R.id.btnCancel)
    void clickCancel() {
        dismiss();
    }

    @OnClick(R.id.btnOk)
    void clickOk() {
        // The dialog closes first in both modes; only share mode then prepares and shares the
        // image.
        dismiss();
        if (!isGift) {
            Uri uri = prepareShareUri(activity);
            new Share.Builder(activity)
                    .setContentType("image/*")
                    .setShareFileUri(uri)
                    .build()
                    .share();
        }
        EventTracker.logParamEvent("编辑页面", "限免_弹窗_确定");
    }

    public static Uri prepareShareUri(Context context) {
        String dir = StoragePaths.getInstance().getDcimDir();
        // The directory and file name are joined with no separator, so getDcimDir must return a
        // path that ends in one.
        String fileName = dir +  "free_limit_share_img.jpg";
        File file = new File(fileName);
        // Copies the bundled asset to that path so the share target gets a real file; the returned
        // URI points at that file.
        AssetUtils.instance.copyAssetToFile("vip/free_limit_share_img.jpg", fileName);

        return ShareFileUtils.getFileUri(context, "image/*", file);
    }

    private void bindContent() {
        mutedVideoView.setVisibility(View.GONE);
        Glide.with(activity)
                .load(imageUri)
                .into(ivImage);

        // The hint follows the stored lifetime-free flag as it is when the dialog is created.
        if (StatusData.getInstance().isFreeLifeTime()) {
            tvHint.setText(R.string.FREE_Lifetime_VIP);
        } else {
            tvHint.setText(R.string.Limited_Time_Free);
        }
        if (isGift) {
            tvTips.setText(R.string.limit_pop_tips);
            btnCancel.setVisibility(View.GONE);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.free_icon_gifthdpi);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with empty bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnOk.setCompoundDrawables(drawable, null, null, null);
            btnOk.setText(R.string.CLAIM_GIFT);
        } else {
            tvTips.setText(R.string.won_Lifetime_VIP_free_enjoy);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(R.string.Got_it);
            Drawable drawable = activity.getResources().getDrawable(R.drawable.free_icon_sharehdpi);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnOk.setCompoundDrawables(drawable, null, null, null);
            btnOk.setText(R.string.Share_PicsKit);
        }
    }

    public static void showShareDialog(Activity activity) {
        FreeLimitDialog dialog = new FreeLimitDialog(activity, false);
        if (dialog.getWindow() != null) {
            // The only place that creates this dialog, always in share mode.
            dialog.getWindow().setWindowAnimations(R.style.bottom_anim_style);
        }
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.dialog_free_limit);
        ButterKnife.bind(this);

        bindContent();
    }

    @Override
    public void dismiss() {
        // dismiss can run before onCreate has bound the views, so the video view is checked for
        // null before it is released.
        if (mutedVideoView != null) {
            mutedVideoView.release();
        }
        super.dismiss();
    }
}
