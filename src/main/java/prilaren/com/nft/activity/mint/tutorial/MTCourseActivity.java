/*
 * Lists tutorial courses under an endlessly looping banner pager, both built from the MTCourse
 * that ConfigManager supplies. onCreate loads that data and finishes at once if it or either list
 * is missing, because setupContent and setupBanner dereference both lists. Banner taps go to
 * TutorialCourseNavigator.startCourse with the banner's type. Row taps build a course intent and
 * start it with a transition from the tapped row. A CountDownTimer moves the pager one page every
 * scrollIntervalMs; it is started in onCreate and onResume, stopped in onStop, and paused while a
 * finger is on the pager.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.dranonix.nft.R;

import prilaren.com.nft.bean.mint.MTCourse;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.ActivityMtCourseBinding;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

public class MTCourseActivity extends AppCompatActivity {

    private ActivityMtCourseBinding binding;

    /**
     * Pause between automatic page changes, in milliseconds.
     */
    private final int scrollIntervalMs = 3000;
    private CountDownTimer autoScrollTimer;
    /**
     * CountDownTimer calls onTick right after start. While this flag is true that first tick is
     * dropped, so a page change waits a full interval.
     */
    private boolean skipFirstTick = true;

    private MTCourse course;

    /**
     * Builds one banner page: an image of the given size, cropped to fill, inside a full-size
     * container whose click listener keeps bannerType.
     */
    private RelativeLayout createBannerView(int bannerType, int width, int height) {
        RelativeLayout rl = new RelativeLayout(this);
        rl.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView iv = new ImageView(this);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
        rl.addView(iv, imageParams);

        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageResource(TutorialCourseNavigator.getBannerResId(bannerType));

        rl.setOnClickListener((v) -> onBannerClick(bannerType, v));
        return rl;
    }

    private RelativeLayout createCourseItem(MTCourse.Course c) {
        RelativeLayout item = new RelativeLayout(this);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(60));
        layoutParams.bottomMargin = DensityUtils.dpToPx(20);
        item.setLayoutParams(layoutParams);
        item.setBackgroundResource(R.drawable.shade_bg_ffffff_10dp);

        item.setOnClickListener((v) -> onCourseClick(c, item, v));

        MTCustomMediumFontTextView tv = new MTCustomMediumFontTextView(this);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tvParams.setMarginStart(DensityUtils.dpToPx(18));
        // The 40dp end margin keeps the title clear of the 24dp arrow, which sits 10dp from the
        // end.
        tvParams.setMarginEnd(DensityUtils.dpToPx(40));
        tv.setText(c.title);
        tv.setTextSize(18);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLineSpacing(0, 0.8f);

        item.addView(tv, tvParams);

        ImageView iv = new ImageView(this);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(24), DensityUtils.dpToPx(24));
        ivParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivParams.setMarginEnd(DensityUtils.dpToPx(10));
        iv.setImageResource(R.drawable.setting_icon_next);

        item.addView(iv, ivParams);

        return item;
    }

    private void loadCourse() {
        course = ConfigManager.getInstance().getMtCourse();
    }

    private void setupContent() {

        binding.backButton.setOnClickListener(this::onBackClick);
        setupBanner();

        for (MTCourse.Course c : course.courses) {
            RelativeLayout item = createCourseItem(c);
            binding.contentContainer.addView(item);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupBanner() {

        ViewGroup.LayoutParams layoutParams = binding.viewPager.getLayoutParams();
        final int width = DensityUtils.getScreenWidth();
        // The pager is full screen width, and its height is width / 1.3888888, about 72% of the
        // width; on a 1080 px screen that is 1080 / 1.3888888 = 777.6, cut to 777 px.
        final int height = (int) ((float) DensityUtils.getScreenWidth() / 1.3888888f);
        layoutParams.width = width;
        layoutParams.height = height;
        binding.viewPager.setLayoutParams(layoutParams);

        binding.viewPager.setAdapter(new PagerAdapter() {

            // An empty banner list gives zero pages, so instantiateItem, which takes the remainder
            // by the list size, is never called.
            @Override
            public int getCount() {
                // With banners, the pager is effectively endless; instantiateItem maps every
                // position back onto bannerList.
                return course.bannerList.isEmpty() ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Maps any page position onto the banner list by remainder; e.g. with 3 banners,
                // positions 3000, 3001 and 3002 show banners 0, 1 and 2.
                int index = position % course.bannerList.size();
                RelativeLayout item = createBannerView(course.bannerList.get(index), width, height);
                container.addView(item);
                return item;
            }
        });

        // Starts deep inside the range so the user can also swipe backward. size * 1000 leaves
        // remainder 0, so the first banner shows first; 3 banners give position 3000.
        binding.viewPager.setCurrentItem(course.bannerList.size() * 1000);

        binding.viewPager.setOnTouchListener((v, event) -> {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                stopAutoScroll();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                startAutoScroll();
            }
            // Returning false leaves the event to the pager, so swipes still work. This listener
            // only pauses auto-scroll on touch down and resumes it on release or cancel.
            return false;
        });
    }

    private void onBannerClick(int type, View v) {
        TutorialCourseNavigator.startCourse(this, type);
    }

    private void onCourseClick(MTCourse.Course c, RelativeLayout item, View v) {
        ActivityHelper.startWithTransition(TutorialCourseNavigator.createCourseIntent(this, c.courseType), this, item);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepareTransitionWindow(this);
        super.onCreate(savedInstanceState);
        binding = ActivityMtCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        loadCourse();

        if (course == null || course.courses == null || course.bannerList == null) {
            // incomplete course data, exit
            finish();
            return;
        }

        setupContent();

        // onResume runs right after onCreate and calls startAutoScroll again; the null check in
        // startAutoScroll keeps that second call from creating another timer.
        startAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAutoScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopAutoScroll();
    }

    public void startAutoScroll() {

        // At most one timer exists at a time; calls made while one is running do nothing.
        if (autoScrollTimer == null) {

            // Long.MAX_VALUE as the total length means the timer keeps ticking until
            // stopAutoScroll cancels it, so onFinish does nothing.
            autoScrollTimer = new CountDownTimer(Long.MAX_VALUE, scrollIntervalMs) {

                @Override
                public void onTick(long millisUntilFinished) {

                    if (skipFirstTick) {
                        skipFirstTick = false;
                        return;
                    }

                    if (binding.viewPager.getAdapter() != null) {
                        // Advances only while a next position exists below getCount. That count is
                        // Integer.MAX_VALUE with banners and zero without, so an empty pager never
                        // moves.
                        if (binding.viewPager.getCurrentItem() + 1 < binding.viewPager.getAdapter().getCount()) {
                            binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
                        }
                    }
                }

                @Override
                public void onFinish() {
                }

            }.start();

        }
    }

    public void stopAutoScroll() {
        // Re-arms the first-tick skip, so a restart after a touch or onStop waits a full interval
        // before moving.
        skipFirstTick = true;
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

}
