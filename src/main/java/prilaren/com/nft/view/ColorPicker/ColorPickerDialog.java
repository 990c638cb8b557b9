/*
 * Builds the whole picker UI in code inside the constructor. Its state is one HSV triple plus a
 * separate alpha. Every input feeds that state: wheel drags set hue and saturation, one slider
 * sets value, an optional slider sets alpha, and swatches replace all of it. Each edit goes
 * through changed(), which repaints the preview and hex text and reports getColor() to the
 * callback. OK reports the colour and dismisses. Cancel, back and outside touches report the
 * starting colour instead.
 */
package prilaren.com.nft.view.ColorPicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import prilaren.com.nft.edit.ColorHistory;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.unidream.colorPicker.CircleHueView;

/**
 * Colour picker dialog: hue/saturation wheel, brightness and (optionally) opacity sliders, preview,
 * hex text and recent-colour swatches from ColorHistory. Reports live changes, confirm, save,
 * cancel (with the starting colour, so callers can revert their preview) and start.
 */
public class ColorPickerDialog extends Dialog {

    /**
     * Every method has an empty default, so callers implement only the events they need.
     */
    public interface ColorPickerCallback {
        default void onStart(int color) {}

        default void onColorChanged(int color) {}

        default void onColorConfirmed(int color) {}

        default void onColorSaved(int color) {}

        default void onColorCancelled(int color) {}
    }

    /**
     * The colour passed in at build time. It is kept unchanged so a cancel can hand it back even
     * after many live edits.
     */
    private final int initialColor;
    /**
     * Hue in degrees 0..360, then saturation and value in 0..1, in the layout Color.colorToHSV and
     * HSVToColor use.
     */
    private final float[] hsv = new float[3];
    /**
     * Alpha is stored apart from hsv because the HSV array has no alpha slot. It is 0..255.
     */
    private int alpha;
    private ColorPickerCallback callback;
    private CircleHueView wheel;
    private View preview;
    private TextView hexText;
    private SeekBar brightnessBar, alphaBar;

    ColorPickerDialog(Context context, ColorPickerBuilder b) {
        super(context);
        initialColor = b.color;
        alpha = Color.alpha(b.color);
        Color.colorToHSV(b.color, hsv);
        callback = b.callback;
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        // Dialog.cancel(), which the Cancel button calls, runs this listener, as do back presses
        // and outside touches when allowed. dismiss() does not run it, so OK never reports a
        // cancel.
        setOnCancelListener(d -> {
            if (callback != null) callback.onColorCancelled(initialColor);
        });
        setContentView(buildContent(context, b));
        // post queues setHSV to run later on the UI thread, after the wheel has been attached.
        wheel.post(() -> wheel.setHSV(hsv));
        // refresh only paints the preview and hex text, so opening the dialog fires no
        // onColorChanged.
        refresh();
    }

    private View buildContent(Context context, ColorPickerBuilder b) {
        int pad = DensityUtils.dpToPx(16f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        wheel = new CircleHueView(context, null);
        int wheelSize = DensityUtils.dpToPx(240f);
        root.addView(wheel, new LinearLayout.LayoutParams(wheelSize, wheelSize));
        // A drag changes only hue and saturation. Brightness and alpha keep their slider values.
        wheel.setOnMoveListener(new CircleHueView.OnHueSatListener() {
            @Override
            public void onHueSatDragged(float h, float s) {
                hsv[0] = h;
                hsv[1] = s;
                changed();
            }

            @Override
            public void onHueSatReleased(float h, float s) {
                // Releasing is handled as one more drag, so the final position is applied and
                // reported again.
                onHueSatDragged(h, s);
            }
        });
        // Brightness maps 0..1 onto a 0..100 slider, e.g. value 0.5 starts it at 50, and position
        // 73 sets hsv[2] to 0.73.
        root.addView(brightnessBar = slider(context, 100, Math.round(hsv[2] * 100), v -> hsv[2] = v / 100f));
        // Alpha uses the 0..255 range directly. When alpha is disabled alphaBar stays null, which
        // setColor checks for.
        if (b.alphaEnabled) root.addView(alphaBar = slider(context, 255, alpha, v -> alpha = v));

        if (b.previewEnabled) {
            preview = new View(context);
            root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 2));
        }
        if (b.hexEnabled) {
            hexText = new TextView(context);
            root.addView(hexText);
        }
        if (b.paletteEnabled) {
            LinearLayout row = new LinearLayout(context);
            int swatch = pad * 2;
            // The swatches are a snapshot of the history taken when the dialog is built. Each
            // click loads that whole colour, alpha included, through setColor.
            for (int c : ColorHistory.getInstance().getColors()) {
                View v = new View(context);
                v.setBackgroundColor(c);
                v.setOnClickListener(x -> setColor(c));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(swatch, swatch);
                lp.rightMargin = pad / 4;
                row.addView(v, lp);
            }
            root.addView(row);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(context, context.getText(android.R.string.cancel), v -> cancel()));
        // Save reports the current colour but leaves the dialog open.
        if (b.saveEnabled) buttons.addView(button(context, "Save", v -> {
            if (callback != null) callback.onColorSaved(getColor());
        }));
        // OK reports the colour first, then dismisses.
        buttons.addView(button(context, context.getText(android.R.string.ok), v -> {
            if (callback != null) callback.onColorConfirmed(getColor());
            dismiss();
        }));
        root.addView(buttons);
        return root;
    }

    private interface IntSetter {
        void set(int value);
    }

    private SeekBar slider(Context context, int max, int value, IntSetter setter) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as those from setColor, are ignored here.
                // Otherwise a rounded position would overwrite the exact value: hsv[2] = 0.506
                // shows as 51 but must not become 0.51.
                if (!fromUser) return;
                setter.set(progress);
                changed();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    private Button button(Context context, CharSequence text, View.OnClickListener l) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    /**
     * Loads a full colour into the state and every widget, then reports a single change.
     */
    private void setColor(int color) {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        wheel.setHSV(hsv);
        brightnessBar.setProgress(Math.round(hsv[2] * 100));
        if (alphaBar != null) alphaBar.setProgress(alpha);
        changed();
    }

    private void changed() {
        refresh();
        if (callback != null) callback.onColorChanged(getColor());
    }

    private void refresh() {
        int color = getColor();
        if (preview != null) preview.setBackgroundColor(color);
        // The hex text always has eight digits including alpha, e.g. opaque red shows "#FFFF0000".
        if (hexText != null) hexText.setText(String.format("#%08X", color));
    }

    public int getColor() {
        // Recomposes the colour from the current state each time. E.g. alpha 128 with hsv (0, 1,
        // 1) gives 0x80FF0000.
        return Color.HSVToColor(alpha, hsv);
    }

    public int getAlpha() {
        return alpha;
    }

    public int getInitialColor() {
        return initialColor;
    }

    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the dialog starts and reports the colour as it stands at that moment.
        if (callback != null) callback.onStart(getColor());
    }

    public static class ColorPickerBuilder {
        private final Activity activity;
        private final int color;
        private ColorPickerCallback callback;
        private boolean alphaEnabled, saveEnabled;
        private boolean previewEnabled = true, hexEnabled = true, paletteEnabled = true;
        private boolean cancelable = true, canceledOnTouchOutside = true;

        public ColorPickerBuilder(Activity activity, int color) {
            this.activity = activity;
            this.color = color;
        }

        public ColorPickerBuilder setAlphaEnabled(boolean enabled) {
            alphaEnabled = enabled;
            return this;
        }

        public ColorPickerBuilder setSaveEnabled(boolean enabled) {
            saveEnabled = enabled;
            return this;
        }

        public ColorPickerBuilder setPreviewEnabled(boolean enabled) {
            previewEnabled = enabled;
            return this;
        }

        public ColorPickerBuilder setHexEnabled(boolean enabled) {
            hexEnabled = enabled;
            return this;
        }

        public ColorPickerBuilder setPaletteEnabled(boolean enabled) {
            paletteEnabled = enabled;
            return this;
        }

        public ColorPickerBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ColorPickerBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public ColorPickerBuilder setCallback(ColorPickerCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * All widgets and listeners are created in the constructor. Builder changes made after
         * build() do not affect the returned dialog.
         */
        public ColorPickerDialog build() {
            return new ColorPickerDialog(activity, this);
        }
    }
}
