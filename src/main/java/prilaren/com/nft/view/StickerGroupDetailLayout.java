/*
 * Builds its own children in code: a back button in the top-start corner and, below it, a
 * four-column grid of stickers fed by one adapter. show fills the adapter with a group's items and
 * makes the panel visible. hide, which the back button also runs, hides it. isShowing records
 * which of the two ran last.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prilaren.com.nft.adapter.StickerListAdapter;
import prilaren.com.nft.feature.text.StickerGroup;

/** Panel with one sticker group's stickers over the shop, below its back button, which closes it. */
public class StickerGroupDetailLayout extends FrameLayout {
    /**
     * Kept in step by show and hide only; changing the visibility any other way leaves it
     * unchanged.
     */
    public boolean isShowing;
    public final ImageView ivBack;
    private final StickerListAdapter adapter = new StickerListAdapter();

    public StickerGroupDetailLayout(Context context) {
        this(context, null);
    }

    public StickerGroupDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44dp is both the side of the back button and the grid's top margin, so the list starts
        // right under the button.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        ivBack = new ImageView(context);
        ivBack.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivBack.setOnClickListener(v -> hide());
        addView(ivBack, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
        RecyclerView rvList = new RecyclerView(context);
        rvList.setLayoutManager(new GridLayoutManager(context, 4));
        rvList.setAdapter(adapter);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.topMargin = size;
        addView(rvList, listParams);
        // Opaque and taking taps, so the shop list under the panel neither shows through nor gets tapped.
        setBackgroundColor(Color.WHITE);
        setClickable(true);
    }

    public void show(StickerGroup group) {
        adapter.setItems(group.items);
        isShowing = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        isShowing = false;
        setVisibility(GONE);
    }
}
