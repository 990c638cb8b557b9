/*
 * Lets the user resize this layout's height by dragging, then snaps it to a limit when it is
 * released outside the limits. A press records where the finger landed. Once a move passes the
 * system touch slop, the height follows the finger and is floored at minHeight. On release, a
 * height at or beyond a limit is animated to minHeight or maxHeight. The limits and screen height
 * have setters that must be called before a drag to take effect.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.GeometryUtils2;
import prilaren.com.nft.utils.ViewAnimUtils;

/**
 * @Descroption 可拖动缩放的Layout
 */
public class ScaleRelativeLayout extends RelativeLayout {

    private final int defaultState;
    /**
     * -1 means idle, 0 pressed but not yet dragging, 2 dragging; only ACTION_DOWN moves it off -1,
     * and only a move past the slop moves it from 0 to 2.
     */
    private int dragState = -1;
    private final int touchSlop;

    private float touchDownX = 0;
    private float touchDownY = 0;

    private int minHeight = DensityUtils.dp(228.0F);
    private int maxHeight = DensityUtils.getDisplayHeight() * 4 / 5;
    private int screenHeight = DensityUtils.getScreenHeight();

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultState = -1;
        dragState = defaultState;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();


        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                //拖动
                if (dragState == 0 && GeometryUtils2.distance(touchDownX, touchDownY, x, y) > touchSlop){
                    dragState = 2;
                }

                if (dragState == 2){
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // Example: screenHeight 2000, raw finger y 1200, touch-down y inside the view
                    // 50 and a status bar of 60 give 2000 - 1200 + 50 - 60 = 790 px.
                    int height = (int) (screenHeight - event.getRawY() + touchDownY - DensityUtils.getStatusBarHeight());
                    layoutParams.height = height < minHeight ? minHeight : height;
                    setLayoutParams(layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                int releaseHeight = (int) (screenHeight - event.getRawY() + touchDownY - DensityUtils.getStatusBarHeight());
                // Heights strictly between the limits are left as dragged; a height exactly equal
                // to a limit passes this test but matches neither branch below, so nothing
                // animates.
                if (releaseHeight <= minHeight || releaseHeight >= maxHeight){
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (releaseHeight > maxHeight){
                        ViewAnimUtils.animateHeight(this, getLayoutParams().height, maxHeight);
                    }else if (releaseHeight < minHeight){
                        ViewAnimUtils.animateHeight(this, getLayoutParams().height, minHeight);
                    }
                    setLayoutParams(layoutParams);
                }
                dragState = defaultState;
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                dragState = 0;
                break;
        }
        // Consuming every event, the press included, keeps the move and up events of the gesture
        // coming to this view.
        return true;
    }

}
