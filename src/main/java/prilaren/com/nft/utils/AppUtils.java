/*
 * Static helpers for channel flags, the version code, device and storage facts, language and
 * region codes, localized names, and opening links, share sheets and store pages. Most methods
 * read Build, the default Locale or AppContext.context on every call, so results follow locale
 * changes. Most failures become a fallback value (0, null, the default name, false) or a toast;
 * shareUrl catches nothing.
 */
package prilaren.com.nft.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.prilaren.utils.AppContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

import prilaren.com.nft.bean.template.LocalizedCategory;

/** App, device, locale and store helpers. */
public final class AppUtils {
    /** Store channel of this build (10 = the Huawei store); this build is the global one. */
    public static final int CHANNEL = 0;
    /**
     * Base profile pages opened by followInstagram and followPinterest.
     */
    private static final String INSTAGRAM_PAGE = "https://www.instagram.com/";
    private static final String PINTEREST_PAGE = "https://www.pinterest.com/";

    private AppUtils() {
    }

    // ---- build / channel ----
    public static int getChannel() { return CHANNEL; }
    public static int getChannelType() { return CHANNEL; }
    /**
     * This build answers false, so shouldFilterTemplates is false and shouldShowFindHint is true.
     */
    public static boolean isCnVersion() { return false; }
    public static boolean shouldFilterTemplates() { return isCnVersion(); }
    /** The UI style variant of the VIP pages; 0 is the default one. */
    public static int getStyleIndex() { return 0; }
    /** The "find more" hint under the gallery tab is for the global build. */
    public static boolean shouldShowFindHint() { return !isCnVersion(); }

    public static int getVersionCode() {
        try {
            Context c = AppContext.context;
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            // From Android P the long version code is read and cast to int, which keeps only its
            // low 32 bits; older releases read the int field.
            return (int) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode);
        } catch (Exception e) {
            // Any failure, including AppContext.context not yet set, yields 0.
            return 0;
        }
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Paths of picked files can be read directly before scoped storage (Android 10). */
    public static boolean isDirectFileAccess() {
        // True below API 29 only.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * Runs the command without a shell, so pipes and quoting are not interpreted. It returns
     * standard output with line breaks dropped and the ends trimmed: output lines "a" and "b" come
     * back as "ab". Any exception returns null.
     */
    public static String runCommand(String command) {
        try {
            Process p = Runtime.getRuntime().exec(command);
            StringBuilder sb = new StringBuilder();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) sb.append(line);
            }
            return sb.toString().trim();
        } catch (Exception e) {
            return null;
        }
    }

    /** Free space of the app's storage in MB. */
    public static long getAvailableSpaceMb() {
        try {
            // Falls back to the system data directory when no app context is set.
            java.io.File dir = AppContext.context != null ? AppContext.context.getFilesDir() : Environment.getDataDirectory();
            StatFs fs = new StatFs(dir.getPath());
            // Integer division floors to whole MB: 1.5 MB of free space reports 1.
            return fs.getAvailableBytes() / (1024 * 1024);
        } catch (Exception e) {
            // 0 also stands for a failed query.
            return 0;
        }
    }

    public static long getAvailableSize() { return getAvailableSpaceMb(); }

    // ---- locale ----
    /** 1 = simplified Chinese, 2 = traditional Chinese, 9 = Persian, 0 = any other language. */
    public static int getLanguageCode() {
        Locale l = Locale.getDefault();
        String lang = l.getLanguage();
        if ("zh".equals(lang)) {
            String script = l.getScript();
            String country = l.getCountry();
            // Traditional Chinese is chosen by the Hant script or a TW, HK or MO country, so zh-TW
            // without a script still gives 2. Any other zh locale, including one with no country,
            // gives 1.
            if ("Hant".equals(script) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) return 2;
            return 1;
        }
        if ("fa".equals(lang)) return 9;
        return 0;
    }

    /** 1 = mainland China, 2 = other Chinese regions, 0 = elsewhere. */
    public static int getRegionType() {
        // Reads only the country, so an English locale set to CN still gives 1.
        String country = Locale.getDefault().getCountry();
        if ("CN".equals(country)) return 1;
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) return 2;
        return 0;
    }

    /** The name for the current language, else the default name. */
    public static String getLocalizedName(LocalizedCategory lc, String def) {
        if (lc == null) return def;
        String v;
        switch (Locale.getDefault().getLanguage()) {
            // Traditional prefers zhHant then zh; simplified prefers zhHans then zh.
            case "zh": v = getLanguageCode() == 2 ? first(lc.zhHant, lc.zh) : first(lc.zhHans, lc.zh); break;
            case "ja": v = lc.ja; break;
            case "ms": v = lc.ms; break;
            case "es": v = lc.es; break;
            case "ru": v = lc.ru; break;
            // Both Indonesian codes map to the same field.
            case "in": case "id": v = lc.in; break;
            // Unlisted languages take the English name.
            default: v = lc.en;
        }
        // An empty or null pick falls back to def, not to English.
        return TextUtils.isEmpty(v) ? def : v;
    }

    /** From a language-code map ("en", "zh", …): the entry for the current language, else the default name. */
    public static String getLocalizedName(java.util.Map<String, String> names, String def) {
        if (names == null) return def;
        Locale l = Locale.getDefault();
        // The language-country key is tried first, e.g. "pt-BR", then the bare language "pt". With
        // no country, the first key is "pt-".
        String v = names.get(l.getLanguage() + "-" + l.getCountry());
        if (TextUtils.isEmpty(v)) v = names.get(l.getLanguage());
        return TextUtils.isEmpty(v) ? def : v;
    }

    /**
     * Aliases of getLocalizedName for callers using other names.
     */
    public static String getLocalizedText(LocalizedCategory lc, String def) { return getLocalizedName(lc, def); }
    public static String getLocalizedCategoryName(LocalizedCategory lc, String def) { return getLocalizedName(lc, def); }
    public static String localizeName(LocalizedCategory lc, String def) { return getLocalizedName(lc, def); }
    public static String localizeCategory(LocalizedCategory lc, String def) { return getLocalizedName(lc, def); }

    /** The Chinese name, else the default name. */
    public static String getZhName(LocalizedCategory lc, String def) {
        if (lc == null) return def;
        // Unlike the simplified branch above, zh is preferred over zhHans here.
        String v = first(lc.zh, lc.zhHans);
        return TextUtils.isEmpty(v) ? def : v;
    }

    private static String first(String a, String b) {
        // Returns a unless it is null or empty, otherwise b as is, which may itself be empty.
        return TextUtils.isEmpty(a) ? b : a;
    }

    // ---- links ----
    public static boolean openUri(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starting an activity from a non-activity context needs a new task.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            // Both a missing handler and a refused start show this toast and return false.
            ToastUtils.show("No app can open this link.");
            return false;
        }
    }

    public static boolean openUrl(Context context, String url) {
        // A null or empty url returns false without a toast.
        if (TextUtils.isEmpty(url)) return false;
        return openUri(context, Uri.parse(url));
    }

    public static boolean openBrowser(Context context, String url) { return openUrl(context, url); }

    public static void shareUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // A null title leaves the chooser's title to the system.
        Intent chooser = Intent.createChooser(intent, null);
        // The flag goes on the chooser, since that is the intent actually started.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /** The store page of a package: the market app, else the web store. */
    public static void openAppStore(Context context, String packageName) {
        try {
            // The market scheme is tried first. When no app handles it, the web store page is
            // opened through openUrl, which shows a toast if that fails too.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Aliases of openAppStore.
     */
    public static void openAppMarket(Context context, String packageName) { openAppStore(context, packageName); }
    public static void openStorePage(Context context, String packageName) { openAppStore(context, packageName); }
    public static void openMarket(Context context, String packageName) { openAppStore(context, packageName); }
    public static void goToMarket(Context context, String packageName) { openAppStore(context, packageName); }

    public static boolean followInstagram(Context context) { return openUrl(context, INSTAGRAM_PAGE); }
    public static boolean followPinterest(Context context) { return openUrl(context, PINTEREST_PAGE); }
    public static boolean openFollowPage(Context context) { return followInstagram(context); }
}
