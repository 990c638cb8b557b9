/*
 * Text view that switches itself to the bold Jost asset font on creation, loading fonts through a
 * static cache keyed by asset path so each file is read once per process; setBold later replaces
 * it with the platform default typefaces.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

public class AppUIBoldTextView extends AppCompatTextView {

    /**
     * Shared by all instances of this class, separate from AppUITextView's cache; a failed load is
     * never stored, so it is retried on the next call.
     */
    private static HashMap<String,Typeface> fontCache = new HashMap<String,Typeface>();

    public AppUIBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBoldFont(context);
    }

    /**
     * Returns null when the asset can't be opened, and applyBoldFont then keeps the view's
     * existing typeface.
     */
    public static Typeface loadFont(String fontName, Context context){
        // The font name should include its relative assets path.
        // e.g. font/Jost-Regular.ttf or font/Jost-Bold.ttf
        Typeface typeface = fontCache.get(fontName);

        if(typeface == null){
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(fontName, typeface);
        }

        return typeface;
    }

    private void applyBoldFont(Context context){
        Typeface boldFont = loadFont("font/Jost-Bold.ttf", context);
        if(boldFont != null){
            this.setTypeface(boldFont);
        }
    }

    /**
     * Swaps in the system default or default bold typeface, so setBold(false) does not bring back
     * the Jost font.
     */
    public void setBold(boolean bold){ // call it any time you need to toggle the weight
        Typeface toBeSetFont = null;
        if(bold){
            toBeSetFont = Typeface.DEFAULT_BOLD;
        }else{
            toBeSetFont = Typeface.DEFAULT;
        }

        if(toBeSetFont != null){
            this.setTypeface(toBeSetFont);
        }
    }


}
