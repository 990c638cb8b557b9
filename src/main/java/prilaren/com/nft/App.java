/*
 * Sets up the whole process in onCreate. On API 28 and later, each process other than the default
 * one gets its own WebView data directory. Then the context and screen metrics go into static
 * fields, and activity lifecycle events are fed to ActivityTracker. After that the ad, image,
 * analytics, billing and tool modules are initialised. Failures inside the main try block are only
 * printed, so startup still reaches billing and the rest. The current activity that the lifecycle
 * callbacks record is read later by the download-error callback, to decide where its dialog
 * appears.
 */
package prilaren.com.nft;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDex;

import com.common.AdManager;
import analytics.EventTracker;
import com.common.base.BaseModule;
import core.lib.server.ServerConfig;
import app.context.AppContextHolder;
import com.common.exception.ExceptionCatcher;
import com.common.exception.ExceptionHandler;
import com.common.extra.ExtraModule;
import com.common.tools.ToolsModule;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.weltetec.resutil.ResourceManager;
import com.dranonix.nft.R;
import com.prilaren.feedback.FeedbackManager;
import com.prilaren.utils.ESU;
import org.opencv.android.OpenCVLoader;
import app.wallet.ChainLinks;

import prilaren.com.nft.activity.mint.giveaway.GiveawayCardPool;
import prilaren.com.nft.ads.rewarded.RewardedAdManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.dialog.TipsSheetDialog;
import prilaren.com.nft.edit.ActivityTracker;
import prilaren.com.nft.edit.FeatureGate;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.ThreadUtils;

public class App extends Application {

    /**
     * Set in onCreate before any module setup that passes it on. It is volatile so that other
     * threads reading it see the stored Application.
     */
    public volatile static Context appContext;
    //屏幕宽
    public static int screenWidth;
    //带底部系统按钮的高
    public static int fullHeight;
    //去除顶部状态栏的高
    public static int contentHeight;
    //显示高
    public static int screenHeight;
    //状态栏高
    public static int statusBarHeight;
    //导航栏高
    public static int navigationBarHeight;

    /**
     * Copied from ESU.instance.nativeLoadFailed during onCreate. It is forced to true when an
     * UnsatisfiedLinkError escapes the setup block.
     */
    public static boolean esuEnabled;


    /**
     * Finds the running process's name by matching this process id against ActivityManager's list
     * of running processes. Returns null for a null context, when no entry matches, or when any
     * exception is thrown on the way (the exception is printed).
     */
    public static String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                if (procInfo.pid == android.os.Process.myPid()) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the display width and height, then derives the other heights from the system bar
     * sizes. For example, a display height of 2160, a status bar of 63 and a navigation bar of 126
     * give fullHeight 2286 and contentHeight 2097.
     */
    private void initScreenSize() {
        // 获取屏幕高宽
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();


        // Must run before the two sums below, because they read navigationBarHeight and
        // statusBarHeight.
        initSystemBarHeights();

        fullHeight = screenHeight + navigationBarHeight;
        contentHeight = screenHeight - statusBarHeight;

        Log.i("屏幕宽高-", "宽" + screenWidth + "总高" + fullHeight
                + ",高" + contentHeight + ",显示高" + screenHeight + ",状态栏" + statusBarHeight + ",导航栏" + navigationBarHeight);
    }

    /**
     * Looks up the platform dimension resources navigation_bar_height and status_bar_height by
     * name. An identifier of 0 means the resource does not exist, so that height is set to 0 and
     * the sums in initScreenSize stay defined.
     */
    private void initSystemBarHeights() {
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //获取NavigationBar的高度
            navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            navigationBarHeight = 0;
        }

        resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //获取StatusBar的高度
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        } else {
            statusBarHeight = 0;
        }
    }

    /**
     * Gives every process whose name differs from the package name its own WebView data directory
     * suffix, because processes of one app cannot share a WebView data directory. A null name from
     * getProcessName also takes this branch. Any exception is printed and ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static void setWebViewDataSuffix(Context context) {
        String processName = getProcessName(context);
        if (!context.getPackageName().equals(processName)) {// 判断不等于默认进程名称
            try {
                WebView.setDataDirectorySuffix(processName);// 一个进程一个独立目录
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Called only through ThreadUtils.execute in onCreate, and only if every earlier call in that
     * try block succeeded.
     */
    private void initGiveaway() {
        GiveawayCardPool.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so that classes in secondary dex files can be loaded by the
        // time the setup code touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // setWebViewDataSuffix needs API 28, and it must run before anything in this process uses
        // WebView, which is why it comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setWebViewDataSuffix(this);
        }


        App.appContext = this;
        initScreenSize();
        // Keeps ActivityTracker in step with the app's activities: add on create, mark as current
        // on resume, remove on destroy. The other callbacks do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                ActivityTracker.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ActivityTracker.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                ActivityTracker.getInstance().removeActivity(activity);
            }
        });

        // All of these calls share one try, so the first one that throws skips everything after
        // it, including the giveaway setup. UnsatisfiedLinkError is an Error, not an Exception, so
        // it needs its own catch; that catch also sets esuEnabled to true.
        try {
            ChainLinks.init(appContext);
            AdManager.init(this, AdConfig.buildAdConfig(getApplicationContext()));
            RewardedAdManager.setup(appContext, AdConfig.rewardAdId);
            esuEnabled = ESU.instance.nativeLoadFailed;
            // OpenCV's native library, which Color Splash, the Pixelizer and the cutouts use.
            OpenCVLoader.initDebug();
            EventTracker.getInstance().setContext(this);
            FeatureGate.getInstance().init();
            ResourceManager.init(this);
            AppContextHolder.setAppContext(this);
            BaseModule.init(this);
            CharacterStaticManager.migrateLegacyDir();
            ThreadUtils.execute(() -> initGiveaway());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            esuEnabled = true;
        }
        // Sits outside the try, so billing is set up even when the block above failed part way.
        BillingManager2.initialize(appContext);

        // Only registers the download-error callback; nothing is shown at this point.
        showNetworkErrorDialog();

        ToolsModule.init(false, this);

        // IS_DEBUG is false, so the else branch runs. In that branch, exceptions caught by
        // ExceptionCatcher are recorded with Firebase Crashlytics, with a delay setting of 300.
        if (BuildFlags.IS_DEBUG) {
            ExtraModule.init(false, this);
        } else {
            ExtraModule.init(false, this);
            ExceptionCatcher.setDelay(300L);
            ExceptionCatcher.setHandler(new ExceptionHandler() {
                @Override
                public void onException(Throwable throwable) {
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                }
            });
        }
    }


    /**
     * Registers a callback with ServerConfig for download errors. When it fires, it targets the
     * activity that ActivityTracker last saw resumed, and acts only if that activity is neither
     * destroyed nor finishing. The dialog is built and shown through runOnUiThread, so the
     * callback itself need not run on the main thread.
     */
    private void showNetworkErrorDialog() {
        ServerConfig.getInstance().setDownloadErrorCallback(() -> {
            Activity activity = ActivityTracker.getInstance().getCurrentActivity();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    TipsSheetDialog tipsSheetDialog = new TipsSheetDialog(activity, null, activity.getString(R.string.network_download_has_some_problem), activity.getString(R.string.ok), activity.getString(R.string.Give_feedback_to_us));
                    // The activity is checked again because it can finish between the dialog
                    // appearing and the tap. The feedback screen opens only on a live activity.
                    tipsSheetDialog.setCallback(() -> {
                        tipsSheetDialog.dismiss();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            FeedbackManager.getInstance().showFeedback(activity);
                        }
                    });
                    tipsSheetDialog.show();
                });
            }

        });
    }
}
