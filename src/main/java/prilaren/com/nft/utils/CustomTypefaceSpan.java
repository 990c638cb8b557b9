/*
 * Text span that applies a given Typeface when text is both drawn and measured, so measured widths
 * match what is drawn; bold or italic that the new typeface lacks is imitated.
 */
package prilaren.com.nft.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        typeface = type;
    }

    private static void applyTypefaceStyle(Paint paint, Typeface newStyle) {
        Typeface oldStyle = paint.getTypeface();
        int old = oldStyle == null ? 0 : oldStyle.getStyle();
        // fake holds the style bits the old typeface had but the new one lacks: old BOLD_ITALIC
        // and new ITALIC leave only BOLD, so only fake bold is set.
        int fake = old & ~newStyle.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(newStyle);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypefaceStyle(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypefaceStyle(paint, typeface);
    }
}
