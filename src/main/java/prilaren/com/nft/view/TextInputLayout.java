/*
 * Builds its whole UI in code: a top bar with a back button, three alignment labels and a done
 * button, and an EditText below it. The static create adds a hidden instance that fills the
 * activity's content view. show and showInput make it visible; hide only hides it, while dismiss
 * also detaches it, so it must be added again before it can reappear. The back and done icons are
 * public so the caller can attach click handlers. Tapping a label calls setCurrentGravity, which
 * updates the fields, the edit field and the labels' selected state.
 */
package prilaren.com.nft.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-screen text entry laid over an activity: an edit field, back and done buttons, and a
 * left/centre/right alignment choice. gravity and selectedGravity hold the chosen horizontal gravity.
 */
public class TextInputLayout extends FrameLayout {
    /**
     * This array runs parallel to LABELS and gravityViews: index i is the same option in all
     * three.
     */
    private static final int[] GRAVITIES = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
    private static final String[] LABELS = {"Left", "Center", "Right"};
    public final EditText textView;
    public final ImageView ivBack;
    public final ImageView ivDone;
    public int gravity = Gravity.CENTER_HORIZONTAL;
    public int selectedGravity = Gravity.CENTER_HORIZONTAL;
    private final TextView[] gravityViews = new TextView[3];

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A translucent dark backdrop. Being clickable makes the layout consume touches, so they
        // do not reach the views beneath it.
        setBackgroundColor(0xCC000000);
        setClickable(true);
        // 44 dp converted to pixels; it sets the bar's height and the size of the icon squares.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        ivBack = new ImageView(context);
        ivBack.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        bar.addView(ivBack, new LinearLayout.LayoutParams(size, size));
        for (int i = 0; i < 3; i++) {
            TextView option = new TextView(context);
            option.setText(LABELS[i]);
            option.setGravity(Gravity.CENTER);
            int g = GRAVITIES[i];
            // g is a fresh local in each iteration, so each label's lambda captures its own
            // gravity.
            option.setOnClickListener(v -> setCurrentGravity(g));
            gravityViews[i] = option;
            bar.addView(option, new LinearLayout.LayoutParams(0, size, 1));
        }
        ivDone = new ImageView(context);
        ivDone.setImageResource(android.R.drawable.ic_menu_save);
        bar.addView(ivDone, new LinearLayout.LayoutParams(size, size));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.TOP));
        textView = new EditText(context);
        textView.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // A top margin equal to the bar's height places the edit field just below the bar.
        lp.topMargin = size;
        addView(textView, lp);
        // This must run after the labels exist, because it sets their selected state.
        setCurrentGravity(gravity);
    }

    /** Makes a hidden input layout on top of the activity's content. */
    public static TextInputLayout create(Activity activity) {
        TextInputLayout layout = new TextInputLayout(activity);
        layout.setVisibility(GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void setCurrentGravity(int gravity) {
        this.gravity = gravity;
        this.selectedGravity = gravity;
        // TOP is added so the text starts at the top of the field whatever horizontal alignment is
        // chosen.
        textView.setGravity(gravity | Gravity.TOP);
        for (int i = 0; i < 3; i++) gravityViews[i].setSelected(GRAVITIES[i] == gravity);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /** Shows the layout and opens the keyboard on the edit field. */
    public void showInput() {
        show();
        textView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only after the field takes focus; the null check covers the
        // case where the service is unavailable.
        if (imm != null) imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** Hides the layout and removes it from the activity. */
    public void dismiss() {
        hide();
        // The parent check lets dismiss run safely on a layout that was never added or was already
        // removed.
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
