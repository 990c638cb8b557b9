/*
 * Shop screen with three pages (stickers, filters, others) in a pager switched by three tab
 * labels. onCreate inflates the view binding, binds the ButterKnife fields, registers for EventBus
 * and builds the pages. onResume and an event of type 1000 refresh the pro-upsell entries and
 * their animations, and the event also refreshes each page's data. Back closes an open sticker
 * group detail on the sticker page before the activity finishes.
 */
package prilaren.com.nft.activity.shop;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.databinding.ActivityShopBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.fragment.shop.ShopBaseFragment;
import prilaren.com.nft.fragment.shop.ShopFiltersFragment;
import prilaren.com.nft.fragment.shop.ShopOthersFragment;
import prilaren.com.nft.fragment.shop.ShopStickerFragment;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.config.SaleManager;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.view.NoScrollViewPager;
import prilaren.com.nft.view.StickerGroupDetailLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopActivity extends FragmentActivity {
    @BindView(R.id.pageFragment)
    NoScrollViewPager viewPager;
    private List<ShopBaseFragment> fragments;
    private AnimatorSet promoAnim;
    private AnimatorSet joinProAnim;

    @BindView(R.id.tvJoinPro)
    View tvJoinPro;

    @BindView(R.id.rootView)
    public RelativeLayout rootView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindViews({R.id.tvStickers, R.id.tvFilters, R.id.tvOthers})
    List<TextView> tvList;

    private ActivityShopBinding binding;

    private void initAnimators() {
        // The join-pro animation is created only on the first three setups, counted in
        // preferences. A stored 2 becomes 3 and still animates, while a stored 3 leaves
        // joinProAnim null so refreshVipState skips it.
        int count = PrefsManager.getInstance().getDefaultStore().getInt("AnimJoinPro", 0);
        if (count < 3) {
            PrefsStore pref = PrefsManager.getInstance().getDefaultStore();
            ++count;
            pref.putInt2("AnimJoinPro", count);
            joinProAnim = ViewAnimUtils.createAnimatorSet(tvJoinPro);
        }

        // The promo tab's animator is always created, and whether it runs depends on that tab's
        // visibility in refreshVipState.
        promoAnim = ViewAnimUtils.createAnimatorSet(binding.joinProEventTab);
    }

    private int clickCount = 0;

    /**
     * Tells single from double clicks on the title and the first tab: each click bumps clickCount
     * and posts a check 300 ms later. Two quick clicks post two checks. The first sees 2, runs the
     * double-click action on the sticker page and resets, so the second sees 0 and does nothing.
     */
    private void setupClickListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragments == null || fragments.size() == 0)
                    return;

                clickCount++;
                tvTitle.postDelayed(() ->{
                    if(fragments == null || fragments.size() == 0)
                        return;

                    // A single click switches to page 0 only when it came from the first tab, so a
                    // single click on the title does nothing. Three or more clicks match neither
                    // branch and are just reset.
                    if(clickCount==1){
                        Log.e("ShopActivity", "onClick: 单击" );
                        if(v==tvList.get(0)){
                            viewPager.setCurrentItem(0);
                        }
                    }else if(clickCount==2){
                        Log.e("ShopActivity", "onClick: 双击" );
                        if(fragments.get(0) instanceof ShopStickerFragment){
                            ((ShopStickerFragment)fragments.get(0)).onTitleDoubleClicked();
                        }
                    }

                    clickCount = 0;
                }, 300);
            }
        };

        tvTitle.setOnClickListener(listener);
        // This replaces the plain listener that setupTabClicks gave the first tab, so
        // setupTabClicks must run before this method.
        if(tvList!=null && tvList.size()>0){
            tvList.get(0).setOnClickListener(listener);
        }
    }

    private void setupTabClicks() {
        // The first tab starts selected because the pager opens on page 0, and selectTab keeps the
        // labels in step after that.
        tvList.get(0).setSelected(true);
        for (int i = 0; i < tvList.size(); i++) {
            final int index = i;
            tvList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }
    }

    private void setupViews() {
        setupTabClicks();

        fragments = new ArrayList<>();
        ShopStickerFragment stickerFragment = new ShopStickerFragment();
        // Page order is fixed: index 0 is the sticker page, which the double-click handler and
        // onBackPressed cast to ShopStickerFragment.
        stickerFragment.mode = 1;
        fragments.add(stickerFragment);
        fragments.add(new ShopFiltersFragment());
        fragments.add(new ShopOthersFragment());
        viewPager.setScanScroll(true);
        // An offscreen limit equal to the page count keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both end here, so the selected tab label follows the
                // visible page.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initAnimators();

        setupClickListeners();
    }


    private void selectTab(int pos) {
        // All tabs are cleared before one is selected, so exactly one label is selected, and pos
        // must be 0 to 2.
        for (int j = 0; j < tvList.size(); j++) {
            tvList.get(j).setSelected(false);
        }
        tvList.get(pos).setSelected(true);

        // 分析统计
        if (pos == 0) {
            EventTracker.logParamEvent("商店", "商店_贴纸");
        } else if (pos == 1) {
            EventTracker.logParamEvent("商店", "商店_滤镜");
        } else if (pos == 2) {
            EventTracker.logParamEvent("商店", "商店_其他");
        }
    }

    private void refreshVipState() {
        // Join-pro shows only for users with no access and without the legacy flag.
        if (!BillingManager2.hasAnyAccess() && !StatusData.getInstance().isLegacyEnabled()) {
            tvJoinPro.setVisibility(View.VISIBLE);
        } else {
            tvJoinPro.setVisibility(View.GONE);
        }

        // setupSaleEntry runs after the visibility choice above, and the animation checks below
        // read visibility after this call.
        SaleManager.setupSaleEntry(tvJoinPro, binding.joinProEventTab, "商店页");

        // Each animator follows its view's visibility: it starts when the view shows, is cancelled
        // when the view is hidden, and is skipped if it was never created.
        if (joinProAnim != null) {
            if (tvJoinPro.getVisibility() == View.VISIBLE) {
                joinProAnim.start();
            } else {
                joinProAnim.cancel();
            }
        }

        if (promoAnim != null) {
            if (binding.joinProEventTab.getVisibility() == View.VISIBLE) {
                promoAnim.start();
            } else {
                promoAnim.cancel();
            }
        }

        binding.joinProEventOffText.setText(getString(
                StatusData.getInstance().isDevelopedCountry()
                        ? R.string.percent_off_develop
                        : R.string.percent_off
        ));
    }

    @OnClick(R.id.ivBack)
    void clickBack() {
        finish();
    }

    @OnClick(R.id.tvJoinPro)
    void clickJoinPro() {
        VipActivity.startVip(this,false);

        EventTracker.logParamEvent("商店", "商店_joinPro");
    }

    public void refreshFragments() {
        for (ShopBaseFragment fragment : fragments) {
            fragment.refreshData();
        }
    }

    @Override
    public void onBackPressed() {
        if (viewPager != null && fragments != null
                && viewPager.getCurrentItem() == 0) {
            // The cast holds because setupViews always puts the sticker page at index 0.
            ShopStickerFragment shopStickerFragment = (ShopStickerFragment) fragments.get(0);
            if (shopStickerFragment != null) {
                StickerGroupDetailLayout stickerGroupDetailLayout = shopStickerFragment.groupDetailLayout;
                if (stickerGroupDetailLayout != null && stickerGroupDetailLayout.isShowing) {
                    // 进入子集的时候返回键返回到主页
                    stickerGroupDetailLayout.ivBack.callOnClick();
                    return;
                }
            }
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShopBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        // This registration pairs with the unregister in onDestroy, and updateVipState receives
        // events only between the two.
        EventBus.getDefault().register(this);
        setupViews();

        EventTracker.logParamEvent("商店", "商店_进入");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Animators are cancelled so they don't keep running on the views of a finished activity.
        if (joinProAnim != null) {
            joinProAnim.cancel();
        }

        if (promoAnim != null) {
            promoAnim.cancel();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so the upsell shows the current access
        // state.
        refreshVipState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
        // Only event type 1000 triggers a refresh, and the event is delivered on the main thread
        // because the handler touches views.
        if (event.getEventType() == 1000) {
            refreshVipState();
            refreshFragments();
        }
    }

}
