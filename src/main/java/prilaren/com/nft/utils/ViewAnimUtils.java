/*
 * Builds and starts property animations on views: height changes driven through layout params,
 * translations, a pulse, a shake and a blink. It also scrolls RecyclerViews, including centring an
 * item. Most animators are started at once and returned so the caller can cancel them or add
 * listeners; the pulse set is returned unstarted.
 */
package prilaren.com.nft.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/** View animations and RecyclerView scrolling used by the panels. */
public final class ViewAnimUtils {
    /**
     * Default length in milliseconds for the height and translation animations that take no
     * duration.
     */
    private static final long DURATION = 300L;

    private ViewAnimUtils() {
    }

    public static ValueAnimator animateValue(int from, int to, ValueAnimator.AnimatorUpdateListener update, Animator.AnimatorListener listener) {
        // Because the animator counts integers, getAnimatedValue returns an Integer.
        ValueAnimator a = ValueAnimator.ofInt(from, to);
        a.setDuration(DURATION);
        if (update != null) a.addUpdateListener(update);
        if (listener != null) a.addListener(listener);
        a.start();
        return a;
    }

    public static ValueAnimator animateHeight(int from, int to, ValueAnimator.AnimatorUpdateListener update, Animator.AnimatorListener listener) {
        return animateValue(from, to, update, listener);
    }

    /** Animates the view's layout height from one value to another. */
    public static ValueAnimator animateHeight(View view, int from, int to, Animator.AnimatorListener listener) {
        // Each frame writes the new height into the layout params and sets them back, which
        // requests a new layout; the view must already have layout params, which it gets once
        // added to a parent.
        return animateValue(from, to, a -> {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) a.getAnimatedValue();
            view.setLayoutParams(lp);
        }, listener);
    }

    public static ValueAnimator animateHeight(View view, int from, int to) { return animateHeight(view, from, to, null); }
    public static ValueAnimator expand(View view, int from, int to, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE); // a collapsed view was left GONE
        return animateHeight(view, from, to, listener);
    }
    public static ValueAnimator collapse(View view, int from, int to, Animator.AnimatorListener listener) { return animateHeight(view, from, to, listener); }

    public static void showWithAnim(View view, int from, int to) {
        view.setVisibility(View.VISIBLE);
        animateHeight(view, from, to, null);
    }

    public static void hideWithAnim(View view, int from, int to) {
        // onAnimationEnd also runs when the animator is cancelled, so the view ends up GONE either
        // way.
        animateHeight(view, from, to, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    public static ObjectAnimator animateTranslationY(View view, float from, float to, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to);
        a.setDuration(duration);
        if (listener != null) a.addListener(listener);
        a.start();
        return a;
    }

    public static ObjectAnimator animateTranslationY(View view, float from, float to, Animator.AnimatorListener listener) {
        return animateTranslationY(view, from, to, DURATION, listener);
    }

    public static ObjectAnimator translateX(View view, float from, float to, long duration, Animator.AnimatorListener listener) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to);
        a.setDuration(duration);
        if (listener != null) a.addListener(listener);
        a.start();
        return a;
    }

    /** A repeating "pulse" (scale up and back) for a promotion button; the caller starts it. */
    public static AnimatorSet createAnimatorSet(View view) {
        ObjectAnimator sx = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.08f, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.08f, 1f);
        sx.setRepeatCount(ValueAnimator.INFINITE);
        sy.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(sx, sy);
        // The duration set on the AnimatorSet replaces each child's, so one pulse from 1 to 1.08
        // and back takes 1000 ms, repeated until the set is cancelled.
        set.setDuration(1000);
        return set;
    }

    /** A short shake telling that the item is locked. */
    public static void showLockedAnim(View view) {
        // The six values are spread evenly over 400 ms, so each step lasts 80 ms: to -10 px, to
        // 10, to -6, to 6, then back to rest.
        ObjectAnimator a = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -10, 10, -6, 6, 0);
        a.setDuration(400);
        a.start();
    }

    public static void cancelAnimation(View view) {
        // This stops only a ViewPropertyAnimator and a view Animation; ObjectAnimators from this
        // class run until the returned object is cancelled.
        view.animate().cancel();
        view.clearAnimation();
    }

    /** Fades in and out repeatedly, each half taking duration ms, after a delay. */
    public static ObjectAnimator startBlink(View view, long duration, int startDelay) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0.3f);
        a.setDuration(duration);
        // The start delay applies once, before the first fade, not between repeats; with REVERSE
        // the alpha goes 1 to 0.3, then 0.3 to 1, and so on.
        a.setStartDelay(startDelay);
        a.setRepeatMode(ValueAnimator.REVERSE);
        a.setRepeatCount(ValueAnimator.INFINITE);
        a.start();
        return a;
    }

    // ---- RecyclerView ----
    public static int findFirstVisiblePosition(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // Any LinearLayoutManager subclass, GridLayoutManager included, gets an answer; other
        // layout managers give NO_POSITION.
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findFirstVisibleItemPosition() : RecyclerView.NO_POSITION;
    }

    public static int getFirstVisiblePosition(RecyclerView rv) { return findFirstVisiblePosition(rv); }

    public static void scrollToPosition(RecyclerView rv, int position, boolean smooth) {
        if (rv == null || position < 0) return;
        if (smooth) rv.smoothScrollToPosition(position); else rv.scrollToPosition(position);
    }

    /** Scrolls so that the item ends up in the middle of the list. */
    public static void scrollToCenter(RecyclerView rv, int position, boolean smooth) {
        centerScroll(rv, position, 0, smooth);
    }

    /** As scrollToCenter, for the item at position + offset in the adapter (header rows before it). */
    public static void centerScroll(RecyclerView rv, int position, int offset, boolean smooth) {
        if (rv == null || position < 0) return;
        int target = position + offset;
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // Without a LinearLayoutManager the item is only scrolled into view, not centred.
        if (!(lm instanceof LinearLayoutManager)) {
            scrollToPosition(rv, target, smooth);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(rv.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The result moves the item's centre onto the list's centre: with the box from 0
                // to 1000 and the item from 200 to 300, it returns 500 - 250 = 250.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        if (smooth) {
            scroller.setTargetPosition(target);
            lm.startSmoothScroll(scroller);
        } else {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            boolean horizontal = llm.getOrientation() == RecyclerView.HORIZONTAL;
            int size = horizontal ? rv.getWidth() : rv.getHeight();
            View item = llm.findViewByPosition(target);
            int itemSize = item == null ? 0 : (horizontal ? item.getWidth() : item.getHeight());
            // For a 1000 px tall list and a 100 px item, the offset is 450, putting the item's top
            // 450 px from the start; an item not yet laid out counts as 0 px, giving 500.
            llm.scrollToPositionWithOffset(target, (size - itemSize) / 2);
            if (item == null) {
                // When the item was not on screen, this runs after the next layout, once its real
                // size is known, and corrects the offset using the list size taken earlier.
                rv.post(() -> {
                    View v = llm.findViewByPosition(target);
                    if (v != null) {
                        llm.scrollToPositionWithOffset(target, (size - (horizontal ? v.getWidth() : v.getHeight())) / 2);
                    }
                });
            }
        }
    }
}
