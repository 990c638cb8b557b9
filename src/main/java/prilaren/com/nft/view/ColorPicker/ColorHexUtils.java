package prilaren.com.nft.view.ColorPicker;

import android.graphics.Color;

/** Colour ints as hex text without "#". */
public class ColorHexUtils {

    /** "RRGGBB": the colour without its alpha. */
    public static String toHex(int color) {
        return String.format("%06X", color & 0xFFFFFF);
    }

    /** "RRGGBB" for an opaque colour, else "AARRGGBB". */
    public static String toHexString(int color) {
        return Color.alpha(color) == 0xFF ? toHex(color) : String.format("%08X", color);
    }

    /** Whether two "#..." colour strings name the same colour; a string that does not parse matches nothing. */
    public static boolean isSameColor(String a, String b) {
        try {
            return Color.parseColor(a) == Color.parseColor(b);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
