/*
 * Reveals one child over the others by clipping it to a circle that grows from the centre of the
 * layout. switchTo builds an animator but doesn't start it. On start the target is shown, brought
 * to the front and marked as revealing; each update stores the radius and redraws; drawChild clips
 * only the marked child. At the end the mark is cleared and every other child is set GONE, so
 * nothing happens until the caller starts the returned animator.
 */
package prilaren.com.nft.view.clippathlayout.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** FrameLayout that switches between its children with a circular clip-path reveal from the centre. */
public class TransitionFrameLayout extends FrameLayout {
    private final Path clip = new Path();
    private View revealing;
    private float radius;

    public TransitionFrameLayout(Context context) {
        super(context);
    }

    public TransitionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the animator that reveals target in a growing circle (animated when animate is true,
     * at once otherwise) and hides the other children at its end.
     */
    public Animator switchTo(View target, boolean animate) {
        // Half the diagonal is the distance from the centre to a corner, so the last circle covers
        // the whole layout: 300 by 400 gives 250.
        float full = (float) Math.hypot(getWidth(), getHeight()) / 2f;
        ValueAnimator animator = ValueAnimator.ofFloat(0, full);
        // With a duration of zero, the start and end listeners still run, so the switch happens
        // without a visible reveal.
        animator.setDuration(animate ? 400 : 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                target.setVisibility(VISIBLE);
                // The target goes to the front so the clipped circle is drawn over the children it
                // replaces.
                target.bringToFront();
                revealing = target;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealing = null;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != target) child.setVisibility(GONE);
                }
                invalidate();
            }
        });
        animator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue();
            invalidate();
        });
        return animator;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Other children are drawn without a clip and show outside the circle.
        if (child != revealing) return super.drawChild(canvas, child, drawingTime);
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore keep the clip from reaching the children drawn after this one.
        canvas.save();
        canvas.clipPath(clip);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }
}
