// Stand-in for an obfuscated dialog base class of an unserved dialog library, under the name the
// code uses: a plain dialog whose subclass makes the content view (f) and wires it up just
// before it shows (i).
package c.d.b.d.b;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class a<T extends a<T>> extends Dialog {
    protected Context b;

    public a(Context context) {
        super(context);
        b = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The content view. */
    public abstract View f();

    /** Sets up the content view before the dialog shows. */
    public abstract void i();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(f());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        i();
    }
}
