/*
 * Lets radio buttons nested inside inner layouts act as one group. Direct RadioButton children are
 * left to RadioGroup. Any other child added is walked recursively, and each nested button gets a
 * listener that calls check(id) on this group when it turns on.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** RadioGroup whose buttons may sit inside nested layouts (divided into sections): one is checked at a time. */
public class DivideRadioGroup extends RadioGroup {
    public DivideRadioGroup(Context context) {
        super(context);
    }

    public DivideRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Buttons added directly are already grouped by RadioGroup. Only containers are walked,
        // and only their contents at the moment they are added.
        if (!(child instanceof RadioButton)) hookNested(child);
    }

    private void hookNested(View view) {
        if (view instanceof RadioButton) {
            // check works by view id, so a nested button without an id gets a generated one.
            if (view.getId() == View.NO_ID) view.setId(View.generateViewId());
            ((RadioButton) view).setOnCheckedChangeListener((button, checked) -> {
                // check(id) makes this button the group's checked one and unchecks the previously
                // checked id. This listener replaces any checked-change listener the button
                // already had.
                if (checked) check(button.getId());
            });
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) hookNested(group.getChildAt(i));
        }
    }
}
