/*
 * Shows a horizontal strip of home banners taken from the ConfigManager config, and hides itself
 * when there is no config, no banner group or no banner in use. The constructor inflates the
 * layout, registers with the default EventBus and posts loadBanners. loadBanners builds a new
 * MTBannerViewAdapter whose clicks go to handleJump. The EventBus registration is dropped on
 * detach and restored on attach; on that re-attach the banners are reloaded if the config's group
 * is no longer shownGroup. An event of type 1007 reloads the strip and one of type 1009 rebinds
 * the current items.
 */
package prilaren.com.nft.view.mint.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventTracker;

import java.util.List;

import prilaren.com.nft.activity.mint.MTNftAirdropActivity;
import prilaren.com.nft.activity.mint.MTNftBrandWithUsActivity;
import prilaren.com.nft.activity.mint.giveaway.GiveawayListActivity;
import prilaren.com.nft.activity.mint.unibaby.UnibabyNFTSpaceActivity;
import prilaren.com.nft.bean.home.MTHomeBannerGroup;
import prilaren.com.nft.bean.home.MTHomeBannerItem;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.databinding.ViewHomeBannerBinding;
import prilaren.com.nft.dialog.SurveyDialog5;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeBannerView extends RelativeLayout {

    private final Activity activity;
    private boolean loaded = false;
    private ViewGroup parent;
    ViewHomeBannerBinding binding;
    List<MTHomeBannerItem> banners;
    private MTBannerViewAdapter adapter;
    /**
     * The group the last loadBanners read, kept even when null, so onAttachedToWindow can tell by
     * reference whether the config now holds a different group.
     */
    private MTHomeBannerGroup shownGroup;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = ViewHomeBannerBinding.inflate(LayoutInflater.from(context), this, true);

        activity = (Activity) context;

        // Posted rather than called, so the first load runs on the UI thread after construction
        // has finished.
        post(this::loadBanners);

        // hooks this view up to the @Subscribe handlers below
        EventBus.getDefault().register(this);
    }

    /**
     * Routes a banner tap by jumpType: 0 opens jumpWebUrl, 1, 2, 3 and 5 start their activities,
     * and 4 shows a SurveyDialog5; any other value does nothing. SpecialHomeBannerView also calls
     * it for the taps it does not handle itself.
     */
    public static void handleJump(Context context, MTHomeBannerItem bannerItem) {
        if (bannerItem.jumpType == 0) {
            AppUtils.openUrl(context,bannerItem.jumpWebUrl);
        } else if (bannerItem.jumpType == 1) {
            Intent intent = new Intent(context, MTNftAirdropActivity.class);
            context.startActivity(intent);
            EventTracker.trackAppHomeSpecialFirstClick();
        } else if (bannerItem.jumpType == 2) {
            Intent intent = new Intent(context, MTNftBrandWithUsActivity.class);
            context.startActivity(intent);
        } else if (bannerItem.jumpType == 3) {
            Intent intent = new Intent(context, UnibabyNFTSpaceActivity.class);
            context.startActivity(intent);
            EventTracker.trackAppHomeSpecialSecondClick();
        } else if (bannerItem.jumpType == 4) {
            // jumpType 4 fires two tracking events, one before and one after the dialog is shown.
            EventTracker.trackAppHomeBannerQuestionnaireClick();
            new SurveyDialog5(context).show();
            EventTracker.trackAppHomeSpecialThirdClick();
        } else if (bannerItem.jumpType == 5) {
            EventTracker.trackLotteryClick();
            Intent intent = new Intent(context, GiveawayListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Can run more than once: each call reads the current config, and when there are banners to
     * show it installs a new layout manager and a new adapter instead of updating the old adapter.
     */
    private void loadBanners() {
        if (ConfigManager.getInstance().getConfig() == null) {
            setVisibility(GONE);
            return;
        }

        MTHomeBannerGroup homeBanner = ConfigManager.getInstance().getConfig().homeBanner;
        shownGroup = homeBanner;

        if (homeBanner == null) {
            setVisibility(GONE);
            return;
        }

        // The home strip asks for banners with argument 0; SpecialHomeBannerView asks the same
        // group with 1.
        banners = homeBanner.getUsedBanners(0);
        if (banners.size() == 0) {
            // 没有启用的广告，隐藏广告区域
            setVisibility(GONE);
            return;
        }

        // Set back explicitly because an earlier call may have left the view GONE.
        setVisibility(VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.bannerList.setLayoutManager(layoutManager);
        adapter = new MTBannerViewAdapter();
        binding.bannerList.setAdapter(adapter);
        adapter.setOnBannerClickListener(new MTBannerViewAdapter.OnBannerClickListener() {
            @Override
            public void onBannerClick(MTHomeBannerItem item) {
                handleJump(getContext(), item);
            }
        });
        adapter.setItems(banners);
    }

    /**
     * Returns the position of the first non-null banner whose imageName is home_banner5.png, or -1
     * when banners is null, empty or has no such item; for example, [a.png, null,
     * home_banner5.png] gives 2.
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

    /**
     * Moves this view under the given parent and removes it from the previous parent first, so it
     * is never added twice; a null parent leaves the view where it is.
     */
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigUpdate(BaseEvent event) {
        // Only type 1007 reloads; every BaseEvent reaching this handler is also delivered to
        // receiveBaseEvent.
        if (event.getEventType() == 1007) {
            this.loadBanners();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registers, so this branch runs only when the view is attached
        // again after onDetachedFromWindow has unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            // A config update may have come while the row was detached; else the strip keeps its place.
            if (ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().homeBanner != shownGroup) {
                loadBanners();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBaseEvent(BaseEvent baseEvent) {
        if (baseEvent == null) {
            return;
        }
        int type = baseEvent.getEventType();
        // Type 1009 only rebinds the existing adapter; before any banners have loaded there is no
        // adapter and the event is ignored.
        if (type == 1009 && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
