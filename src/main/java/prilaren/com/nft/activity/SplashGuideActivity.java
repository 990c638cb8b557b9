/*
 * Runs a three-page onboarding pager and then routes the user to the main screen or to one of
 * three paywall screens. Pages 0 and 1 show asset images loaded with Glide, and page 2 plays a
 * looping asset video on a TextureView through the shared mediaPlayer, which the lifecycle methods
 * pause, resume and release. The user leaves the guide either by tapping tvNext on the last page
 * or by a drag that stays on the last page and ends at rest, which the page listener detects
 * through swipeState. Both paths call proceedToVip, and a result for requestCode from the paywall
 * ends in goToMain.
 */
package prilaren.com.nft.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.App;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.activity.vip.VipBActivity;
import prilaren.com.nft.activity.vip.VipCActivity;
import prilaren.com.nft.bean.Config;
import prilaren.com.nft.databinding.ActivitySplashGuideBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.RandomUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.NoScrollViewPager;

public class SplashGuideActivity extends Activity {

    /**
     * Request code passed to every paywall launch; onActivityResult matches on it.
     */
    private final int requestCode = 1001;

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tvNext)
    TextView tvNext;
    /**
     * Built once in setupViewPager and kept for the activity's lifetime; the adapter hands out
     * these same view objects.
     */
    List<View> pages;

    /**
     * Created lazily when page 2's surface first becomes available, so it stays null until then
     * and the lifecycle methods skip it.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    ActivitySplashGuideBinding binding;
    /**
     * 0 = no exit gesture in progress, 1 = a drag began on the last page, 2 = that drag has
     * reached the last page's rest position with nothing further to scroll.
     */
    private int swipeState = 0;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    /**
     * 0, 1 or 2 selects which paywall screen proceedToVip opens, and it is persisted under
     * SP_SPLASH_VERSION.
     */
    private int splashVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ButterKnife.bind(this);

        setupViewPager();
    }

    /**
     * Each page is a full-size RelativeLayout wrapping one child: a video TextureView for pos 2
     * and an ImageView otherwise.
     */
    private View createPage(int pos) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (pos == 2) {
            TextureView textureView = new TextureView(this);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                AssetFileDescriptor afd;

                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                    // A new Surface wraps each texture that becomes available; onDestroy releases
                    // only the last one stored here.
                    SplashGuideActivity.this.surface = new Surface(surface);
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                    }

                    // reset returns the player to idle so setDataSource is valid even if a source
                    // was set on an earlier surface callback.
                    mediaPlayer.reset();
                    try {
                        // The asset descriptor carries an offset and length, so the player reads
                        // just this entry from the packed assets file.
                        afd = getAssets().openFd("splashGuide/splash_illustration3.mp4");
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        if (mediaPlayer != null && SplashGuideActivity.this.surface != null) {
                            mediaPlayer.setSurface(SplashGuideActivity.this.surface);
                            mediaPlayer.prepare();
                            mediaPlayer.setLooping(true);
                            mediaPlayer.start();
                        }
                    } catch (IOException e) {
                        Log.e("SplashGuideActivity", e.getMessage());
                    } finally {
                        // The descriptor is closed whether setup succeeded or not, after
                        // setDataSource has already been given it.
                        try {
                            if (afd != null) {
                                afd.close();
                            }
                        } catch (IOException e) {
                            Log.e("SplashGuideActivity", e.getMessage());
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

                }
            });

            int size = DensityUtils.getScreenWidth();
            // Height is width divided by 0.75555557, e.g. a 1080 px wide screen gives a 1080 x
            // 1429 video view.
            relativeLayout.addView(textureView, new ViewGroup.LayoutParams(size, (int) (size / 0.75555557f)));
        } else {
            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the second image page is pushed down, by 80 dp.
            if (pos == 1) {
                layoutParams.topMargin = DensityUtils.dpToPx(80.0F);
            }
            imageView.setLayoutParams(layoutParams);
            if (pos == 0) {
                Glide.with(this).load("file:///android_asset/splashGuide/splash_illustration1.png").into(imageView);
            } else {
                Glide.with(this).load("file:///android_asset/splashGuide/splash_illustration2_font.png").into(imageView);
            }
            relativeLayout.addView(imageView);
        }
        return relativeLayout;
    }

    private void setupViewPager() {
        ConfigManager.getInstance().getConfig();
        // Pager height scales with screen width by 940/750, e.g. 1080 px wide gives 1080 * 940 /
        // 750 = 1353 px.
        int height = App.screenWidth * 940 / 750;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.height = height;
        viewPager.setLayoutParams(layoutParams);

        viewPager.setScanScroll(true);
        pages = new ArrayList();
        pages.add(createPage(0));
        pages.add(createPage(1));
        pages.add(createPage(2));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Only a drag started on page 2 arms the exit; the settling state 2, or a drag started
            // elsewhere, resets swipeState to 0. A trace: drag on page 2 sets 1, onPageScrolled
            // sees position 2 with zero offset and sets 2, then release straight to idle (0) calls
            // proceedToVip.
            @Override
            public void onPageScrollStateChanged(int state) {
                // 检测滚动状态，0 1 2（静止 拖动 惯性滚动）
                if (state == 1 && viewPager.getCurrentItem() == 2) {
                    // 拖动状态
                    swipeState = 1;
                } else if (state == 0 && swipeState == 2) {
                    proceedToVip();
                } else {
                    swipeState = 0;
                }
                Logger.debug("SplashGuideActivity", "onPageScrollStateChanged: " + state + " / " + swipeState);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.debug("SplashGuideActivity", "onPageScrolled: " + position + " / " + positionOffset + " / " + positionOffsetPixels + " / " + swipeState);

                // Any scroll that leaves page 2's rest position drops the gesture back to 0, so
                // swiping back toward page 1 cancels the exit.
                if (swipeState == 1 || swipeState == 2) {
                    // 当前state分支已经拖动到viewpager最后一页
                    if (position == 2 && positionOffset == 0 && positionOffsetPixels == 0) {
                        // 已经到达第三页，并且不能再继续滚动
                        swipeState = 2;
                    } else {
                        // 没有停在第三页
                        swipeState = 0;
                    }
                } else {
                    // 当前state分支拖动viewpager非最后一页
                    swipeState = 0;
                }
            }

            // The title and the visibility of the icon row follow the selected page; the icon row
            // is visible only on page 0.
            @Override
            public void onPageSelected(int position) {
                int pos = position % pages.size();

                if (pos == 0) {
                    binding.tvTitle.setText(Html.fromHtml(getString(R.string.Help_you_unlock_self_exporession)));
                    binding.llIcon.setVisibility(View.VISIBLE);
                } else if (pos == 1) {
                    binding.llIcon.setVisibility(View.GONE);
                    binding.tvTitle.setText(Html.fromHtml(getString(R.string.All_you_need_is_in_unipixel)));
                } else {
                    binding.llIcon.setVisibility(View.GONE);
                    binding.tvTitle.setText(Html.fromHtml(getString(R.string.Character_Maker_and_Generate)));
                }
            }
        });
        // Keeping all three pages alive means the video page and its surface are not torn down
        // when the user is on page 0.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are never removed in destroyItem, so the same three views are reused and
                // never rebuilt.
                View view = pages.get(position % pages.size());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });

        // The first page's title is set directly here; the listener's onPageSelected only takes
        // care of later page changes.
        viewPager.setCurrentItem(0);
        binding.tvTitle.setText(Html.fromHtml(getString(R.string.Help_you_unlock_self_exporession)));
    }

    /**
     * tvTitle is routed here too, but only a tvNext click has any effect.
     */
    @OnClick({R.id.tvNext, R.id.tvTitle})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tvNext) {
            // On the last page, tvNext leaves the guide; on earlier pages it animates to the next
            // page.
            if (viewPager.getCurrentItem() >= pages.size() - 1) {
                // 最后一页，next 触发跳转页面
                binding.tvNext.setEnabled(false);
                //防止重复点击
                binding.tvNext.postDelayed(() -> enableNextButton(), 1000);
                proceedToVip();
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    }

    /**
     * Runs one second after the last-page click; it checks whether the activity has been destroyed
     * or is finishing because the delayed post can arrive after the screen is gone.
     */
    private void enableNextButton() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (binding != null) {
            binding.tvNext.setEnabled(true);
        }

    }

    /**
     * Marks the guide as no longer to be shown before anything else, so both exits leave the same
     * state. Users with access skip the paywall entirely.
     */
    private void proceedToVip() {
        StatusData.getInstance().setShowSplashGuide(false);
        if (BillingManager2.hasAnyAccess()) {
            SplashActivity.goToMain(this, true);
            return;
        }
        // -1: no paywall version has been assigned yet
        splashVersion = PrefsManager.getInstance().getDefaultStore().getInt("SP_SPLASH_VERSION", -1);
        if (splashVersion == -1) {
            Config config = ConfigManager.getInstance().getConfig();
            if (config == null) {
                splashVersion = 0;
                VipActivity.startVipFromMint(SplashGuideActivity.this, 2, requestCode);
            } else {
                // versionA and versionB act as cumulative thresholds: with versionA 30 and
                // versionB 70, a draw of 50 picks version 1 and a draw of 80 picks version 2.
                // Without a config, version 0 is used.
                int nextInt = RandomUtils.nextInt(0, 99);
                if (nextInt < config.versionA) {
                    splashVersion = 0;
                    VipActivity.startVipFromMint(SplashGuideActivity.this, 2, requestCode);
                } else if (nextInt < config.versionB) {
                    splashVersion = 1;
                    VipBActivity.startForResult(SplashGuideActivity.this, 22, requestCode);
                } else {
                    splashVersion = 2;
                    VipCActivity.launch(SplashGuideActivity.this, 23, requestCode);
                }
            }

            // Saved only when the version was just assigned here; the else branch reads it and
            // does not write.
            PrefsManager.getInstance().getDefaultStore().putInt("SP_SPLASH_VERSION", splashVersion);
        } else {
            // A stored value other than 0, 1 or 2 launches no screen.
            if (splashVersion == 0) {
                VipActivity.startVipFromMint(SplashGuideActivity.this, 2, requestCode);
            } else if (splashVersion == 1) {
                VipBActivity.startForResult(SplashGuideActivity.this, 22, requestCode);
            } else if (splashVersion == 2) {
                VipCActivity.launch(SplashGuideActivity.this, 23, requestCode);
            }
        }
    }

    /**
     * Any result for requestCode leads to the main screen; other request codes go to the default
     * handling.
     */
    @Override
    protected void onActivityResult(int requestCodeNow, int resultCode, Intent data) {
        // Any result from the paywall, whatever resultCode, moves on to the hub.
        if (requestCodeNow == requestCode) {
            SplashActivity.goToMain(this, true);
        } else {
            super.onActivityResult(requestCodeNow, resultCode, data);
        }
    }


    /**
     * The player is paused when the activity leaves the foreground and started again in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            Log.e("SplashGuideActivity", "onPause: ", e);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            Log.e("SplashGuideActivity", "onPause: ", e);
        }
    }

    /**
     * stop runs inside its own try block so an IllegalStateException from a player in the wrong
     * state still lets release and the null reset run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    Log.e("SplashGuideActivity", "onDestroy: ", e);
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // Released after the player, which may have been rendering to it.
            if (surface != null) {
                surface.release();
            }
        } catch (Exception e) {
            Log.e("SplashGuideActivity", "onPause: ", e);
        }
    }
}
