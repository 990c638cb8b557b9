/*
 * Shows a collapsible horizontal strip of colour swatches for one widget and opens a colour picker
 * for the swatch that is tapped. Tapping the edit icon expands or collapses the strip by animating
 * the list's width. The icon's selected state records whether the strip is expanded and is set
 * only when an animation ends. setHost must be called first: without its activity no picker opens,
 * and its maxWidth caps how wide the strip may grow. Colour changes reach the ColorChangeListener
 * both while the user drags and on confirmation.
 */
package prilaren.com.nft.view.mint.character;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import prilaren.com.nft.adapter.mint.CMWidgetColorAdapter;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.databinding.LayoutCharacterColorListBinding;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;

public class CharacterColorListLayout extends RelativeLayout {
    private Activity activity;
    private int maxWidth;
    private ColorPickerDialog colorPicker;
    private CMWidgetColorAdapter colorAdapter;
    private ColorChangeListener listener;
    private LayoutCharacterColorListBinding binding;
    /**
     * Set while an expand or collapse animation runs, so that repeated taps cannot start
     * overlapping animations.
     */
    private boolean animating;
    public CharacterColorListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CharacterColorListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }
    private void initBinding() {
        binding = LayoutCharacterColorListBinding.inflate(LayoutInflater.from(getContext()), this, true);
        setupViews();
    }
    private void setupViews() {
        colorAdapter = new CMWidgetColorAdapter(getContext());
        colorAdapter.setOnColorSelectedListener(this::onColorItemClick);
        binding.colorList.setHasFixedSize(true);
        binding.colorList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.colorList.setAdapter(colorAdapter);
        binding.editColorIcon.setOnClickListener(this::onToggleClick);
    }
    private void onColorItemClick(CMStaticWidget widget, int index, int currentColor) {
        // The picker needs the host activity from setHost, so taps are ignored until then.
        if (activity == null) {
            return;
        }
        colorPicker = (new ColorPickerDialog.ColorPickerBuilder(activity, currentColor)).setCancelable(true).setCanceledOnTouchOutside(false).build();
        colorPicker.setCallback(new ColorPickerDialog.ColorPickerCallback() {
            @Override
            public void onColorChanged(int color) {
                if (listener != null) {
                    // Live previews pass the new colour as both the colour and the initial colour,
                    // with confirmed set to false.
                    listener.onColorChanged(widget, index, color, color, false);
                }
            }

            @Override
            public void onColorConfirmed(int color) {
                // On confirm the picker's starting colour is passed along with the chosen one, so
                // the listener has both the old and the new value.
                int initialColor = colorPicker.getInitialColor();
                if (listener != null) {
                    listener.onColorChanged(widget, index, color, initialColor, true);
                }
            }
        });
        colorPicker.show();
    }
    public void selectIndex(int index) {
        if (colorAdapter == null) {
            return;
        }
        colorAdapter.applyColor(index);
    }
    public void setHost(Activity activity, int maxWidth) {
        this.activity = activity;
        this.maxWidth = maxWidth;
    }
    private void onToggleClick(View v) {
        setExpanded(!binding.editColorIcon.isSelected());
    }
    private void onExpandUpdate(ValueAnimator animation) {
        int width = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = binding.colorList.getLayoutParams();
        layoutParams.width = width;
        binding.colorList.setLayoutParams(layoutParams);
    }

    private void onCollapseUpdate(ValueAnimator animation) {
        int width = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = binding.colorList.getLayoutParams();
        layoutParams.width = width;
        binding.colorList.setLayoutParams(layoutParams);
    }

    private void onResizeUpdate(ValueAnimator animation) {
        int width = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = binding.colorList.getLayoutParams();
        layoutParams.width = width;
        binding.colorList.setLayoutParams(layoutParams);
    }

    private void setExpanded(boolean select) {
        // Already in the requested state, or an animation is still running: nothing to animate.
        if (animating || binding.editColorIcon.isSelected() == select) {
            return;
        }
        animating = true;

        if (select) {
            // Each swatch takes 48dp, clamped to maxWidth less 60dp. For example, at a density
            // where 1dp is 3px with maxWidth 1080, 5 swatches give 720px, under the 900px cap,
            // while 8 swatches give 1152px, which is clamped to 900px.
            int width = DensityUtils.dpToPx(48.0F) * colorAdapter.getItemCount();
            int maxExpandWidth = maxWidth - DensityUtils.dpToPx(60.0F);
            if (width > maxExpandWidth) {
                width = maxExpandWidth;
            }
            ViewAnimUtils.animateValue(0, width, this::onExpandUpdate, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.editColorIcon.setSelected(true);
                    animating = false;
                }
            });
        } else {
            // The strip collapses from its current measured width down to 0.
            ViewAnimUtils.animateValue(binding.colorList.getWidth(), 0, this::onCollapseUpdate, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    binding.editColorIcon.setSelected(false);
                    animating = false;
                }
            });
        }
    }
    public void refreshWidth() {
        // The strip is resized only while expanded. It animates from its current width to the
        // width the current swatch count needs, under the same cap as setExpanded.
        if (!binding.editColorIcon.isSelected()) {
            return;
        }
        int width = DensityUtils.dpToPx(48.0F) * colorAdapter.getItemCount();
        int maxExpandWidth = maxWidth - DensityUtils.dpToPx(60.0F);
        if (width > maxExpandWidth) {
            width = maxExpandWidth;
        }
        ViewAnimUtils.animateValue(binding.colorList.getWidth(), width, this::onResizeUpdate, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.editColorIcon.setSelected(true);
            }
        });
    }
    public void setCallBack(ColorChangeListener callBack) {
        listener = callBack;
    }
    public void setCmWidgetBases(CMStaticWidget widget) {
        if (colorAdapter == null) {
            return;
        }
        colorAdapter.setWidget(widget);
    }
    public interface ColorChangeListener {
        /**
         * The index comes from the adapter's swatch callback, and confirmed is false for live
         * previews and true once the picker is confirmed.
         */
        void onColorChanged(CMWidgetBase cmWidgetBase, int groupIndex, int color, int initialColor, boolean confirmed);
    }
}
