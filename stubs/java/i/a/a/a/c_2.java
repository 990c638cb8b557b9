// Stand-in for an obfuscated toast-compat helper (not served), under the name the code uses:
// makes a plain Toast.
package i.a.a.a;

import android.content.Context;
import android.widget.Toast;

public final class c_2 {
    private c_2() {
    }

    public static Toast a(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
