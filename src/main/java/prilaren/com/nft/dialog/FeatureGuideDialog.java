package prilaren.com.nft.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranonix.nft.R;

import prilaren.com.nft.prefs.LimitProData;

/**
 * Introduces a feature: its thumbnail (bound by the owner) and name, with one button that closes
 * the guide and tells the owner. Each show counts toward LimitProData's daily limit for the
 * template key, which the owner checks with canShow.
 */
public class FeatureGuideDialog extends BaseDialog<FeatureGuideDialog> {

    private final String template;
    private final String name;
    private final OnGuideListener listener;

    public FeatureGuideDialog(Context context, String template, String name, OnGuideListener listener) {
        super(context, R.style.CommonDialog);
        this.template = template;
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = newPanel();
        ImageView thumbnail = new ImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        panel.addView(thumbnail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180)));
        addText(panel, name, 18);
        addButton(panel, getContext().getString(R.string.Got_it), true, v -> {
            dismiss();
            if (listener != null) {
                listener.onAction();
            }
        });
        setContentView(panel);
        if (listener != null) {
            listener.onBindThumbnail(thumbnail);
        }
    }

    @Override
    public void show() {
        super.show();
        LimitProData.getInstance().incrementNum(template);
    }

    public interface OnGuideListener {
        void onBindThumbnail(ImageView ivThumbnail);

        void onAction();
    }
}
