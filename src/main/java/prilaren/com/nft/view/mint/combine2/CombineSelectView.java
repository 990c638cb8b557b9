/*
 * A rotatable frame overlay whose on-screen box is the requested frame grown by padding on every
 * side and never smaller than MIN_SIZE. setFrame stores the padded geometry and then positions,
 * pivots, rotates and sizes the view. The getFrame getters strip the padding again, so the handler
 * reads back exactly what it wrote. The hit-test helpers expect unrotated local coordinates from
 * the handler, and the canHit methods decide whether they are consulted.
 */
package prilaren.com.nft.view.mint.combine2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.ViewCombineSelectBinding;
import prilaren.com.nft.utils.DensityUtils;

public class CombineSelectView extends RelativeLayout {
    /**
     * Smallest width or height the view itself takes; smaller frames are centred in a box of this
     * size.
     */
    public final static float MIN_SIZE = DensityUtils.dp2px(80.0F);
    /**
     * Side of the square hit zone centred on each edge midpoint.
     */
    private static final int EDGE_WIDTH = DensityUtils.dp2px(0.0F);
    /**
     * Side of the square hit zone at the bottom-right corner.
     */
    public final static float CORNER_SIZE = DensityUtils.dp2px(0.0F);
    private ViewCombineSelectBinding binding;
    /**
     * Padded frame geometry: the requested frame outset by padding on each side, before any
     * MIN_SIZE enlargement.
     */
    private float frameWidth;
    private float frameHeight;
    private float frameX;
    private float frameY;
    /**
     * Space added around the frame on every side; the getters subtract it again.
     */
    private float padding = DensityUtils.dp2px(10.0F);


    public CombineSelectView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_combine_select, this, true);
        binding = ViewCombineSelectBinding.bind(this);
    }

    /**
     * Returns 1 for top, 2 for left, 3 for bottom and 4 for right when the local point lies in an
     * EDGE_WIDTH square centred on that edge's midpoint, and -1 otherwise; all bounds are strict.
     */
    public int getEdgeAt(float x, float y) {
        int w = getWidth();
        int h = getHeight();
        float x1 = w / 2f - EDGE_WIDTH / 2f;
        float x2 = x1 + EDGE_WIDTH;
        float y1 = h / 2f - EDGE_WIDTH / 2f;
        float y2 = y1 + EDGE_WIDTH;
        if (x > x1 && x < x2 && y > 0 && y < EDGE_WIDTH) {
            return 1;
        }
        if (x > x1 && x < x2 && y > h - EDGE_WIDTH && y < h) {
            return 3;
        }
        if (y > y1 && y < y2 && x > 0 && x < EDGE_WIDTH) {
            return 2;
        }
        if (y > y1 && y < y2 && x > w - EDGE_WIDTH && x < w) {
            return 4;
        }
        return -1;
    }

    /**
     * Inclusive test against the CORNER_SIZE square at the bottom-right of the view's laid-out
     * size.
     */
    public boolean isInCorner(float x, float y) {
        float minX = getWidth() - CORNER_SIZE;
        float maxX = getWidth();
        float minY = getHeight() - CORNER_SIZE;
        float maxY = getHeight();
        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }

    public float getFrameAspect() {
        return getFrameW() / getFrameH();
    }

    /**
     * Inner frame: the padded size minus padding on both sides.
     */
    public float getFrameH() {
        return frameHeight - 2 * padding;
    }


    public float getFrameW() {
        return frameWidth - 2 * padding;
    }

    public float getFrameX() {
        return frameX + padding;
    }

    public float getFrameY() {
        return frameY + padding;
    }

    /**
     * Example with padding 30 px and MIN_SIZE 240 px: frame x 50 and width 20 become padded x 20
     * and width 80. Since 80 < 240, the view is placed at x 20 - 80 = -60 and laid out 240 wide,
     * centred on the padded frame, while getFrameW still returns 20.
     */
    public void setFrame(float frameX, float frameY, float frameW, float frameH, float rotation) {
        frameW += 2 * padding;
        frameH += 2 * padding;
        this.frameWidth = frameW;
        this.frameHeight = frameH;
        this.frameX = frameX -= padding;
        this.frameY = frameY -= padding;
        if (frameW < MIN_SIZE) {
            setX(frameX - (MIN_SIZE - frameW) / 2);
            frameW = MIN_SIZE;
        } else {
            setX(frameX);
        }
        if (frameH < MIN_SIZE) {
            // frameHeight equals the padded frameH here, so this mirrors the horizontal case.
            setY(this.frameY - (MIN_SIZE - frameHeight) / 2);
            frameH = MIN_SIZE;
        } else {
            setY(this.frameY);
        }
        // The pivot sits at the centre of the final size, and the centring above keeps that on the
        // frame centre, so rotation turns about the frame centre.
        setPivotX(frameW / 2);
        setPivotY(frameH / 2);
        setRotation(rotation);
        // Size is applied through layout params, which are created when the view has none yet; the
        // float size is truncated to whole pixels.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams((int) frameW, (int) frameH);
        } else {
            layoutParams.width = (int) frameW;
            layoutParams.height = (int) frameH;
        }
        setLayoutParams(layoutParams);
    }

    public int getHandleAt(float x, float y) {
        return -1;
    }

    /**
     * INVISIBLE keeps the border's layout space.
     */
    public void setFrameVisible(boolean visible) {
        binding.borderView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public boolean canHitEdge() {
        return false;
    }

    public boolean canHitHandle() {
        return false;
    }

    public boolean canHitCorner() {
        return false;
    }
}
