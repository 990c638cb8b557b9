/*
 * Shows a closable popup strip of special banners from the same config group as HomeBannerView,
 * using getUsedBanners(1) and an MTBannerViewAdapter that may carry a calendar item. When built
 * with calendarOnly, only jumpType 5 banners stay. A tap on a jumpType 5 banner opens
 * CalendarActivity when a calendar item is set; other taps go to HomeBannerView.handleJump. The
 * close button removes the view from the parent given to attachTo, and a background frame
 * animation runs only while the view is attached. Unlike HomeBannerView it does not listen on
 * EventBus, so its banners load only from the posted call in the constructor.
 */
package prilaren.com.nft.view.mint.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventTracker;

import com.dranonix.mintlib.model.twitter.TweetItemCalendar;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.mint.giveaway.CalendarActivity;
import prilaren.com.nft.bean.home.MTHomeBannerGroup;
import prilaren.com.nft.bean.home.MTHomeBannerItem;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.databinding.ViewHomeBannerSpecialBinding;
import prilaren.com.nft.utils.CalendarTimeEncoder;

public class SpecialHomeBannerView extends RelativeLayout {

    private final Activity activity;
    private ViewGroup parent;
    private boolean isShowing = false;
    ViewHomeBannerSpecialBinding binding;
    List<MTHomeBannerItem> banners;
    private MTBannerViewAdapter adapter;
    private boolean calendarOnly;
    private TweetItemCalendar calendarItem;

    public SpecialHomeBannerView(Context context) {
        this(context, null);
    }

    /**
     * The fields are set after the chained constructor has posted loadBanners; the post runs
     * later, so loadBanners sees them.
     */
    public SpecialHomeBannerView(Context context, boolean calendarOnly, TweetItemCalendar item) {
        this(context, null);
        this.calendarOnly = calendarOnly;
        this.calendarItem = item;
    }

    public SpecialHomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialHomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = ViewHomeBannerSpecialBinding.inflate(LayoutInflater.from(context), this, true);

        activity = (Activity) context;

        post(this::loadBanners);
    }

    /**
     * Removal needs a parent recorded by attachTo; without one the view is only hidden.
     */
    private void hide() {
        setVisibility(GONE);
        if (parent != null) {
            parent.removeView(this);
        }
    }

    private void loadBanners() {
        if (ConfigManager.getInstance().getConfig() == null) {
            setVisibility(GONE);
            return;
        }

        MTHomeBannerGroup homeBanner = ConfigManager.getInstance().getConfig().homeBanner;

        if (homeBanner == null) {
            setVisibility(GONE);
            return;
        }

        banners = homeBanner.getUsedBanners(1);
        if (banners.size() == 0) {
            // 没有启用的广告，隐藏广告区域
            setVisibility(GONE);
            return;
        }
        // Keeps only jumpType 5 items by removing the rest from banners itself: jumpTypes [0, 5,
        // 2] leave [5], while [0, 2] hide the view.
        if (calendarOnly) {
            List<MTHomeBannerItem> collect = new ArrayList<>();
            for (MTHomeBannerItem item : banners) {
                if (item.jumpType != 5) {
                    collect.add(item);
                }
            }
            banners.removeAll(collect);
            if (banners.size() == 0) {
                setVisibility(GONE);
                return;
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.bannerList.setLayoutManager(layoutManager);
        // The calendar item also goes to the adapter, so jumpType 5 cards show it instead of the
        // top tweet.
        adapter = new MTBannerViewAdapter(calendarItem);
        binding.bannerList.setAdapter(adapter);
        adapter.setOnBannerClickListener(new MTBannerViewAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(MTHomeBannerItem item) {
                if (calendarItem != null && item.jumpType == 5) {
                    Intent intent = new Intent(getContext(), CalendarActivity.class);
                    // The reminder time is passed as CalendarTimeEncoder.encode output under
                    // SELECTED_CALENDAR_ITEM; the return skips handleJump, whose jumpType 5 branch
                    // would open GiveawayListActivity instead.
                    intent.putExtra("SELECTED_CALENDAR_ITEM", CalendarTimeEncoder.encode(calendarItem.getReminderTime()));
                    getContext().startActivity(intent);
                    return;
                }
                HomeBannerView.handleJump(getContext(), item);
            }
        });
        adapter.setItems(banners);


        binding.closeImage.setOnClickListener(this::onCloseClick);

        // An empty listener makes the root clickable, so taps on the popup background stop here
        // instead of reaching the views below.
        binding.getRoot().setOnClickListener(v -> {
            // 点击其他地方不消失
        });

        // Tracked once per load that ends with banners in the adapter.
        EventTracker.trackHomePopupBannerShow();
    }

    private void onCloseClick(View v) {
        hide();
        EventTracker.trackHomePopupBannerClose();
    }

    /**
     * Returns the position of the first non-null banner named home_banner5.png, or -1; with
     * calendarOnly it searches only the jumpType 5 items that remain.
     */
    private int getNftSurveyBannerIndex() {
        if (banners == null || banners.size() == 0) {
            return -1;
        }

        for (int i = 0; i < banners.size(); i++) {
            MTHomeBannerItem bannerItem = banners.get(i);
            if (bannerItem == null) {
                continue;
            }

            if ("home_banner5.png".equals(bannerItem.imageName)) {
                return i;
            }
        }

        return -1;
    }

    public void attachTo(ViewGroup parent) {
        if (parent == null) {
            return;
        }

        if (this.parent != null) {
            this.parent.removeView(this);
        }
        this.parent = parent;
        this.parent.addView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The background is cast to AnimationDrawable; checking isRunning keeps each re-attach
        // from restarting a running animation.
        AnimationDrawable animationDrawable = (AnimationDrawable) binding.animImage.getBackground();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is stopped before the super call, so it no longer runs once the view is
        // detached.
        AnimationDrawable animationDrawable = (AnimationDrawable) binding.animImage.getBackground();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }

        super.onDetachedFromWindow();
    }
}
