/*
 * Robolectric tests of container views used across the app's screens: the progress dialog's ring
 * and text, the main screen's swipe-gated pager and tab transition layout, WrapRecyclerView's
 * footer placement, and ScrollRulerLayout's tick snapping and limit. Each test gets a fresh
 * activity through the field initialiser.
 */
package prilaren.com.nft.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import prilaren.com.nft.databinding.ActivityMainBinding;
import prilaren.com.nft.dialog.ProgressDialog;
import prilaren.com.nft.view.WrapRecycleView.WrapRecyclerView;
import prilaren.com.nft.view.clippathlayout.transition.TransitionFrameLayout;
import prilaren.com.nft.view.ruler.OnTextListener;
import prilaren.com.nft.view.ruler.ScrollRulerLayout;

@RunWith(RobolectricTestRunner.class)
public class ContainerViewsTest {
    /**
     * JUnit creates a new instance for each test, so every test has its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /** The progress dialog's ring writes its percentage into the dialog's text and starts from 0 on each show. */
    @Test
    public void progressDialogShowsPercentAndResetsOnShow() {
        ProgressDialog dialog = new ProgressDialog(activity, "tip");
        dialog.show();
        // 0.25 is a fraction and is shown as a whole percentage.
        dialog.setProgress(0.25f);
        TextView text = dialog.findViewById(R.id.tvProgress);
        CircleProgressView ring = dialog.findViewById(R.id.circleProgressView);
        assertEquals("25%", text.getText().toString());
        // 3 is beyond full and the ring clamps it to 1.
        dialog.setProgress(3f);
        assertEquals(1f, ring.getProgress(), 0);
        dialog.dismiss();
        dialog.show();
        // Showing again resets the text, so a reused dialog never opens on the last run's value.
        assertEquals("0%", text.getText().toString());
    }

    /** Main screen: its pager ignores swipes until setScanScroll(true); the transition layout reveals the chosen tab. */
    @Test
    public void mainScreenPagerAndTabTransition() {
        ActivityMainBinding binding = ActivityMainBinding.inflate(activity.getLayoutInflater());
        NoScrollViewPager pager = binding.pageFragment;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // Before setScanScroll(true) both touch entry points refuse the event.
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
        pager.setScanScroll(true);
        // An adapter with pages is set, since a ViewPager with no adapter or no pages also
        // declines touches.
        pager.setAdapter(new androidx.viewpager.widget.PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        assertTrue(pager.onTouchEvent(down));

        TransitionFrameLayout layout = binding.transitionLayout;
        View target = binding.tabMain;
        // switchTo returns the animator without starting it; the caller starts it.
        Animator animator = layout.switchTo(target, false);
        animator.start();
        // Draining the main looper lets the started animation run to its end, so the visibility
        // checks see the final state.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, target.getVisibility());
        // Only the chosen tab stays visible; every other child must be GONE.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child != target) assertEquals(View.GONE, child.getVisibility());
        }
    }

    /** Shop lists: a footer added before the adapter follows the adapter's rows. */
    @Test
    public void wrapRecyclerViewPutsFootersAfterTheRows() {
        WrapRecyclerView list = new WrapRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        View footer = new View(activity);
        // The footer is added before any adapter exists, so it must be kept and placed after rows
        // added later.
        list.addFooterView(footer);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        };
        list.setAdapter(rows);
        // getAdapter returns the caller's own adapter, not a wrapper around it.
        assertEquals(rows, list.getAdapter());
        // 2000 px of height is enough to lay out all three rows and the footer at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);
        // 3 rows + 1 footer = 4 children, with the footer last.
        assertEquals(4, list.getChildCount());
        assertEquals("row 2", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals(footer, list.getChildAt(3));
    }

    /** Straighten ruler: it opens on 0; dragging two ticks to the left settles on 10, and it never passes 45. */
    @Test
    public void rulerSettlesOnTheTickUnderTheCentre() {
        ScrollRulerLayout ruler = new ScrollRulerLayout(activity);
        String[] text = {null};
        ruler.setOnTextListener(new OnTextListener() {
            @Override
            public void onTextChanged(String t) {
                text[0] = t;
            }

            @Override
            public void onStateChanged(boolean idle) {
            }
        });
        ruler.layout(0, 0, 1000, 100);
        // A tick is 24 dp converted to pixels for this display.
        float tick = 24 * activity.getResources().getDisplayMetrics().density;
        Touches.send(ruler, MotionEvent.ACTION_DOWN, 500, 50);
        // A drag of 2.2 ticks settles on the nearest tick, 2 ticks, which the assertion expects to
        // read 10.
        Touches.send(ruler, MotionEvent.ACTION_MOVE, 500 - 2.2f * tick, 50);
        Touches.send(ruler, MotionEvent.ACTION_UP, 500 - 2.2f * tick, 50);
        assertEquals("10", text[0]);
        Touches.send(ruler, MotionEvent.ACTION_DOWN, 900, 50);
        // 40 more ticks would go far past the end; the reading stops at 45.
        Touches.send(ruler, MotionEvent.ACTION_MOVE, 900 - 40 * tick, 50);
        Touches.send(ruler, MotionEvent.ACTION_UP, 900 - 40 * tick, 50);
        assertEquals("45", text[0]);
    }
}
