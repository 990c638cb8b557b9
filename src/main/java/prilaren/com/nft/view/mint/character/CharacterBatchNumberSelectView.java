/*
 * Provides a vertical ViewPager2 number picker whose pages show 0 through itemCount, each in an
 * editable text field. Swiping to a page reports its number through onNumberChanged. Typing a
 * value and pressing Go, or closing the keyboard, reports it through onNumberCommitted, capped at
 * itemCount. Paging is turned off while the keyboard is up. Nothing is shown until setItemCount
 * installs the adapter, and the view's context must be an Activity because each bind casts it to
 * watch the keyboard.
 */
package prilaren.com.nft.view.mint.character;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import prilaren.com.nft.utils.keyboard.KeyboardVisibilityWatcher;
import prilaren.com.nft.utils.keyboard.KeyboardUtils;

public class CharacterBatchNumberSelectView extends RelativeLayout {

    public CharacterBatchNumberSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private ViewPager2 pager;
    private int itemCount;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    private void init() {
        // Lets child views draw outside this layout's bounds.
        setClipChildren(false);

        pager = new ViewPager2(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(pager, lp);

        setBackgroundResource(R.drawable.shade_bg_f4f4f6_stroke_5dp);
    }
    
    private OnNumberSelectListener callBack;
    public void setCallBack(OnNumberSelectListener callBack) {
        this.callBack = callBack;
    }
    
    /**
     * Jumps without animation; the page index is the number it shows.
     */
    public void setCurrentItem(int i) {
        if (pager != null) {
            pager.setCurrentItem(i, false);
        }
    }

    /**
     * Each call installs a new adapter and replaces the previous page callback, so
     * onNumberChanged fires once per page change.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;

        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pager.setAdapter(new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                // One extra page so the range includes both ends, e.g. itemCount 10 gives 11 pages
                // showing 0 through 10.
                return itemCount + 1;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                if (holder instanceof NumberViewHolder) {
                    NumberViewHolder viewHolder = (NumberViewHolder) holder;
                    viewHolder.bind();
                }

            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_number_select, parent, false);

                return new NumberViewHolder(view);
            }

        });

        if (pageChangeCallback != null) {
            pager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (callBack != null) {
                    callBack.onNumberChanged(position);
                }
            }
        };
        pager.registerOnPageChangeCallback(pageChangeCallback);
    }

    class NumberViewHolder extends RecyclerView.ViewHolder {

        EditText editText;

        public NumberViewHolder(@NonNull View itemView) {
            super(itemView);

            editText = itemView.findViewById(R.id.edit_text);
        }

        public void bind() {
            int position = getAbsoluteAdapterPosition();

            // The font is loaded from assets again on every bind.
            Typeface typeface = Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf");
            editText.setTypeface(typeface);

            // Each page shows its own position, so the swiped-to number and the page index are the
            // same.
            editText.setText("" + position);

            // getContext() here is the enclosing view's context; a non-Activity context makes this
            // cast fail. A watcher is registered on every bind.
            KeyboardVisibilityWatcher.watch(
                    (Activity) getContext(),
                    (keyboardHeight, focus, v) -> onFocusChanged(position, keyboardHeight, focus, v)
            );

            editText.setOnEditorActionListener(
                    (v, actionId, event) -> onEditorAction(position, v, actionId, event));
        }

        // paging is disabled while the keyboard is shown
        private void onFocusChanged(int position, int keyboardHeight, boolean focus, View v) {

            // Every bound page's watcher can run, so only the page whose field still has focus
            // commits; clearing focus first stops a second commit from the other path.
            if (!focus) {
                pager.setUserInputEnabled(true);

                if (editText.hasFocus()) {
                    editText.clearFocus();
                    commitValue(position);
                }
            }
            else {
                pager.setUserInputEnabled(false);
            }
        }

        private boolean onEditorAction(int position, TextView v, int actionId, KeyEvent event) {

            // Go hides the keyboard and commits; returning false leaves the event to the default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                KeyboardUtils.hideKeyboard(editText);

                if (editText.hasFocus()) {
                    editText.clearFocus();
                    commitValue(position);
                }
            }

            return false;
        }

        private void commitValue(int position) {
            // itemCount is the fallback result, used when the text cannot be parsed.
            int value = itemCount;

            try {
                String s = editText.getText().toString();

                if (TextUtils.isEmpty(s)) {
                    // An empty field counts as choosing the maximum.
                    s = String.valueOf(itemCount);
                }

                value = Integer.parseInt(s);

                // After reading the input, the field goes back to showing this page's own number.
                editText.setText(""+position);

                int parsed = Integer.parseInt(s);
                // Only values above itemCount are lowered, e.g. with itemCount 50, "80" commits
                // 50, "12" commits 12, and "abc" throws and leaves 50.
                if (parsed > itemCount) value = itemCount;

            }
            catch (Exception e) {

            }

            // A value is reported whenever a listener is set, including after a failed parse.
            if (callBack != null) {
                callBack.onNumberCommitted(value);
            }

        }

    }

    public interface OnNumberSelectListener {

        /**
         * Receives the selected page index, which is also the number shown on it.
         */
        void onNumberChanged(int position);

        /**
         * Receives the typed value after the empty-field and upper-bound handling in commitValue.
         */
        void onNumberCommitted(int value);

    }

}
