package prilaren.com.nft.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonix.nft.R;

/**
 * Base of the app's dialogs. A subclass either sets its content itself (setContentView in its
 * constructor or onCreate), or returns it from createContentView(); then the base sets it when the
 * dialog is created and calls initViews().
 */
public class BaseDialog<T extends BaseDialog> extends Dialog {

    /** The context the dialog was created with (usually the host activity). */
    protected Context context;
    /** Parent for inflating the content of createContentView(). */
    protected ViewGroup container;
    private boolean contentSet;

    public BaseDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.container = new FrameLayout(getContext());
    }

    /** The dialog's content, or null when the subclass sets it itself. */
    public View createContentView() {
        return null;
    }

    /** Called once after the content of createContentView() is set. */
    protected void initViews() {
    }

    public Context getHostContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!contentSet) {
            View view = createContentView();
            if (view != null) {
                setContentView(view);
                initViews();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        contentSet = true;
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        contentSet = true;
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentSet = true;
        super.setContentView(view, params);
    }

    // Plain views for the dialogs whose layout is built in code.

    protected LinearLayout newPanel() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int pad = dp(20);
        panel.setPadding(pad, pad, pad, pad);
        panel.setMinimumWidth(dp(280));
        return panel;
    }

    /** Adds a text line; nothing for a null text. */
    protected TextView addText(ViewGroup parent, CharSequence text, float sp) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.rgb(0x22, 0x22, 0x22));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setPadding(0, dp(6), 0, dp(6));
        tv.setVisibility(text == null ? View.GONE : View.VISIBLE);
        parent.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /** Adds a button: filled for the main action, grey for the others. */
    protected TextView addButton(ViewGroup parent, CharSequence label, boolean primary, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(primary ? Color.WHITE : Color.rgb(0x22, 0x22, 0x22));
        button.setBackgroundColor(primary ? Color.rgb(0x3D, 0x7B, 0xFF) : Color.rgb(0xE4, 0xE4, 0xE8));
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(10);
        parent.addView(button, lp);
        return button;
    }

    protected int dp(float value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
