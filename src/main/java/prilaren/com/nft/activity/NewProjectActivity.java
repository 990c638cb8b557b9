/*
 * Runs the screen for starting a new project, where a row of tabs drives a paging view of gallery,
 * templates and canvas fragments, or just the gallery when the "onlyShowAlbum" extra is true.
 * onCreate inflates the layout, binds views, registers with EventBus and reads the intent extras,
 * and only then calls setupFragments, which depends on all of them. Tab clicks move the pager, and
 * each page change updates which tab is selected. A template listener is placed in a static slot
 * on DemoPictureChecker and removed on destroy only if it is still this activity's. The banner ad
 * is shown or hidden from the VIP check on resume and on events of type 1000.
 */
package prilaren.com.nft.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.dranonix.nft.R;
import com.prilaren.ad.admob.banner.BannerAdFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.databinding.ActivityNewProjectBinding;
import prilaren.com.nft.edit.DemoPictureChecker;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.fragment.BaseNewProjectFragment;
import prilaren.com.nft.fragment.CanvasFragment;
import prilaren.com.nft.fragment.GalleryFragment;
import prilaren.com.nft.fragment.TemplatesFragment;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.view.NoScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewProjectActivity extends BannerAdFragmentActivity {
    @BindView(R.id.pageFragment)
    NoScrollViewPager viewPager;
    /**
     * The list order (album, templates, canvas) matches pager positions 0, 1 and 2, which
     * initTabClicks and updateTabSelection rely on.
     */
    @BindViews({R.id.tvAlbum, R.id.tvTemplates, R.id.tvCanvas})
    List<TextView> tvList;
    GalleryFragment galleryFragment;
    TemplatesFragment templatesFragment;
    CanvasFragment canvasFragment;
    @BindView(R.id.tvAlbum)
    TextView tvAlbum;
    @BindView(R.id.tvCanvas)
    TextView tvCanvas;
    /**
     * Pager pages in display order: one entry in album-only mode, otherwise three.
     */
    private List<BaseNewProjectFragment> fragments;
    ActivityNewProjectBinding binding;
    private boolean onlyShowAlbum;
    private DemoPictureChecker.TemplateListener templateListener;

    /**
     * Selects the first tab up front, then gives each tab a click handler that moves the pager to
     * that tab's index.
     */
    private void initTabClicks() {
        tvList.get(0).setSelected(true);
        for (int i = 0; i < tvList.size(); i++) {
            // Each lambda captures its own final copy of the loop index.
            final int index = i;
            tvList.get(i).setOnClickListener(v -> {

                // Tapping the album tab while already on page 0 calls toggleAlbum on the gallery,
                // and setCurrentItem(0) then changes nothing; tapping templates from page 0 only
                // calls setCurrentItem(1).
                if (index == 0 && viewPager.getCurrentItem() == 0) {
                    if (galleryFragment != null && galleryFragment.tvAlbum != null) {
                        galleryFragment.toggleAlbum();
                    }

                }
                viewPager.setCurrentItem(index);

            });
        }
    }

    private void setupFragments() {
        initTabClicks();
        fragments = new ArrayList<>();
        galleryFragment = new GalleryFragment();
        fragments.add(galleryFragment);

        galleryFragment.setGalleryCallback(new GalleryFragment.GalleryCallback() {
            @Override
            public void onAlbumSelected(String name) {
                // The album name is only read here, not displayed.
                name.length();
            }

            @Override
            public void onTemplateClick() {
                // Goes through the templates tab's click handler, so the page switch and tab
                // highlight happen exactly as for a real tap.
                binding.templatesTabText.callOnClick();
            }

            @Override
            public void onCanvasClick() {
                if (tvCanvas != null) {
                    tvCanvas.callOnClick();
                }
            }
        });


        // In album-only mode the other two tabs are hidden and their fragments are never created,
        // so the pager has a single page.
        if (onlyShowAlbum) {
            binding.canvasTabText.setVisibility(View.GONE);
            binding.templatesTabText.setVisibility(View.GONE);
        } else {
            templatesFragment = new TemplatesFragment();
            fragments.add(templatesFragment);
            canvasFragment = new CanvasFragment();
            fragments.add(canvasFragment);
        }

        // The same instance goes into the static slot and the field, so onDestroy can check by
        // identity whether the slot still holds it.
        DemoPictureChecker.finishHandlerCode.templateListener = templateListener = new DemoPictureChecker.TemplateListener() {
            @Override
            public void onTemplateSelected() {
                viewPager.setCurrentItem(1);
            }

            @Override
            public void onTemplateDismissed() {
            }
        };
        // Setting the offscreen limit to the page count keeps every page alive while switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances in list order, not new fragments.
                return fragments.get(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes as well as with setCurrentItem
                // calls.
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(startIndex);
        // Scrolls only when the screen opens on the templates page and the caller passed a
        // template type; -1 is the default when none was given.
        if (startIndex == 1 && templateType != -1) {
            // Runs 100 ms later, after the adapter and current item are set, and does nothing if
            // the activity has been destroyed in the meantime.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    templatesFragment.scrollToSection(templateType);
                }
            }, 100L);
        }
    }

    private int startIndex;
    private int templateType;

    /**
     * Clears every tab, then selects the one at position, which must be less than the number of
     * tabs.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < tvList.size(); i++) {
            tvList.get(i).setSelected(false);
        }
        tvList.get(position).setSelected(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewProjectBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Binding must follow setContentView, because views are looked up in the content view.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        viewPager.setScanScroll(true);
        // Extras are read before setupFragments, which reads onlyShowAlbum, startIndex and
        // templateType.
        onlyShowAlbum = getIntent().getBooleanExtra("onlyShowAlbum", false);
        startIndex = getIntent().getIntExtra("index", 0);
        templateType = getIntent().getIntExtra("templateType", -1);

        setupFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static slot only if it still holds this activity's listener, so a listener
        // installed by a newer instance is kept.
        if (DemoPictureChecker.finishHandlerCode.templateListener == templateListener) {
            DemoPictureChecker.finishHandlerCode.templateListener = null;
        }
    }

    private void refreshAdVisibility() {
        // The banner is hidden whenever hasAccessTo returns true and shown otherwise.
        boolean isVip = BillingManager2.hasAccessTo("");
        setBannerAdVisible(!isVip);
    }

    @Override
    protected void onResume() {
        // Ad visibility is updated before the superclass's onResume runs.
        refreshAdVisibility();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent baseEvent) {
        // Delivered on the main thread; events of any other type are ignored.
        if (baseEvent.getEventType() == 1000) {
            refreshAdVisibility();
        }
    }
}
