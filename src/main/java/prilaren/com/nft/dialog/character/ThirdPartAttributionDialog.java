/*
 * Displays attribution details for a fan-art collection: a title built from the collection name,
 * the date, a description, one link row per attribution entry, the hosting platform with its URL,
 * and an optional preview image. onCreate inflates the layout and calls populateViews, which fills
 * the views and wires the handlers; it also posts adjustListHeight so the content can be capped
 * after it is measured. Links open through AppUtils.openUrl, the more button toggles a report
 * entry, and the report entry starts MTCMReportActivity with the collection name.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import prilaren.com.nft.activity.mint.charactermaker.MTCMReportActivity;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartAttributionModel;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollectionAttributionModel;
import prilaren.com.nft.databinding.DialogMtThirdPartAttributionBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

public class ThirdPartAttributionDialog extends AnimDialog {

    private DialogMtThirdPartAttributionBinding binding;

    /**
     * Source of all the text, links and the image name; attributionItems may be null or contain
     * null entries, and both cases are skipped.
     */
    private CMThirdPartCollectionAttributionModel collection;
    /**
     * Used for the title, the image check and the report intent; populateViews calls endsWith on
     * it, so it must not be null.
     */
    private String collectionName;

    /**
     * Notified by the Done button; if it is null, no callback fires.
     */
    private ThirdPartAttributionListener listener;

    public ThirdPartAttributionDialog(Context context,
                                      CMThirdPartCollectionAttributionModel model,
                                      String collectionName) {
        super(context);
        this.collection = model;
        this.collectionName = collectionName;
    }

    private void populateViews() {
        // Posted so that the height is read after layout, when llContent has its measured size.
        binding.getRoot().post(this::adjustListHeight);

        binding.ivClose.setOnClickListener(this::onCloseClick);
        binding.tvDone.setOnClickListener(this::onDoneClick);

        binding.tvTitle.setText(collectionName + "'s Fan Art Attribution");
        // Names ending in "s" replace the title with a bare apostrophe: "Dragons" gives "Dragons'
        // Fan Art Attribution", while "Unicorn" gives "Unicorn's ...". The check is
        // case-sensitive, so a trailing "S" keeps "'s".
        if (collectionName.endsWith("s")) {
            binding.tvTitle.setText(collectionName + "' Fan Art Attribution");
        }
        binding.tvDate.setText(collection.dateStr);
        binding.tvDescription.setText(collection.descriptionStr);

        if (collection.attributionItems != null) {
            // Each entry adds two views to llAttribution, in order: a grey "Learn more about"
            // label and then a blue underlined link naming the entry. Two entries add four views.
            for (CMThirdPartAttributionModel model : collection.attributionItems) {
                if (model == null) {
                    continue;
                }

                TextView textView = new MTCustomFontTextView(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                textView.setText("Learn more about");
                textView.setTextColor(Color.parseColor("#737373"));
                textView.setTextSize(12);
                binding.llAttribution.addView(textView, params);

                TextView linkTextView = new MTCustomFontTextView(getContext());
                ViewGroup.LayoutParams linkParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                linkTextView.setText(model.name);
                linkTextView.setTextColor(Color.parseColor("#235CF3"));
                linkTextView.setTextSize(12);
                linkTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enhanced-for variable is effectively final, so each listener opens
                        // the URL of its own entry.
                        openAttributionLink(model, v);
                    }
                });
                // Adds the underline flag while keeping the paint's existing flags.
                linkTextView.getPaint().setFlags(linkTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                binding.llAttribution.addView(linkTextView, linkParams);
            }
        }

        binding.tvPlatform.setText(collection.platform);
        binding.tvPlatformUrl.setText(collection.platformUrl);
        binding.tvPlatformUrl.setOnClickListener(this::openPlatformLink);

        // The image is skipped for the "UniDreamers" collection or when no image name is set, and
        // the view is then removed from the layout with GONE.
        if (!"UniDreamers".equals(collectionName) && !TextUtils.isEmpty(collection.displayImageName)) {
            String displayImagePath = AssetUtils.instance.getFilePath("charactermaker/" + collection.displayImageName);
            Glide.with(binding.ivDisplay)
                    .load(displayImagePath)
                    .into(binding.ivDisplay);
            // Stores the same asset path on the view in addition to the Glide load.
            binding.ivDisplay.setFilePath(displayImagePath);
        } else {
            binding.ivDisplay.setVisibility(View.GONE);
        }

        binding.ivMore.setOnClickListener(this::toggleDetails);

        binding.tvReport.setOnClickListener(this::onReportClick);
    }

    private void adjustListHeight() {
        int listHeight = binding.llContent.getHeight();
        // The cap is the screen height less 87 dp. On a 2400 px screen where dp2px(87) is 261 px,
        // content taller than 2139 px is clamped to 2139 px, and shorter content keeps its height.
        int maxHeight = DensityUtils.getScreenHeight() - DensityUtils.dp2px(75 + 12);

        if (listHeight > maxHeight) {
            ViewGroup.LayoutParams params = binding.llContent.getLayoutParams();
            params.height = maxHeight;
            binding.llContent.setLayoutParams(params);
        }
    }

    private void onCloseClick(View v) {
        animateDismiss();
    }

    private void onDoneClick(View v) {
        if (listener != null) {
            listener.onDone();
        }
        animateDismiss();
    }

    private void openAttributionLink(CMThirdPartAttributionModel model, View v) {
        AppUtils.openUrl(getContext(), model.url);
    }

    private void openPlatformLink(View v) {
        AppUtils.openUrl(getContext(), collection.platformUrl);
    }

    private void toggleDetails(View v) {
        // Switches only between VISIBLE and INVISIBLE, so the report entry keeps its space in the
        // layout; if the view is GONE, this does nothing.
        if (binding.tvReport.getVisibility() == View.VISIBLE) {
            binding.tvReport.setVisibility(View.INVISIBLE);
        } else if (binding.tvReport.getVisibility() == View.INVISIBLE) {
            binding.tvReport.setVisibility(View.VISIBLE);
        }
    }

    private void onReportClick(View v) {
        // Started from the dialog's context; the report screen receives the collection name under
        // the key "collectionName".
        Intent intent = new Intent(getContext(), MTCMReportActivity.class);
        intent.putExtra("collectionName", collectionName);
        getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogMtThirdPartAttributionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        populateViews();
    }

    public interface ThirdPartAttributionListener {
        void onDone();
    }
}
