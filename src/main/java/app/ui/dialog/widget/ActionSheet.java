package app.ui.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** Bottom sheet with an optional title, a list of choices and an optional cancel row. */
public class ActionSheet extends Dialog {
    private final TextView titleView;
    private final ListView listView;
    private final TextView cancelView;
    private int itemHeight;

    public ActionSheet(Context context, String[] items, String cancelText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, pad);
        titleView.setVisibility(TextView.GONE);
        root.addView(titleView);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
                android.view.View row = super.getView(position, convertView, parent);
                if (itemHeight > 0) row.setMinimumHeight(itemHeight);
                return row;
            }
        });
        root.addView(listView);
        cancelView = new TextView(context);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(pad, pad, pad, pad);
        cancelView.setOnClickListener(v -> dismiss());
        root.addView(cancelView);
        cancelText(cancelText);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public ActionSheet title(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? TextView.GONE : TextView.VISIBLE);
        return this;
    }

    public ActionSheet isTitleShow(boolean show) {
        titleView.setVisibility(show ? TextView.VISIBLE : TextView.GONE);
        return this;
    }

    /** Text of the cancel row, which dismisses the sheet; null hides the row. */
    public ActionSheet cancelText(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(text == null ? TextView.GONE : TextView.VISIBLE);
        return this;
    }

    /** Title size in sp. */
    public ActionSheet titleTextSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /** Row height in px. */
    public ActionSheet itemHeight(int height) {
        itemHeight = height;
        return this;
    }

    public ActionSheet layoutAnimation(android.view.animation.LayoutAnimationController controller) {
        listView.setLayoutAnimation(controller);
        return this;
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
