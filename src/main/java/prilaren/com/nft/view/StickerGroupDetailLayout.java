package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Panel with one sticker group's details over the shop; its back button closes it. */
public class StickerGroupDetailLayout extends FrameLayout {
    public boolean isShowing;
    public final ImageView ivBack;

    public StickerGroupDetailLayout(Context context) {
        this(context, null);
    }

    public StickerGroupDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        ivBack = new ImageView(context);
        ivBack.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivBack.setOnClickListener(v -> hide());
        addView(ivBack, new LayoutParams(size, size, Gravity.TOP | Gravity.START));
    }

    public void show() {
        isShowing = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        isShowing = false;
        setVisibility(GONE);
    }
}
