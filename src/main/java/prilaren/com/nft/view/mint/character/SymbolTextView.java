/*
 * Shows one symbol tab: a text label with start and end margins and a small bar beneath it,
 * visible only while the tab is selected. The tab holds a symbol identifier and passes it to the
 * listener when clicked while unselected. updateSelection sets the label's font and colour, the
 * bar's visibility and the flag that gates clicks.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilaren.utils.AppContext;

import prilaren.com.nft.utils.DensityUtils;

public class SymbolTextView extends RelativeLayout {
    private boolean selected;
    private final String symbolIdentifier;
    private final String text;
    private TextView label;
    private View indicator;
    /**
     * The default is 8dp. The four-argument constructor replaces it before the views are built.
     */
    private int horizontalMargin = DensityUtils.dpToPx(8f);
    private OnSymbolClickListener callback;

    public SymbolTextView(Context context, String symbolIdentifier, String text) {
        super(context);
        this.symbolIdentifier = symbolIdentifier;
        this.text = text;
        initViews();
    }

    public SymbolTextView(Context context, String symbolIdentifier, String text, int padding) {
        super(context);
        this.symbolIdentifier = symbolIdentifier;
        this.text = text;
        // This must be set before initViews, which reads it for the margins. The value is taken as
        // pixels, not converted from dp.
        this.horizontalMargin = padding;
        initViews();
    }

    private void initViews() {
        label = new TextView(getContext());
        // The label has no positioning rules, so it sits at the top start, inset by equal start
        // and end margins.
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(horizontalMargin);
        params.setMarginStart(horizontalMargin);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        label.setTextSize(15f);
        label.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(),"font/Jost-Regular.ttf"));
        addView(label, params);

        indicator = new View(getContext());
        LayoutParams indicatorParams = new LayoutParams(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(3f));
        // The 22dp top margin puts the bar below the 15sp label. Because the margins are equal,
        // the label is centred in this wrap-content view, so the centred bar sits under the middle
        // of the text.
        indicatorParams.topMargin = DensityUtils.dpToPx(22f);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicator.setBackgroundColor(Color.parseColor("#FF5D37"));
        // INVISIBLE rather than GONE keeps the bar's space, so the tab's size does not change on
        // selection.
        indicator.setVisibility(INVISIBLE);
        addView(indicator, indicatorParams);

        setOnClickListener(this::onClicked);
    }

    private void onClicked(View view) {
        // Clicking the tab that is already selected does nothing, so the listener hears only about
        // changes.
        if (selected) {
            return;
        }
        if (callback != null) {
            callback.onSymbolSelected(symbolIdentifier);
        }
    }

    public void updateSelection(boolean select) {
        if (select) {
            label.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(),"font/Jost-Bold.ttf"));
            label.setTextColor(Color.parseColor("#FF5D37"));
            indicator.setVisibility(VISIBLE);
        } else {
            label.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(),"font/Jost-Regular.ttf"));
            label.setTextColor(Color.BLACK);
            indicator.setVisibility(INVISIBLE);
        }
        // The flag is stored after the styling. onClicked reads it.
        this.selected = select;
    }

    public String getSymbolIdentifier() {
        return symbolIdentifier;
    }

    public void setCallBack(OnSymbolClickListener callBack) {
        this.callback = callBack;
    }

    public interface OnSymbolClickListener {
        void onSymbolSelected(String symbolIdentifier);
    }
}
