/*
 * Chooses which sale event, if any, is active and sets up its entry view. getCurrentEventType
 * reads the remote config and returns 0 for none, or 1, 2 or 3 for the christmas, new year and
 * countdown sales. setupSaleEntry uses that value to swap a plain view for the sale view and
 * controls its Lottie animation through a preference flag. It also wires a click that logs an
 * event and opens the matching activity.
 */
package prilaren.com.nft.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.airbnb.lottie.LottieAnimationView;
import com.prilaren.utils.Logger;

import prilaren.com.nft.activity.vip.VipChristmasActivity;
import prilaren.com.nft.activity.vip.VipCountdownActivity;
import prilaren.com.nft.activity.vip.VipNewYearActivity;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.analytics.ResultCallback;
import prilaren.com.nft.bean.Config;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.utils.prefs.PrefsStore;

public class SaleManager {
    /**
     * Here the store holds needAnimSaleIcon, which stays true until the first click on an animated
     * entry.
     */
    private static final PrefsStore prefs = PrefsManager.getInstance().getStore("SaleManager");

    public static int getCurrentEventType() {
        // On API 24 and 25 (N and N_MR1) no event is shown at all.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Logger.log("SaleManager", "initNewYearDialog: " + Build.VERSION.SDK_INT);
            return 0;
        }
        // 当前用于显示的活动入口
        int currentSaleEntryType = 0;
        Config config = ConfigManager.getInstance().getConfig();
        if (config == null) {
            return currentSaleEntryType;
        }
        long now = System.currentTimeMillis();

        // The sales are checked in a fixed order, so if two overlap the earlier one wins:
        // christmas over new year over countdown.
        if (config.christmasSale != null && config.christmasSale.isOnSale(now)) {
            currentSaleEntryType = 1;
        } else if (config.newYearSale != null && config.newYearSale.isOnSale(now)) {
            currentSaleEntryType = 2;
        } else if (config.countdownSale != null && config.countdownSale.isOnSale(now)) {
            currentSaleEntryType = 3;
        }
        Logger.log("SaleManager", "getCurrentEventType: " + currentSaleEntryType);
        return currentSaleEntryType;
    }

    /**
     * 动态更换活动图标或背景图
     *
     * @param normalView 可设置背景的活动入口，可为null，有活动时将被隐藏
     * @param saleView   Lottie活动入口，需要在此基础上进行显示逻辑控制
     */
    @UiThread
    public static int setupSaleEntry(@Nullable View normalView,
                                     @NonNull View saleView,
                                     String pageName) {
        // Paid-only users and the legacy mode see no sale entry, and normalView is left unchanged
        // here.
        if (BillingManager2.isPaidOnly() || StatusData.getInstance().isLegacyEnabled()) {
            saleView.setVisibility(View.GONE);
            return 0;
        }

        int currentSaleEntryType = getCurrentEventType();
        if (currentSaleEntryType == 0) {
            if (normalView != null) {
                normalView.setVisibility(View.VISIBLE);
            }
            saleView.setVisibility(View.GONE);
            return 0;
        }

        if (normalView != null) {
            normalView.setVisibility(View.GONE);
        }
        saleView.setVisibility(View.VISIBLE);

        boolean needAnim = prefs.getBoolean("needAnimSaleIcon", true);

        // Animation handling applies only when saleView is a LottieAnimationView; other views just
        // have their visibility toggled.
        final LottieAnimationView lottieAnim = (saleView instanceof LottieAnimationView) ? (LottieAnimationView) saleView : null;
        if (lottieAnim != null) {
            if (needAnim) {
                lottieAnim.playAnimation();
            } else {
                lottieAnim.cancelAnimation();
                // Progress 1 shows the last frame as a still icon.
                lottieAnim.setProgress(1f);
            }
        }

        final ResultCallback<Class> openActivity = (clz) -> {
            Context context = saleView.getContext();
            if (context == null) {
                return;
            }
            Intent intent = new Intent(context, clz);
            context.startActivity(intent);
        };
        saleView.setOnClickListener(v -> {
            // The event name joins one of two region labels, the page name and a fixed suffix.
            EventTracker.logEvent((StatusData.getInstance().isDevelopedCountry() ? "发达地区" : "其他地区") + "_" + pageName + "_活动入口");
            // The click uses the type captured at setup time, so a sale that ends later still
            // opens its page until setup runs again.
            switch (currentSaleEntryType) {
                case 1:
                    // 圣诞活动
                    openActivity.accept(VipChristmasActivity.class);
                    break;
                case 2:
                    openActivity.accept(VipNewYearActivity.class);
                    // 新年活动
                    break;
                case 3:
                    openActivity.accept(VipCountdownActivity.class);
                    // 倒计时优惠
                    break;
            }

            // The first click turns the animation off for good; later setups read false and show
            // the still frame.
            if (needAnim && lottieAnim != null) {
                prefs.putBoolean("needAnimSaleIcon", false);
                lottieAnim.cancelAnimation();
                lottieAnim.setProgress(1f);
            }
        });

        return currentSaleEntryType;
    }
}
