/*
 * Turns user actions across the app into named analytics events. Each static track or log method
 * builds an event name, usually a fixed literal, and passes it with a version string to logEvent,
 * which hands both to EventLogger and catches any Exception. None of the static methods reads the
 * singleton instance or its context, so events can be sent before setContext has run. A few
 * methods add a caller's string to the name or turn an integer count into a label, and these are
 * the only places where a name varies at run time. The eagerly created singleton just holds a
 * Context set through setContext.
 */
package analytics;

import android.content.Context;

import java.util.Locale;

/**
 * Holds no per-event state. Every event name and version is a literal or is built inside its own
 * method, so adding an event means adding one more static method that calls logEvent with false as
 * the third argument, as every method here does.
 */
public class EventTracker {
    /**
     * Assigned once in the static initializer when the class loads, before getInstance can be
     * reached, so getInstance cannot return null and every caller shares this one object.
     */
    private static final EventTracker INSTANCE;
    /**
     * Volatile, so a Context written through setContext on one thread is seen by later reads on
     * other threads. Because it is also public, code outside this class can assign it directly
     * without going through setContext.
     */
    public volatile Context context;

    static {
        INSTANCE = new EventTracker();
    }

    /**
     * Private, so INSTANCE is the only object of this class. The static tracking methods never
     * need an instance at all.
     */
    private EventTracker() {
        super();
    }

    /**
     * The abstract-feature completion-page events (mint, save, share) pass "2.0", while the
     * edit-page code and preview events and the export-code event pass "2.1". The version comes
     * from each method, not from the feature, so changing one method leaves the others alone.
     */
    public static void trackAiArtAbstractCompleteMint() {
        EventTracker.logEvent("AIArt_abstract功能_完成页_mint", "2.0", false);
    }

    public static void trackAiArtAbstractCompleteSave() {
        EventTracker.logEvent("AIArt_abstract功能_完成页_保存", "2.0", false);
    }

    public static void trackAiArtAbstractCompleteShare() {
        EventTracker.logEvent("AIArt_abstract功能_完成页_分享", "2.0", false);
    }

    /**
     * The code and preview sub-events of the edit page share the page's name as a prefix, so in
     * the collected data they can be grouped with the plain edit-page event logged by
     * trackAiArtAbstractEditPage.
     */
    public static void trackAiArtAbstractEditCode() {
        EventTracker.logEvent("AIArt_abstract功能_编辑页_代码", "2.1", false);
    }

    public static void trackAiArtAbstractEditPage() {
        EventTracker.logEvent("AIArt_abstract功能_编辑页", "2.0", false);
    }

    public static void trackAiArtAbstractEditPreview() {
        EventTracker.logEvent("AIArt_abstract功能_编辑页_预览", "2.1", false);
    }

    public static void trackAiArtAbstractExportCode() {
        EventTracker.logEvent("AIArt_abstract功能_完成页_导出代码", "2.1", false);
    }

    /**
     * The overall-save event is logged separately from the completion-page save, so one save
     * action may need both calls if both counters should move. The caller decides which to make.
     */
    public static void trackAiArtAbstractOverallSave() {
        EventTracker.logEvent("AIArt_abstract功能_总保存", "2.0", false);
    }

    /**
     * The preview save nests one level below the edit-page preview event, with the preview name as
     * its prefix, and passes "2.1" like the other edit-page sub-events of this feature.
     */
    public static void trackAiArtAbstractPreviewSave() {
        EventTracker.logEvent("AIArt_abstract功能_编辑页_预览_保存", "2.1", false);
    }

    /**
     * tpl is joined between the feature prefix and the save suffix by plain concatenation, with no
     * check. For example, tpl "neon" gives "AIArt_abstract功能_neon_保存". An empty tpl leaves two
     * underscores in a row, and a null tpl is written as the text "null".
     */
    public static void trackAiArtAbstractSave(String tpl) {
        EventTracker.logEvent("AIArt_abstract功能_" + tpl + "_保存", "2.0", false);
    }

    /**
     * The Dream completion-page events log names with only the Dream prefix and no abstract
     * segment, whatever the method names say. All three pass "2.0".
     */
    public static void trackAiArtDreamAbstractCompleteMint() {
        EventTracker.logEvent("AIArt_Dream功能_完成页_mint", "2.0", false);
    }

    public static void trackAiArtDreamAbstractCompleteSave() {
        EventTracker.logEvent("AIArt_Dream功能_完成页_保存", "2.0", false);
    }

    public static void trackAiArtDreamAbstractCompleteShare() {
        EventTracker.logEvent("AIArt_Dream功能_完成页_分享", "2.0", false);
    }

    public static void trackAiArtDreamEditCreateClick() {
        EventTracker.logEvent("AIArt_Dream功能_编辑页_create点击", "2.0", false);
    }

    /**
     * tpl is added after the create-click name, so tpl "x" gives "AIArt_Dream功能_编辑页_create点击_x".
     * This per-item event passes "2.1", while the plain create click above passes "2.0". A null
     * tpl appears as "null".
     */
    public static void trackAiArtDreamEditCreateClickItem(String tpl) {
        EventTracker.logEvent("AIArt_Dream功能_编辑页_create点击_" + tpl, "2.1", false);
    }

    /**
     * Opens the Dream create-click purchase family. The three methods below add the monthly,
     * one-time and yearly success suffixes to this same page name, so each outcome counts apart
     * from the page entry.
     */
    public static void trackAiArtDreamEditCreateClickPurchase() {
        EventTracker.logEvent("AIArt_Dream功能_编辑页_create点击_内购页", "2.0", false);
    }

    public static void trackAiArtDreamEditCreateClickPurchaseMonthly() {
        EventTracker.logEvent("AIArt_Dream功能_编辑页_create点击_内购页_月订阅成功", "2.0", false);
    }

    public static void trackAiArtDreamEditCreateClickPurchaseOnce() {
        EventTracker.logEvent("AIArt_Dream功能_编辑页_create点击_内购页_一次性成功", "2.0", false);
    }

    public static void trackAiArtDreamEditCreateClickPurchaseYearly() {
        EventTracker.logEvent("AIArt_Dream功能_编辑页_create点击_内购页_年订阅成功", "2.0", false);
    }

    /**
     * This entry event uses the plus-page prefix "加号_aiart_进入" rather than the AIArt_ prefix the
     * other AIArt methods use, so it does not sort with them by prefix.
     */
    public static void trackAiArtEnter() {
        EventTracker.logEvent("加号_aiart_进入", "2.0", false);
    }

    public static void trackAiArtGenerativeCompleteMint() {
        EventTracker.logEvent("AIArt_Generative功能_完成页_mint", "2.0", false);
    }

    public static void trackAiArtGenerativeCompleteSave() {
        EventTracker.logEvent("AIArt_Generative功能_完成页_保存", "2.0", false);
    }

    /**
     * The gif, mp4 and png completion-page saves are three fixed names. Any other format needs
     * trackAiArtGenerativeEditSaveFormat, which logs under the edit page rather than the
     * completion page.
     */
    public static void trackAiArtGenerativeCompleteSaveGif() {
        EventTracker.logEvent("AIArt_Generative功能_完成页_保存_gif", "2.0", false);
    }

    public static void trackAiArtGenerativeCompleteSaveMp4() {
        EventTracker.logEvent("AIArt_Generative功能_完成页_保存_mp4", "2.0", false);
    }

    public static void trackAiArtGenerativeCompleteSavePng() {
        EventTracker.logEvent("AIArt_Generative功能_完成页_保存_png", "2.0", false);
    }

    public static void trackAiArtGenerativeCompleteShare() {
        EventTracker.logEvent("AIArt_Generative功能_完成页_分享", "2.0", false);
    }

    /**
     * Export code on the generative completion page passes "2.1", like the abstract export, while
     * the other generative completion events pass "2.0".
     */
    public static void trackAiArtGenerativeCompleteExportCode() {
        EventTracker.logEvent("AIArt_Generative功能_完成页_导出代码", "2.1", false);
    }

    /**
     * The generative edit-page events mix versions: parameter adjust and save pass "2.0", while
     * code, preview and preview save pass "2.1".
     */
    public static void trackAiArtGenerativeEditAdjustParams() {
        EventTracker.logEvent("AIArt_Generative功能_编辑页_调节参数", "2.0", false);
    }

    public static void trackAiArtGenerativeEditCode() {
        EventTracker.logEvent("AIArt_Generative功能_编辑页_代码", "2.1", false);
    }

    public static void trackAiArtGenerativeEditPreview() {
        EventTracker.logEvent("AIArt_Generative功能_编辑页_预览", "2.1", false);
    }

    public static void trackAiArtGenerativeEditPreviewSave() {
        EventTracker.logEvent("AIArt_Generative功能_编辑页_预览_保存", "2.1", false);
    }

    public static void trackAiArtGenerativeEditSave() {
        EventTracker.logEvent("AIArt_Generative功能_编辑页_保存", "2.0", false);
    }

    /**
     * Opens the generative selected-effect purchase family. The monthly, one-time and yearly
     * methods below add their success suffixes to this page name.
     */
    public static void trackAiArtGenerativeEditSelectedEffectPurchase() {
        EventTracker.logEvent("AIArt_Generative功能_编辑页_选中效果_内购页", "2.0", false);
    }

    public static void trackAiArtGenerativeEditSelectedEffectPurchaseMonthly() {
        EventTracker.logEvent("AIArt_Generative功能_编辑页_选中效果_内购页_月订阅成功", "2.0", false);
    }

    public static void trackAiArtGenerativeEditSelectedEffectPurchaseOnce() {
        EventTracker.logEvent("AIArt_Generative功能_编辑页_选中效果_内购页_一次性成功", "2.0", false);
    }

    public static void trackAiArtGenerativeEditSelectedEffectPurchaseYearly() {
        EventTracker.logEvent("AIArt_Generative功能_编辑页_选中效果_内购页_年订阅成功", "2.0", false);
    }

    /**
     * Builds the name with String.format and %s. For a plain String, %s ignores the locale, so
     * Locale.getDefault has no effect on the result. For example, "mp4" gives
     * "AIArt_Generative功能_编辑页_保存_mp4". A null formatType is written as "null".
     */
    public static void trackAiArtGenerativeEditSaveFormat(String formatType) {
        EventTracker.logEvent(
                String.format(Locale.getDefault(), "AIArt_Generative功能_编辑页_保存_%s", new Object[]{formatType}),
                "2.0", false);
    }

    /**
     * The home-page click events for the abstract, dream, generative, plus and template entries
     * each log one fixed name under the AIArt_主页_ prefix, all with "2.0".
     */
    public static void trackAiArtHomeAbstractFeatureClick() {
        EventTracker.logEvent("AIArt_主页_abstract功能点击", "2.0", false);
    }

    public static void trackAiArtHomeDreamClick() {
        EventTracker.logEvent("AIArt_主页_dream功能点击", "2.0", false);
    }

    public static void trackAiArtHomeGenerativeClick() {
        EventTracker.logEvent("AIArt_主页_generative功能点击", "2.0", false);
    }

    public static void trackAiArtHomePlusClick() {
        EventTracker.logEvent("AIArt_主页_加号点击", "2.0", false);
    }

    public static void trackAiArtHomeTemplateClick() {
        EventTracker.logEvent("AIArt_主页_模板点击", "2.0", false);
    }

    /**
     * Same String.format pattern as the save-format tracker. tpl "t1" gives "AIArt_主页_模板点击_t1",
     * next to the plain template-click name logged by trackAiArtHomeTemplateClick.
     */
    public static void trackAiArtHomeTemplateClickFormat(String tpl) {
        EventTracker.logEvent(String.format(Locale.getDefault(), "AIArt_主页_模板点击_%s", new Object[]{tpl}),
                "2.0", false);
    }

    /**
     * The plus-page completion events (mint, save, share) use the 加号页 prefix. They are separate
     * from trackAiArtPlusCompletePageShare further down, which logs its own prefix-free name with
     * an empty version.
     */
    public static void trackAiArtPlusCompleteMint() {
        EventTracker.logEvent("AIArt_加号页_完成页_mint", "2.0", false);
    }

    public static void trackAiArtPlusCompleteSave() {
        EventTracker.logEvent("AIArt_加号页_完成页_保存", "2.0", false);
    }

    public static void trackAiArtPlusCompleteShare() {
        EventTracker.logEvent("AIArt_加号页_完成页_分享", "2.0", false);
    }

    public static void trackAiArtPlusCreateClick() {
        EventTracker.logEvent("AIArt_加号页_create点击", "2.0", false);
    }

    /**
     * Opens the plus-page create-click purchase family. Monthly, one-time and yearly success each
     * add their suffix to this name.
     */
    public static void trackAiArtPlusCreateClickPurchase() {
        EventTracker.logEvent("AIArt_加号页_create点击_内购页", "2.0", false);
    }

    public static void trackAiArtPlusCreateClickPurchaseMonthly() {
        EventTracker.logEvent("AIArt_加号页_create点击_内购页_月订阅成功", "2.0", false);
    }

    public static void trackAiArtPlusCreateClickPurchaseOnce() {
        EventTracker.logEvent("AIArt_加号页_create点击_内购页_一次性成功", "2.0", false);
    }

    public static void trackAiArtPlusCreateClickPurchaseYearly() {
        EventTracker.logEvent("AIArt_加号页_create点击_内购页_年订阅成功", "2.0", false);
    }

    public static void trackAiArtPlusCustom() {
        EventTracker.logEvent("AIArt_加号页_自定义", "2.0", false);
    }

    /**
     * The generate-again, loading-return and save events on the plus page are independent single
     * counters. Nothing here links them or enforces an order between them.
     */
    public static void trackAiArtPlusGenerateAgain() {
        EventTracker.logEvent("AIArt_加号页_GenerateAgain", "2.0", false);
    }

    public static void trackAiArtPlusLoadingReturn() {
        EventTracker.logEvent("AIArt_加号页_loading返回", "2.0", false);
    }

    public static void trackAiArtPlusSave() {
        EventTracker.logEvent("AIArt_加号页_保存", "2.0", false);
    }

    /**
     * Opens the template-click purchase family, which has no feature prefix segment after AIArt.
     * Its three success methods follow.
     */
    public static void trackAiArtTemplateClickInPurchase() {
        EventTracker.logEvent("AIArt_模板点击_内购页", "2.0", false);
    }

    public static void trackAiArtTemplateClickPurchaseMonthly() {
        EventTracker.logEvent("AIArt_模板点击_内购页_月订阅成功", "2.0", false);
    }

    public static void trackAiArtTemplateClickPurchaseOnce() {
        EventTracker.logEvent("AIArt_模板点击_内购页_一次性成功", "2.0", false);
    }

    public static void trackAiArtTemplateClickPurchaseYearly() {
        EventTracker.logEvent("AIArt_模板点击_内购页_年订阅成功", "2.0", false);
    }

    /**
     * The AIFilter events use the art_ prefix and pass "1.9".
     */
    public static void trackAiFilterCheckIn() {
        EventTracker.logEvent("art_AIFilter_打勾", "1.9", false);
    }

    public static void trackAiFilterStart() {
        EventTracker.logEvent("art_AIFilter_开始", "1.9", false);
    }

    public static void trackAiFilterStartPurchase() {
        EventTracker.logEvent("art_AIFilter_开始_内购页", "1.9", false);
    }

    public static void trackAiFilterStartPurchaseMonthly() {
        EventTracker.logEvent("art_AIFilter_开始_内购页_月订阅成功", "1.9", false);
    }

    public static void trackAiFilterStartPurchaseYearly() {
        EventTracker.logEvent("art_AIFilter_开始_内购页_年订阅成功", "1.9", false);
    }

    /**
     * Whatever its name says, this method logs the one-time subscription success name ending in
     * 一次性订阅成功. The yearly success is logged by trackAiFilterStartPurchaseYearly just above.
     */
    public static void trackAiFilterStartPurchaseYearlyOnce() {
        EventTracker.logEvent("art_AIFilter_开始_内购页_一次性订阅成功", "1.9", false);
    }

    /**
     * The questionnaire click from the home banner passes "1.7", like the profile, settings and
     * popup questionnaire events below, while the other home-page clicks pass "1.9".
     */
    public static void trackAppHomeBannerQuestionnaireClick() {
        EventTracker.logEvent("应用主页banner_点击问卷", "1.7", false);
    }

    public static void trackAppHomeLearnClick() {
        EventTracker.logEvent("应用主页_learn_点击", "1.9", false);
    }

    public static void trackAppHomeOpenseaClick() {
        EventTracker.logEvent("应用主页_opensea_点击", "1.9", false);
    }

    /**
     * The first, second and third special-slot clicks are three fixed names. The caller picks the
     * method that matches the slot, since no index is passed here.
     */
    public static void trackAppHomeSpecialFirstClick() {
        EventTracker.logEvent("应用主页_special_第一个点击", "1.9", false);
    }

    public static void trackAppHomeSpecialSecondClick() {
        EventTracker.logEvent("应用主页_special_第二个点击", "1.9", false);
    }

    public static void trackAppHomeSpecialThirdClick() {
        EventTracker.logEvent("应用主页_special_第三个点击", "1.9", false);
    }

    /**
     * The batch-edit events mix versions: the collection and create events pass "2.1", and the
     * rest pass "1.8".
     */
    public static void trackBatchAlreadyCollectionClick() {
        EventTracker.logEvent("批量编辑_已有collection_点击", "2.1", false);
    }

    public static void trackBatchCreateNewStart() {
        EventTracker.logEvent("批量编辑_新创建_开始", "2.1", false);
    }

    public static void trackBatchCreateZipPackage() {
        EventTracker.logEvent("批量编辑_生成压缩包", "1.8", false);
    }

    public static void trackBatchEditComplete() {
        EventTracker.logEvent("批量编辑_完成", "1.8", false);
    }

    public static void trackBatchEditCreateClick() {
        EventTracker.logEvent("批量编辑_新创建_点击", "2.1", false);
    }

    public static void trackBatchEditInPopupShow() {
        EventTracker.logEvent("批量编辑_内购弹窗弹出", "1.8", false);
    }

    public static void trackBatchEditVersionPurchase() {
        EventTracker.logEvent("批量编辑_编辑版本内购页", "1.8", false);
    }

    public static void trackBatchEditVersionPurchaseMonthly() {
        EventTracker.logEvent("批量编辑_编辑版本内购页_月订阅成功", "1.8", false);
    }

    public static void trackBatchEditVersionPurchaseOnce() {
        EventTracker.logEvent("批量编辑_编辑版本内购页_一次性成功", "1.8", false);
    }

    public static void trackBatchEditVersionPurchaseYearly() {
        EventTracker.logEvent("批量编辑_编辑版本内购页_年订阅成功", "1.8", false);
    }

    public static void trackBatchEnterEditPage() {
        EventTracker.logEvent("批量编辑_进入编辑页", "1.8", false);
    }

    public static void trackBatchEnterExportPage() {
        EventTracker.logEvent("批量编辑_进入导出页", "1.8", false);
    }

    /**
     * The export size ranges (under 1k, 1k to 5k, 5k to 10k) are fixed names. This class never
     * sees the count, so the caller must classify it and call exactly one of these methods.
     */
    public static void trackBatchExport1kTo5k() {
        EventTracker.logEvent("批量编辑_导出_1千到5千", "1.8", false);
    }

    public static void trackBatchExport5kTo10k() {
        EventTracker.logEvent("批量编辑_导出_5千到1万", "1.8", false);
    }

    public static void trackBatchExportAllClick() {
        EventTracker.logEvent("批量编辑_点击导出全部", "1.8", false);
    }

    public static void trackBatchExportClick() {
        EventTracker.logEvent("批量编辑_点击导出", "1.8", false);
    }

    public static void trackBatchExportLessThan1k() {
        EventTracker.logEvent("批量编辑_导出_小于1千", "1.8", false);
    }

    /**
     * A midway export failure has its own counter, separate from trackBatchEditComplete, so a
     * failed run counts here and not as a completion.
     */
    public static void trackBatchExportMidwayFail() {
        EventTracker.logEvent("批量编辑_导出_中途失败", "1.8", false);
    }

    public static void trackBatchScarcityClick() {
        EventTracker.logEvent("批量编辑_稀有度点击", "1.8", false);
    }

    /**
     * The candy-machine events, and the home-page candy-machine button further down, all pass
     * "1.5".
     */
    public static void trackCandyMachineDcClick() {
        EventTracker.logEvent("糖果机_DC点击", "1.5", false);
    }

    public static void trackCandyMachineEnter() {
        EventTracker.logEvent("糖果机_进入", "1.5", false);
    }

    public static void trackCandyMachinePurchaseClick() {
        EventTracker.logEvent("糖果机_购买_点击", "1.5", false);
    }

    public static void trackCandyMachinePurchaseSuccess() {
        EventTracker.logEvent("糖果机_购买_成功购买", "1.5", false);
    }

    public static void trackCandyMachineTwitterClick() {
        EventTracker.logEvent("糖果机_推特点击", "1.5", false);
    }

    /**
     * The dangerous-contract and normal-contract calls are two exclusive names. The caller decides
     * which one applies before logging.
     */
    public static void trackCastCallDangerContract() {
        EventTracker.logEvent("铸造_调用危险合约", "1.7", false);
    }

    public static void trackCastCallNormalContract() {
        EventTracker.logEvent("铸造_调用正常合约", "1.7", false);
    }

    /**
     * Opens the cast core-version purchase family, with "1.2" for the page and all three success
     * outcomes.
     */
    public static void trackCastCoreVersionPurchase() {
        EventTracker.logEvent("铸造_铸造版本内购页", "1.2", false);
    }

    public static void trackCastCoreVersionPurchaseMonthly() {
        EventTracker.logEvent("铸造_铸造版本内购页_月订阅成功", "1.2", false);
    }

    public static void trackCastCoreVersionPurchaseOnce() {
        EventTracker.logEvent("铸造_铸造版本内购页_一次性成功", "1.2", false);
    }

    public static void trackCastCoreVersionPurchaseYearly() {
        EventTracker.logEvent("铸造_铸造版本内购页_年订阅成功", "1.2", false);
    }

    public static void trackCastHomeClick() {
        EventTracker.logEvent("铸造_首页点击", "1.2", false);
    }

    /**
     * The polygon front-end cast flow logs its steps (wallet popup, login, go to login, gas fee,
     * gas success, network error, switch success, success, failure) as separate names. Nothing
     * here checks their order.
     */
    public static void trackCastPolygonCastFail() {
        EventTracker.logEvent("铸造_polygon前端铸造_铸造失败", "1.2", false);
    }

    public static void trackCastPolygonCastGasFee() {
        EventTracker.logEvent("铸造_polygon前端铸造_去钱包支付gas费", "1.2", false);
    }

    public static void trackCastPolygonCastGasFeeSuccess() {
        EventTracker.logEvent("铸造_polygon前端铸造_去钱包支付gas费_成功", "1.2", false);
    }

    public static void trackCastPolygonCastPopupWallet() {
        EventTracker.logEvent("铸造_polygon前端铸造_铸造前弹出钱包", "1.2", false);
    }

    public static void trackCastPolygonCastPopupWalletLoginSuccess() {
        EventTracker.logEvent("铸造_polygon前端铸造_铸造前弹出钱包_登录成功", "1.2", false);
    }

    public static void trackCastPolygonCastPopupWalletLogout() {
        EventTracker.logEvent("铸造_polygon前端铸造_铸造前弹出钱包_去登录", "1.2", false);
    }

    public static void trackCastPolygonCastSuccess() {
        EventTracker.logEvent("铸造_polygon前端铸造_铸造成功", "1.2", false);
    }

    public static void trackCastPolygonFrontendCast() {
        EventTracker.logEvent("铸造_polygon前端铸造", "1.2", false);
    }

    public static void trackCastPolygonNetworkError() {
        EventTracker.logEvent("铸造_polygon前端铸造_网络错误", "1.2", false);
    }

    public static void trackCastPolygonNetworkErrorSwitchSuccess() {
        EventTracker.logEvent("铸造_polygon前端铸造_网络错误_切换成功", "1.2", false);
    }

    /**
     * The polygon server-cast flow mirrors the front-end steps under its own 服务器铸造 prefix, so the
     * two paths stay apart in the data.
     */
    public static void trackCastPolygonServerCast() {
        EventTracker.logEvent("铸造_polygon服务器铸造", "1.2", false);
    }

    public static void trackCastPolygonServerCastFail() {
        EventTracker.logEvent("铸造_polygon服务器铸造_铸造失败", "1.2", false);
    }

    public static void trackCastPolygonServerCastNetworkError() {
        EventTracker.logEvent("铸造_polygon服务器铸造_网络错误", "1.2", false);
    }

    public static void trackCastPolygonServerCastNetworkErrorSwitchSuccess() {
        EventTracker.logEvent("铸造_polygon服务器铸造_网络错误_切换成功", "1.2", false);
    }

    public static void trackCastPolygonServerCastPopupWallet() {
        EventTracker.logEvent("铸造_polygon服务器铸造_铸造前弹出钱包", "1.2", false);
    }

    public static void trackCastPolygonServerCastPopupWalletLoginSuccess() {
        EventTracker.logEvent("铸造_polygon服务器铸造_铸造前弹出钱包_登录成功", "1.2", false);
    }

    public static void trackCastPolygonServerCastPopupWalletLogout() {
        EventTracker.logEvent("铸造_polygon服务器铸造_铸造前弹出钱包_去登录", "1.2", false);
    }

    /**
     * The submit events of all three cast paths pass "1.6", while the other cast steps pass "1.2".
     */
    public static void trackCastPolygonServerCastSubmit() {
        EventTracker.logEvent("铸造_polygon服务器铸造_提交铸造", "1.6", false);
    }

    public static void trackCastPolygonServerCastSuccess() {
        EventTracker.logEvent("铸造_polygon服务器铸造_铸造成功", "1.2", false);
    }

    public static void trackCastPolygonSubmitCast() {
        EventTracker.logEvent("铸造_polygon前端铸造_提交铸造", "1.6", false);
    }

    /**
     * Chain selection (ethereum or polygon) and image selection are single fixed counters, logged
     * before the cast flows above.
     */
    public static void trackCastSelectEthereum() {
        EventTracker.logEvent("铸造_选以太坊", "1.2", false);
    }

    public static void trackCastSelectImage() {
        EventTracker.logEvent("铸造_选图", "1.2", false);
    }

    public static void trackCastSelectPolygon() {
        EventTracker.logEvent("铸造_选polygon", "1.2", false);
    }

    /**
     * The cm_3rdnft events mix English and Chinese segments in the literal names and pass "1.5".
     * Only the custom cutout add event here passes "1.8".
     */
    public static void trackCmAddNewProject() {
        EventTracker.logEvent("cm_3rdnft_addnewproject", "1.5", false);
    }

    public static void trackCmAddCustomCutout() {
        EventTracker.logEvent("cm_添加自定义切件", "1.8", false);
    }

    public static void trackCmClick() {
        EventTracker.logEvent("cm_点击", "1.4", false);
    }

    public static void trackCmClickSamples() {
        EventTracker.logEvent("cm_3rdnft_clicksamples", "1.5", false);
    }

    public static void trackCmEdit() {
        EventTracker.logEvent("cm_3rdnft_编辑", "1.5", false);
    }

    public static void trackCmEditOldProject() {
        EventTracker.logEvent("cm_3rdnft_editoldproject", "1.5", false);
    }

    public static void trackCmSave() {
        EventTracker.logEvent("cm_3rdnft_保存", "1.5", false);
    }

    /**
     * Opens the cm_collection edit, export and save counters, and its edit-version purchase family
     * with monthly, one-time and yearly success, all at "1.4".
     */
    public static void trackCollectionEdit() {
        EventTracker.logEvent("cm_collection_编辑", "1.4", false);
    }

    public static void trackCollectionEditVersionPurchase() {
        EventTracker.logEvent("cm_collection_编辑版本内购页", "1.4", false);
    }

    public static void trackCollectionEditVersionPurchaseMonthly() {
        EventTracker.logEvent("cm_collection_编辑版本内购页_月订阅成功", "1.4", false);
    }

    public static void trackCollectionEditVersionPurchaseOnce() {
        EventTracker.logEvent("cm_collection_编辑版本内购页_一次性成功", "1.4", false);
    }

    public static void trackCollectionEditVersionPurchaseYearly() {
        EventTracker.logEvent("cm_collection_编辑版本内购页_年订阅成功", "1.4", false);
    }

    public static void trackCollectionExport() {
        EventTracker.logEvent("cm_collection_导出", "1.4", false);
    }

    public static void trackCollectionSave() {
        EventTracker.logEvent("cm_collection_保存", "1.4", false);
    }

    public static void trackCompletePageWatermarkPurchase() {
        EventTracker.logEvent("完成页水印_水印内购页", "1.9", false);
    }

    /**
     * Labels counts of 3 or less with their own digits and anything larger with one shared label.
     * For example, 2 gives "cm_创建tab次数_2" and 7 gives "cm_创建tab次数_大于3". Zero and negative counts
     * are not grouped: -1 gives "cm_创建tab次数_-1".
     */
    public static void trackCreateTabCountCheck(int count) {
        String label = "大于3";
        // The check is count <= 3 and not a range test, so every non-positive value also takes
        // this branch and becomes its own label.
        if(count <= 3) {
            label = Integer.toString(count);
        }

        EventTracker.logEvent("cm_创建tab次数_" + label, "1.6", false);
    }

    public static void trackCreateTabInfoPopup() {
        EventTracker.logEvent("cm_createtab_3rdinfopopup", "1.5", false);
    }

    /**
     * The 11 and 6 in these names are literal parts of the event strings. The caller must use the
     * method whose logged string matches the page shown, because the method names do not always
     * match their strings.
     */
    public static void trackCustomCutout11EditVersionPurchase() {
        EventTracker.logEvent("cm_自定义切件11_编辑版本内购页", "1.8", false);
    }

    public static void trackCustomCutout11EditVersionPurchaseOnce() {
        EventTracker.logEvent("cm_自定义切件11_编辑版本内购页_一次性成功", "1.8", false);
    }

    public static void trackCustomCutout11EditVersionPurchaseYearly() {
        EventTracker.logEvent("cm_自定义切件11_编辑版本内购页_年订阅成功", "1.8", false);
    }

    public static void trackCustomCutoutEditPurchaseClick() {
        EventTracker.logEvent("cm_自定义切件6_编辑版本内购页", "1.8", false);
    }

    /**
     * This method logs the 自定义切件11 monthly success name. The 6-variant monthly success is logged
     * by trackCustomCutoutEditPurchaseMonthlyDone.
     */
    public static void trackCustomCutoutEditPurchaseMonthly() {
        EventTracker.logEvent("cm_自定义切件11_编辑版本内购页_月订阅成功", "1.8", false);
    }

    public static void trackCustomCutoutEditPurchaseMonthlyDone() {
        EventTracker.logEvent("cm_自定义切件6_编辑版本内购页_月订阅成功", "1.8", false);
    }

    public static void trackCustomCutoutEditPurchaseOnce() {
        EventTracker.logEvent("cm_自定义切件6_编辑版本内购页_一次性成功", "1.8", false);
    }

    public static void trackCustomCutoutEditPurchaseYearly() {
        EventTracker.logEvent("cm_自定义切件6_编辑版本内购页_年订阅成功", "1.8", false);
    }

    /**
     * Opens the custom-import purchase family, with "1.4" for the page and its three success
     * outcomes.
     */
    public static void trackCustomCutoutImportPurchase() {
        EventTracker.logEvent("cm_自定义导入_编辑版本内购页", "1.4", false);
    }

    public static void trackCustomCutoutImportPurchaseMonthly() {
        EventTracker.logEvent("cm_自定义导入_编辑版本内购页_月订阅成功", "1.4", false);
    }

    public static void trackCustomCutoutImportPurchaseOnce() {
        EventTracker.logEvent("cm_自定义导入_编辑版本内购页_一次性成功", "1.4", false);
    }

    public static void trackCustomCutoutImportPurchaseYearly() {
        EventTracker.logEvent("cm_自定义导入_编辑版本内购页_年订阅成功", "1.4", false);
    }

    /**
     * The cutout-import completion events (the generic one and the project one further down) pass
     * "1.8". The picskit edit event passes "1.4".
     */
    public static void trackCutoutImportComplete() {
        EventTracker.logEvent("cm_切件导入_完成", "1.8", false);
    }

    public static void trackCutoutPicskitEdit() {
        EventTracker.logEvent("cm_切件_picskit编辑", "1.4", false);
    }

    /**
     * The edit events (canvas, home click, select image, save, save success) pass "1.2". Save and
     * save success are separate names, so failed saves show as the gap between the two counts.
     */
    public static void trackEditCanvas() {
        EventTracker.logEvent("编辑_画布", "1.2", false);
    }

    /**
     * The free-NFT popup and its discord and twitter clicks on the edit-complete page pass "1.9",
     * like the auto-shown social popup events that follow.
     */
    public static void trackEditCompleteFreeNftDcClick() {
        EventTracker.logEvent("编辑完成页_freenft弹窗_dc点击", "1.9", false);
    }

    public static void trackEditCompleteFreeNftPopup() {
        EventTracker.logEvent("编辑完成页_freenft弹窗", "1.9", false);
    }

    public static void trackEditCompleteFreeNftTwClick() {
        EventTracker.logEvent("编辑完成页_freenft弹窗_tw点击", "1.9", false);
    }

    public static void trackEditCompleteSocialAutoDcClick() {
        EventTracker.logEvent("编辑完成页_社媒导量弹窗自动出现_dc点击", "1.9", false);
    }

    public static void trackEditCompleteSocialAutoTwClick() {
        EventTracker.logEvent("编辑完成页_社媒导量弹窗自动出现_tw点击", "1.9", false);
    }

    public static void trackEditCompleteSocialPopupAuto() {
        EventTracker.logEvent("编辑完成页_社媒导量弹窗自动出现", "1.9", false);
    }

    public static void trackEditEditVersionPurchase() {
        EventTracker.logEvent("编辑_编辑版本内购页", "1.2", false);
    }

    public static void trackEditEditVersionPurchaseMonthly() {
        EventTracker.logEvent("编辑_编辑版本内购页_月订阅成功", "1.2", false);
    }

    public static void trackEditEditVersionPurchaseOnce() {
        EventTracker.logEvent("编辑_编辑版本内购页_一次性成功", "1.2", false);
    }

    public static void trackEditEditVersionPurchaseYearly() {
        EventTracker.logEvent("编辑_编辑版本内购页_年订阅成功", "1.2", false);
    }

    public static void trackEditHomeClick() {
        EventTracker.logEvent("编辑_首页点击", "1.2", false);
    }

    /**
     * The edit-page watermark purchase event differs from the completion-page one earlier only in
     * its page prefix.
     */
    public static void trackEditPageWatermark() {
        EventTracker.logEvent("编辑页水印_水印内购页", "1.9", false);
    }

    public static void trackEditSave() {
        EventTracker.logEvent("编辑_保存", "1.2", false);
    }

    public static void trackEditSaveSuccess() {
        EventTracker.logEvent("编辑_保存成功", "1.2", false);
    }

    public static void trackEditSelectImage() {
        EventTracker.logEvent("编辑_选图", "1.2", false);
    }

    /**
     * The 31 in the workflow-file names is part of the literal string, not a computed value. The
     * page and its three success events pass "1.8".
     */
    public static void trackEditableWorkflowFile31EditVersionPurchase() {
        EventTracker.logEvent("cm_工程文件31_编辑版本内购页", "1.8", false);
    }

    public static void trackEditableWorkflowFile31EditVersionPurchaseMonthly() {
        EventTracker.logEvent("cm_工程文件31_编辑版本内购页_月订阅成功", "1.8", false);
    }

    public static void trackEditableWorkflowFile31EditVersionPurchaseOnce() {
        EventTracker.logEvent("cm_工程文件31_编辑版本内购页_一次性成功", "1.8", false);
    }

    public static void trackEditableWorkflowFile31EditVersionPurchaseYearly() {
        EventTracker.logEvent("cm_工程文件31_编辑版本内购页_年订阅成功", "1.8", false);
    }

    /**
     * The editor function-selection events are fixed per function. Only the art AIFilter effect
     * passes "1.9", and the rest pass "1.6".
     */
    public static void trackEditorEditPageSelectAdjust() {
        EventTracker.logEvent("Editor_编辑页_选中adjust功能", "1.6", false);
    }

    public static void trackEditorEditPageSelectCharacters() {
        EventTracker.logEvent("Editor_编辑页_选中Characters功能", "1.6", false);
    }

    public static void trackEditorEditPageSelectDrawing() {
        EventTracker.logEvent("Editor_编辑页_选中Drawing功能", "1.6", false);
    }

    public static void trackEditorEditPageSelectEffects() {
        EventTracker.logEvent("Editor_编辑页_选中Effects功能", "1.6", false);
    }

    public static void trackEditorEditPageSelectEffectsArtFilter() {
        EventTracker.logEvent("Editor_编辑页_选中Effects功能_art_AIFilter", "1.9", false);
    }

    public static void trackEditorEditPageSelectFit() {
        EventTracker.logEvent("Editor_编辑页_选中Fit功能", "1.6", false);
    }

    public static void trackEditorEditPageSelectStickers() {
        EventTracker.logEvent("Editor_编辑页_选中Srickers功能", "1.6", false);
    }

    public static void trackEditorEditPageSelectTemplates() {
        EventTracker.logEvent("Editor_编辑页_选中Templates功能", "1.6", false);
    }

    public static void trackEditorEditPageSelectText() {
        EventTracker.logEvent("Editor_编辑页_选中Text功能", "1.6", false);
    }

    public static void trackEditorEditPageSelectTools() {
        EventTracker.logEvent("Editor_编辑页_选中Tools功能", "1.6", false);
    }

    public static void trackEditorEnter() {
        EventTracker.logEvent("加号_Editor_进入", "1.6", false);
    }

    public static void trackEditorImportPageCanvasClick() {
        EventTracker.logEvent("Editor_导入页_点击canvas", "1.9", false);
    }

    public static void trackEditorImportPageCanvasImport() {
        EventTracker.logEvent("Editor_导入页_选择Canvas导入", "1.6", false);
    }

    /**
     * item is added after the canvas-import name with one underscore. For example, "square" gives
     * "Editor_导入页_选择Canvas导入_square". This variant passes "1.9", while the plain canvas import
     * passes "1.6".
     */
    public static void trackEditorImportPageCanvasImportItem(String item) {
        EventTracker.logEvent("Editor_导入页_选择Canvas导入_" + item, "1.9", false);
    }

    public static void trackEditorImportPageTemplateClick() {
        EventTracker.logEvent("Editor_导入页_点击template", "1.9", false);
    }

    public static void trackEditorImportPageTemplateImportSelect() {
        EventTracker.logEvent("Editor_导入页_选择图片导入", "1.6", false);
    }

    public static void trackEditorImportPageTemplateImportSelectTemplate() {
        EventTracker.logEvent("Editor_导入页_选择模板导入", "1.6", false);
    }

    /**
     * template and item are joined with single underscores and no escaping, so different pairs can
     * collide. For example, ("a_b", "c") and ("a", "b_c") both end in "_a_b_c". A null in either
     * slot is written as "null".
     */
    public static void trackEditorImportPageTemplateImportSelectTemplateItem(String template, String item) {
        EventTracker.logEvent("Editor_导入页_选择模板导入_" + template + "_" + item, "1.6", false);
    }

    /**
     * The ethereum cast events use the same step names as the polygon paths under their own
     * prefix. Submit passes "1.6", and the other steps pass "1.2".
     */
    public static void trackEthereumCastFail() {
        EventTracker.logEvent("铸造_以太坊铸造_铸造失败", "1.2", false);
    }

    public static void trackEthereumCastGasFee() {
        EventTracker.logEvent("铸造_以太坊铸造_去钱包支付gas费", "1.2", false);
    }

    public static void trackEthereumCastGasFeeSuccess() {
        EventTracker.logEvent("铸造_以太坊铸造_去钱包支付gas费_成功", "1.2", false);
    }

    public static void trackEthereumCastNetworkError() {
        EventTracker.logEvent("铸造_以太坊铸造_网络错误", "1.2", false);
    }

    public static void trackEthereumCastNetworkErrorSwitchSuccess() {
        EventTracker.logEvent("铸造_以太坊铸造_网络错误_切换成功", "1.2", false);
    }

    public static void trackEthereumCastPopupWallet() {
        EventTracker.logEvent("铸造_以太坊铸造_铸造前弹出钱包", "1.2", false);
    }

    public static void trackEthereumCastPopupWalletLoginSuccess() {
        EventTracker.logEvent("铸造_以太坊铸造_铸造前弹出钱包_登录成功", "1.2", false);
    }

    public static void trackEthereumCastPopupWalletLogout() {
        EventTracker.logEvent("铸造_以太坊铸造_铸造前弹出钱包_去登录", "1.2", false);
    }

    public static void trackEthereumCastSubmit() {
        EventTracker.logEvent("铸造_以太坊铸造_提交铸造", "1.6", false);
    }

    public static void trackEthereumCastSuccess() {
        EventTracker.logEvent("铸造_以太坊铸造_铸造成功", "1.2", false);
    }

    /**
     * The flash-sale purchase family exists in several page versions: the base one at "1.3", then
     * the old, online and B versions at "2.0". Each version has its own entry and success names,
     * so they are counted apart.
     */
    public static void trackFlashSaleInPurchaseEnter() {
        EventTracker.logEvent("闪屏内购_进入", "1.3", false);
    }

    public static void trackFlashSaleInPurchaseMonthly() {
        EventTracker.logEvent("闪屏内购_月订阅成功", "1.3", false);
    }

    public static void trackFlashSaleInPurchaseOnce() {
        EventTracker.logEvent("闪屏内购_一次性成功", "1.3", false);
    }

    public static void trackFlashSaleInPurchaseYearly() {
        EventTracker.logEvent("闪屏内购_年订阅成功", "1.3", false);
    }

    public static void trackFlashSaleOldVersionEnter() {
        EventTracker.logEvent("闪屏内购页_旧版_进入", "2.0", false);
    }

    public static void trackFlashSaleOldVersionMonthly() {
        EventTracker.logEvent("闪屏内购页_旧版_月订阅成功", "2.0", false);
    }

    public static void trackFlashSaleOldVersionOnce() {
        EventTracker.logEvent("闪屏内购页_旧版_一次性成功", "2.0", false);
    }

    public static void trackFlashSaleOldVersionYearly() {
        EventTracker.logEvent("闪屏内购页_旧版_年订阅成功", "2.0", false);
    }

    public static void trackFlashSaleOnlineEnter() {
        EventTracker.logEvent("闪屏内购页_线上版_进入", "2.0", false);
    }

    public static void trackFlashSaleOnlineMonthly() {
        EventTracker.logEvent("闪屏内购页_线上版_月订阅成功", "2.0", false);
    }

    public static void trackFlashSaleOnlineOnceSuccess() {
        EventTracker.logEvent("闪屏内购页_线上版_一次性成功", "2.0", false);
    }

    public static void trackFlashSaleOnlineYearly() {
        EventTracker.logEvent("闪屏内购页_线上版_年订阅成功", "2.0", false);
    }

    /**
     * The B-version methods list one-time success before entry. Order in the class has no effect,
     * since each method is independent.
     */
    public static void trackFlashSaleBVersionOnce() {
        EventTracker.logEvent("闪屏内购页_B版_一次性成功", "2.0", false);
    }

    public static void trackFlashSaleBVersionEnter() {
        EventTracker.logEvent("闪屏内购页_B版_进入", "2.0", false);
    }

    public static void trackFlashSaleBVersionYearly() {
        EventTracker.logEvent("闪屏内购页_B版_年订阅成功", "2.0", false);
    }

    public static void trackFlashSaleBVersionMonthly() {
        EventTracker.logEvent("闪屏内购页_B版_月订阅成功", "2.0", false);
    }

    /**
     * The half-price yearly events trace trigger, home trigger, popup trigger, purchase page, buy
     * click and success as separate names, all at "1.9". The caller decides when each applies.
     */
    public static void trackHalfPriceYearlyActivityPopupClick() {
        EventTracker.logEvent("半价年订阅_活动弹窗_点击购买", "1.9", false);
    }

    public static void trackHalfPriceYearlyActivityPopupPurchase() {
        EventTracker.logEvent("半价年订阅_活动弹窗_内购页触发", "1.9", false);
    }

    public static void trackHalfPriceYearlyActivityPurchaseSuccess() {
        EventTracker.logEvent("半价年订阅_活动弹窗_购买成功", "1.9", false);
    }

    public static void trackHalfPriceYearlyActivityHomeTrigger() {
        EventTracker.logEvent("半价年订阅_活动弹窗_首页触发", "1.9", false);
    }

    public static void trackHalfPriceYearlyActivityTrigger() {
        EventTracker.logEvent("半价年订阅_活动弹窗_触发", "1.9", false);
    }

    public static void trackHalfPriceYearlyTrigger() {
        EventTracker.logEvent("半价年订阅_触发", "1.9", false);
    }

    public static void trackHomeCandyMachineClick() {
        EventTracker.logEvent("首页_糖果机按钮_click", "1.5", false);
    }

    /**
     * The home-page editable NFT info-edit and popup banner show and close events pass "1.5".
     */
    public static void trackHomeEditableNftInfoPageEdit() {
        EventTracker.logEvent("首页_EditableNFT_infopageedit", "1.5", false);
    }

    public static void trackHomePopupBannerClose() {
        EventTracker.logEvent("首页_popupbanner_close", "1.5", false);
    }

    public static void trackHomePopupBannerShow() {
        EventTracker.logEvent("首页_popupbanner_show", "1.5", false);
    }

    /**
     * Opens the import-all purchase family, with "1.8" for the page and its three success
     * outcomes.
     */
    public static void trackImportAllEditVersionPurchase() {
        EventTracker.logEvent("cm_importall_编辑版本内购页", "1.8", false);
    }

    public static void trackImportAllEditVersionPurchaseMonthly() {
        EventTracker.logEvent("cm_importall_编辑版本内购页_月订阅成功", "1.8", false);
    }

    public static void trackImportAllEditVersionPurchaseOnce() {
        EventTracker.logEvent("cm_importall_编辑版本内购页_一次性成功", "1.8", false);
    }

    public static void trackImportAllEditVersionPurchaseYearly() {
        EventTracker.logEvent("cm_importall_编辑版本内购页_年订阅成功", "1.8", false);
    }

    /**
     * The lottery events pass "1.9.1", a three-part string. logEvent passes it on unchanged and
     * does not parse it.
     */
    public static void trackLotteryCalendarClick() {
        EventTracker.logEvent("抽奖信息_日历功能_点击", "1.9.1", false);
    }

    public static void trackLotteryCalendarEnterPurchase() {
        EventTracker.logEvent("抽奖信息_日历功能_进入内购页", "1.9.1", false);
    }

    public static void trackLotteryCalendarSet() {
        EventTracker.logEvent("抽奖信息_日历功能_设置成功", "1.9.1", false);
    }

    public static void trackLotteryClick() {
        EventTracker.logEvent("抽奖信息_点击", "1.9.1", false);
    }

    public static void trackLotteryInPurchaseMonthly() {
        EventTracker.logEvent("抽奖信息_内购页_月订阅成功", "1.9.1", false);
    }

    public static void trackLotteryInPurchaseOnce() {
        EventTracker.logEvent("抽奖信息_内购页_一次性成功", "1.9.1", false);
    }

    public static void trackLotteryInPurchaseYearly() {
        EventTracker.logEvent("抽奖信息_内购页_年订阅成功", "1.9.1", false);
    }

    public static void trackLotteryJumpExternalLink() {
        EventTracker.logEvent("抽奖信息_跳转外链", "1.9.1", false);
    }

    public static void trackLotteryPaidInfoEnterPurchase() {
        EventTracker.logEvent("抽奖信息_付费信息_进入内购页", "1.9.1", false);
    }

    /**
     * The mint entry uses the 加号_ prefix and "1.6", like the editor, pixelizer and CM entries. The
     * mint social popup events pass "1.9".
     */
    public static void trackMintEnter() {
        EventTracker.logEvent("加号_Mint_进入", "1.6", false);
    }

    public static void trackMintSocialPopupAppear() {
        EventTracker.logEvent("Mint_社媒导量弹窗出现", "1.9", false);
    }

    public static void trackMintSocialPopupAppearDcClick() {
        EventTracker.logEvent("Mint_社媒导量弹窗出现_dc点击", "1.9", false);
    }

    public static void trackMintSocialPopupAppearTwClick() {
        EventTracker.logEvent("Mint_社媒导量弹窗出现_tw点击", "1.9", false);
    }

    /**
     * The airdrop popup on the NFT detail page and its discord and twitter clicks are three
     * independent counters.
     */
    public static void trackNftDetailAirdropDcClick() {
        EventTracker.logEvent("NFT详情页_Airdrop弹窗_dc点击", "1.9", false);
    }

    public static void trackNftDetailAirdropPopup() {
        EventTracker.logEvent("NFT详情页_Airdrop弹窗", "1.9", false);
    }

    public static void trackNftDetailAirdropTwClick() {
        EventTracker.logEvent("NFT详情页_Airdrop弹窗_tw点击", "1.9", false);
    }

    /**
     * Two name families share these methods: 付费切件 (paid cutout) and 付费预设 (paid preset). Go by the
     * logged string rather than the method name when picking one.
     */
    public static void trackPaidPresetEditVersionPurchase() {
        EventTracker.logEvent("cm_付费切件_编辑版本内购页", "1.4", false);
    }

    public static void trackPaidPresetEditVersionPurchaseMonthly() {
        EventTracker.logEvent("cm_付费切件_编辑版本内购页_月订阅成功", "1.4", false);
    }

    /**
     * Logs the 付费预设 purchase page entry itself, with no success suffix. The preset monthly success
     * is logged by trackPaidPresetEditVersionPurchaseMonthlySuccess.
     */
    public static void trackPaidPresetEditVersionPurchaseMonthlyDone() {
        EventTracker.logEvent("cm_付费预设_编辑版本内购页", "1.4", false);
    }

    public static void trackPaidPresetEditVersionPurchaseMonthlySuccess() {
        EventTracker.logEvent("cm_付费预设_编辑版本内购页_月订阅成功", "1.4", false);
    }

    public static void trackPaidPresetEditVersionPurchaseOnce() {
        EventTracker.logEvent("cm_付费切件_编辑版本内购页_一次性成功", "1.4", false);
    }

    public static void trackPaidPresetEditVersionPurchaseOnceSuccess() {
        EventTracker.logEvent("cm_付费预设_编辑版本内购页_一次性成功", "1.4", false);
    }

    public static void trackPaidPresetEditVersionPurchaseYearly() {
        EventTracker.logEvent("cm_付费切件_编辑版本内购页_年订阅成功", "1.4", false);
    }

    public static void trackPaidPresetEditVersionPurchaseYearlySuccess() {
        EventTracker.logEvent("cm_付费预设_编辑版本内购页_年订阅成功", "1.4", false);
    }

    /**
     * The pixel-edit click passes "1.3", while every other pixel-edit event here passes "2.2".
     */
    public static void trackPixelEditClick() {
        EventTracker.logEvent("像素编辑_点击", "1.3", false);
    }

    public static void trackPixelEditEditPageExport() {
        EventTracker.logEvent("像素编辑_编辑页导出", "2.2", false);
    }

    public static void trackPixelEditEnterEditPage() {
        EventTracker.logEvent("像素编辑_进入编辑页", "2.2", false);
    }

    public static void trackPixelEditFilterPageExport() {
        EventTracker.logEvent("像素编辑_滤镜页导出", "2.2", false);
    }

    public static void trackPixelEditInPurchase() {
        EventTracker.logEvent("像素编辑_内购页", "2.2", false);
    }

    public static void trackPixelEditInPurchaseMonthly() {
        EventTracker.logEvent("像素编辑_内购页_月订阅成功", "2.2", false);
    }

    public static void trackPixelEditInPurchaseOnce() {
        EventTracker.logEvent("像素编辑_内购页_一次性成功", "2.2", false);
    }

    public static void trackPixelEditInPurchaseYearly() {
        EventTracker.logEvent("像素编辑_内购页_年订阅成功", "2.2", false);
    }

    /**
     * The new-model, original-model, original-image and cutout pixel saves are four exclusive
     * names. The caller picks the one that matches the save mode.
     */
    public static void trackPixelEditNewModelSave() {
        EventTracker.logEvent("像素编辑_新模型保存", "2.2", false);
    }

    public static void trackPixelEditOriginalModelSave() {
        EventTracker.logEvent("像素编辑_原模型保存", "2.2", false);
    }

    public static void trackPixelEditOriginalSave() {
        EventTracker.logEvent("像素编辑_原图像素保存", "2.2", false);
    }

    public static void trackPixelEditSaveTransparentImage() {
        EventTracker.logEvent("像素编辑_抠图像素保存", "2.2", false);
    }

    public static void trackPixelizerEnter() {
        EventTracker.logEvent("加号_Pixelizer_进入", "1.6", false);
    }

    /**
     * The plus-page A-version events pass "1.9". The B-version block further down repeats the same
     * layout under the B版 segment.
     */
    public static void trackPlusAVersionCmClick() {
        EventTracker.logEvent("加号页_A版_cm功能点击", "1.9", false);
    }

    public static void trackPlusAVersionCmTemplateClick() {
        EventTracker.logEvent("加号页_A版_cm模板点击", "1.9", false);
    }

    /**
     * item is added after the A-version CM template click. For example, "x" gives
     * "加号页_A版_cm模板点击_x". The memes, pixel and poster item methods follow the same pattern, and a
     * null item appears as "null".
     */
    public static void trackPlusAVersionCmTemplateClickItem(String item) {
        EventTracker.logEvent("加号页_A版_cm模板点击_" + item, "1.9", false);
    }

    public static void trackPlusAVersionCmTemplatePurchase() {
        EventTracker.logEvent("加号页_A版_cm模板点击_内购页", "1.9", false);
    }

    public static void trackPlusAVersionCmTemplatePurchaseMonthly() {
        EventTracker.logEvent("加号页_A版_cm模板点击_内购页_月订阅购买成功", "1.9", false);
    }

    public static void trackPlusAVersionCmTemplatePurchaseOnce() {
        EventTracker.logEvent("加号页_A版_cm模板点击_内购页_一次性购买成功", "1.9", false);
    }

    public static void trackPlusAVersionCmTemplatePurchaseYearly() {
        EventTracker.logEvent("加号页_A版_cm模板点击_内购页_年订阅购买成功", "1.9", false);
    }

    public static void trackPlusAVersionEditorClick() {
        EventTracker.logEvent("加号页_A版_editor功能点击", "1.9", false);
    }

    public static void trackPlusAVersionMemesTemplateClick() {
        EventTracker.logEvent("加号页_A版_memes模板点击", "1.9", false);
    }

    public static void trackPlusAVersionMemesTemplateClickItem(String item) {
        EventTracker.logEvent("加号页_A版_memes模板点击_" + item, "1.9", false);
    }

    public static void trackPlusAVersionMintClick() {
        EventTracker.logEvent("加号页_A版_mint功能点击", "1.9", false);
    }

    public static void trackPlusAVersionPixelTemplateClick() {
        EventTracker.logEvent("加号页_A版_pixel模板点击", "1.9", false);
    }

    public static void trackPlusAVersionPixelTemplateClickItem(String item) {
        EventTracker.logEvent("加号页_A版_pixel模板点击_" + item, "1.9", false);
    }

    public static void trackPlusAVersionPixelizerClick() {
        EventTracker.logEvent("加号页_A版_pixelizer功能点击", "1.9", false);
    }

    public static void trackPlusAVersionPosterTemplateClick() {
        EventTracker.logEvent("加号页_A版_poster模板点击", "1.9", false);
    }

    public static void trackPlusAVersionPosterTemplateClickItem(String item) {
        EventTracker.logEvent("加号页_A版_poster模板点击_" + item, "1.9", false);
    }

    /**
     * The A-version poster purchase page is logged here, while its three success events are logged
     * by trackPlusPosterPurchaseMonthly, Once and Yearly further down.
     */
    public static void trackPlusAVersionPosterTemplatePurchase() {
        EventTracker.logEvent("加号页_A版_poster模板点击_内购页", "1.9", false);
    }

    public static void trackPlusBVersionCmClick() {
        EventTracker.logEvent("加号页_B版_cm功能点击", "1.9", false);
    }

    public static void trackPlusBVersionCmTemplateClick() {
        EventTracker.logEvent("加号页_B版_cm模板点击", "1.9", false);
    }

    /**
     * Same concatenation as the A version, only with the B版 segment in place of A版.
     */
    public static void trackPlusBVersionCmTemplateClickItem(String item) {
        EventTracker.logEvent("加号页_B版_cm模板点击_" + item, "1.9", false);
    }

    public static void trackPlusBVersionCmTemplatePurchase() {
        EventTracker.logEvent("加号页_B版_cm模板点击_内购页", "1.9", false);
    }

    public static void trackPlusBVersionCmTemplatePurchaseMonthly() {
        EventTracker.logEvent("加号页_B版_cm模板点击_内购页_月订阅购买成功", "1.9", false);
    }

    public static void trackPlusBVersionCmTemplatePurchaseOnce() {
        EventTracker.logEvent("加号页_B版_cm模板点击_内购页_一次性购买成功", "1.9", false);
    }

    public static void trackPlusBVersionCmTemplatePurchaseYearly() {
        EventTracker.logEvent("加号页_B版_cm模板点击_内购页_年订阅购买成功", "1.9", false);
    }

    public static void trackPlusBVersionEditorClick() {
        EventTracker.logEvent("加号页_B版_editor功能点击", "1.9", false);
    }

    public static void trackPlusBVersionMemesTemplateClick() {
        EventTracker.logEvent("加号页_B版_memes模板点击", "1.9", false);
    }

    public static void trackPlusBVersionMemesTemplateClickItem(String item) {
        EventTracker.logEvent("加号页_B版_memes模板点击_" + item, "1.9", false);
    }

    public static void trackPlusBVersionMintClick() {
        EventTracker.logEvent("加号页_B版_mint功能点击", "1.9", false);
    }

    public static void trackPlusBVersionPixelTemplateClick() {
        EventTracker.logEvent("加号页_B版_pixel模板点击", "1.9", false);
    }

    public static void trackPlusBVersionPixelTemplateClickItem(String item) {
        EventTracker.logEvent("加号页_B版_pixel模板点击_" + item, "1.9", false);
    }

    public static void trackPlusBVersionPixelizerClick() {
        EventTracker.logEvent("加号页_B版_pixelizer功能点击", "1.9", false);
    }

    public static void trackPlusBVersionPosterTemplateClick() {
        EventTracker.logEvent("加号页_B版_poster模板点击", "1.9", false);
    }

    public static void trackPlusBVersionPosterTemplateClickItem(String item) {
        EventTracker.logEvent("加号页_B版_poster模板点击_" + item, "1.9", false);
    }

    /**
     * The B-version poster purchase family keeps all four names together, unlike the A version,
     * whose success methods carry shorter names.
     */
    public static void trackPlusBVersionPosterTemplatePurchase() {
        EventTracker.logEvent("加号页_B版_poster模板点击_内购页", "1.9", false);
    }

    public static void trackPlusBVersionPosterTemplatePurchaseMonthly() {
        EventTracker.logEvent("加号页_B版_poster模板点击_内购页_月订阅购买成功", "1.9", false);
    }

    public static void trackPlusBVersionPosterTemplatePurchaseOnce() {
        EventTracker.logEvent("加号页_B版_poster模板点击_内购页_一次性购买成功", "1.9", false);
    }

    public static void trackPlusBVersionPosterTemplatePurchaseYearly() {
        EventTracker.logEvent("加号页_B版_poster模板点击_内购页_年订阅购买成功", "1.9", false);
    }

    public static void trackPlusBVersionSocialBulkClick() {
        EventTracker.logEvent("加号页_B版_社媒导量点击", "1.9", false);
    }

    /**
     * Logs the CM entry under the 加号_CM_ prefix, separate from the plus-page version click events.
     */
    public static void trackPlusEnter() {
        EventTracker.logEvent("加号_CM_进入", "1.6", false);
    }

    /**
     * These three methods log A-version poster purchase success names and pair with
     * trackPlusAVersionPosterTemplatePurchase.
     */
    public static void trackPlusPosterPurchaseMonthly() {
        EventTracker.logEvent("加号页_A版_poster模板点击_内购页_月订阅购买成功", "1.9", false);
    }

    public static void trackPlusPosterPurchaseOnce() {
        EventTracker.logEvent("加号页_A版_poster模板点击_内购页_一次性购买成功", "1.9", false);
    }

    public static void trackPlusPosterPurchaseYearly() {
        EventTracker.logEvent("加号页_A版_poster模板点击_内购页_年订阅购买成功", "1.9", false);
    }

    /**
     * Logs the A-version social click. The B-version counterpart is
     * trackPlusBVersionSocialBulkClick.
     */
    public static void trackPlusSocialBulkClick() {
        EventTracker.logEvent("加号页_A版_社媒导量点击", "1.9", false);
    }

    public static void trackPlusSocialBulkPopupDcClick() {
        EventTracker.logEvent("加号页_社媒导量弹窗_dc点击", "1.9", false);
    }

    public static void trackPlusSocialBulkPopupTwClick() {
        EventTracker.logEvent("加号页_社媒导量弹窗_tw点击", "1.9", false);
    }

    public static void trackProfileQuestionnaireClick() {
        EventTracker.logEvent("Profile页_点击问卷", "1.7", false);
    }

    public static void trackProfileSocialBulkClick() {
        EventTracker.logEvent("profile_社媒导量点击", "1.9", false);
    }

    public static void trackProjectCutoutImportDone() {
        EventTracker.logEvent("cm_项目切件导入_完成", "1.8", false);
    }

    /**
     * The overall purchase-page events pass "1.6". The caller logs them next to a feature-specific
     * purchase event, since nothing here calls both.
     */
    public static void trackPurchaseSummaryEnter() {
        EventTracker.logEvent("内购页进入_总", "1.6", false);
    }

    public static void trackPurchaseSummaryTotalMonthly() {
        EventTracker.logEvent("内购页进入_总_月订阅成功", "1.6", false);
    }

    public static void trackPurchaseSummaryTotalOnce() {
        EventTracker.logEvent("内购页进入_总_一次性成功", "1.6", false);
    }

    public static void trackPurchaseSummaryTotalYearly() {
        EventTracker.logEvent("内购页进入_总_年订阅成功", "1.6", false);
    }

    public static void trackQuestionnairePopupClose() {
        EventTracker.logEvent("问卷弹窗_关闭", "1.7", false);
    }

    public static void trackQuestionnairePopupOk() {
        EventTracker.logEvent("问卷弹窗_OK", "1.7", false);
    }

    public static void trackQuestionnairePopupShow() {
        EventTracker.logEvent("问卷弹窗_出现", "1.7", false);
    }

    public static void trackSettingsPageQuestionnaireClick() {
        EventTracker.logEvent("设置页_点击问卷", "1.7", false);
    }

    /**
     * The discord and twitter clicks pass "1.4". Their jump-to-app and jump-to-browser follow-ups
     * pass "1.8", and the caller picks one of the two outcomes.
     */
    public static void trackSocialBulkDcClick() {
        EventTracker.logEvent("社媒导量_dc点击", "1.4", false);
    }

    public static void trackSocialBulkDcClickJumpApp() {
        EventTracker.logEvent("社媒导量_dc点击_跳转app", "1.8", false);
    }

    public static void trackSocialBulkDcClickJumpBrowser() {
        EventTracker.logEvent("社媒导量_dc点击_跳转浏览器", "1.8", false);
    }

    public static void trackSocialBulkPopupTotalPopup() {
        EventTracker.logEvent("社媒导量_弹窗总弹出", "1.4", false);
    }

    public static void trackSocialBulkTwitterClick() {
        EventTracker.logEvent("社媒导量_推特点击", "1.4", false);
    }

    public static void trackSocialBulkTwitterClickJumpApp() {
        EventTracker.logEvent("社媒导量_推特点击_跳转app", "1.8", false);
    }

    public static void trackSocialBulkTwitterClickJumpBrowser() {
        EventTracker.logEvent("社媒导量_推特点击_跳转浏览器", "1.8", false);
    }

    /**
     * The social tutorial page entry and its discord and twitter clicks pass "1.9".
     */
    public static void trackSocialEnterTutorialPage() {
        EventTracker.logEvent("社媒导量教程页进入", "1.9", false);
    }

    public static void trackSocialEnterTutorialPageDcClick() {
        EventTracker.logEvent("社媒导量教程页进入_dc点击", "1.9", false);
    }

    public static void trackSocialEnterTutorialPageTwClick() {
        EventTracker.logEvent("社媒导量教程页进入_tw点击", "1.9", false);
    }

    /**
     * The store page entry and its three success outcomes pass "1.2".
     */
    public static void trackStoreEnter() {
        EventTracker.logEvent("商店页_进入", "1.2", false);
    }

    public static void trackStoreHomeMonthlySuccess() {
        EventTracker.logEvent("商店页_月订阅成功", "1.2", false);
    }

    public static void trackStoreHomeOnceSuccess() {
        EventTracker.logEvent("商店页_一次性成功", "1.2", false);
    }

    public static void trackStoreHomeYearlySuccess() {
        EventTracker.logEvent("商店页_年订阅成功", "1.2", false);
    }

    /**
     * Sorts the count into one of four labels. Above 5 gives 大于5, 4 and 5 give 4_5, and 1 to 3
     * give 1_3. Zero or negative counts keep lowBucket's empty value, so 0 gives a name ending in
     * the bare underscore, "cm_UniDreamers_添加切件次数_".
     */
    public static void trackUniDreamersAddCutoutCount(int count) {
        String bucket;
        // Starts empty and is only replaced for counts 1 to 3. This is what sends non-positive
        // counts to the empty label.
        String lowBucket = "";
        if(count > 5) {
            bucket = "大于5";
        }
        else if(count > 3) {
            bucket = "4_5";
        }
        else {
            if(count > 0) {
                lowBucket = "1_3";
            }

            bucket = lowBucket;
        }

        EventTracker.logEvent("cm_UniDreamers_添加切件次数_" + bucket, "1.6", false);
    }

    /**
     * Same labelling as trackCreateTabCountCheck. For example, 3 gives "_3", 4 gives "_大于3", and 0
     * or negative values give their own digits.
     */
    public static void trackUniDreamersPropertyCreateCount(int count) {
        String label = "大于3";
        if(count <= 3) {
            label = Integer.toString(count);
        }

        EventTracker.logEvent("cm_UniDreamers_创建property次数_" + label, "1.6", false);
    }

    /**
     * The unilander edit, export and save events pass "1.4".
     */
    public static void trackUnilanderEdit() {
        EventTracker.logEvent("cm_unilander_编辑", "1.4", false);
    }

    public static void trackUnilanderExport() {
        EventTracker.logEvent("cm_unilander_导出", "1.4", false);
    }

    public static void trackUnilanderSave() {
        EventTracker.logEvent("cm_unilander_保存", "1.4", false);
    }

    /**
     * Two watermark purchase families exist: the edit-version one at "1.4" and the watermark
     * purchase-page one at "1.9". Single-item success and total count belong to the second.
     */
    public static void trackWatermarkEditVersionPurchase() {
        EventTracker.logEvent("水印_编辑版本内购页", "1.4", false);
    }

    public static void trackWatermarkEditVersionPurchaseMonthly() {
        EventTracker.logEvent("水印_编辑版本内购页_月订阅成功", "1.4", false);
    }

    public static void trackWatermarkEditVersionPurchaseOnce() {
        EventTracker.logEvent("水印_编辑版本内购页_一次性成功", "1.4", false);
    }

    public static void trackWatermarkEditVersionPurchaseYearly() {
        EventTracker.logEvent("水印_编辑版本内购页_年订阅成功", "1.4", false);
    }

    public static void trackWatermarkPurchaseMonthly() {
        EventTracker.logEvent("水印_水印内购页_月订阅成功", "1.9", false);
    }

    public static void trackWatermarkPurchaseOnce() {
        EventTracker.logEvent("水印_水印内购页_一次性成功", "1.9", false);
    }

    public static void trackWatermarkPurchaseSingleSuccess() {
        EventTracker.logEvent("水印_水印内购页_单项成功", "1.9", false);
    }

    public static void trackWatermarkPurchaseYearly() {
        EventTracker.logEvent("水印_水印内购页_年订阅成功", "1.9", false);
    }

    /**
     * Counts every visit to the watermark purchase page, whatever its outcome, next to the
     * separate success events.
     */
    public static void trackWatermarkTotalCount() {
        EventTracker.logEvent("水印_水印内购页总次数", "1.9", false);
    }


    // The events below carry their tracker's name (without the track/log prefix) and no version.
    public static void trackCutoutEdit() {
        // Passes an empty version string. logEvent forwards it unchanged, and nothing in this
        // class checks it.
        EventTracker.logEvent("CutoutEdit", "", false);
    }

    public static void trackGiftDialogShow() {
        EventTracker.logEvent("GiftDialogShow", "", false);
    }

    public static void trackRarityOpen() {
        EventTracker.logEvent("RarityOpen", "", false);
    }

    public static void trackCustomizeEdit() {
        EventTracker.logEvent("CustomizeEdit", "", false);
    }

    public static void trackCustomizeExport() {
        EventTracker.logEvent("CustomizeExport", "", false);
    }

    public static void trackCollageEnter() {
        EventTracker.logEvent("CollageEnter", "", false);
    }

    /**
     * This event is separate from trackAiArtPlusCompleteShare, which logs a different name with
     * "2.0" for the plus completion page.
     */
    public static void trackAiArtPlusCompletePageShare() {
        EventTracker.logEvent("AiArtPlusCompletePageShare", "", false);
    }

    /**
     * FreeNftDialogShow here and FreeNftDialogShown in logFreeNftDialogShown are two different
     * names, so the counts split between them depending on which method a caller uses.
     */
    public static void trackFreeNftDialogShow() {
        EventTracker.logEvent("FreeNftDialogShow", "", false);
    }

    public static void trackAiArtGuideStart() {
        EventTracker.logEvent("AiArtGuideStart", "", false);
    }

    public static void trackPropertyItemSelectPurchaseClick() {
        EventTracker.logEvent("PropertyItemSelectPurchaseClick", "", false);
    }

    /**
     * The log-prefixed methods behave exactly like the track ones. They send one fixed name
     * through logEvent with an empty version.
     */
    public static void logFreeNftDialogShown() {
        EventTracker.logEvent("FreeNftDialogShown", "", false);
    }

    /**
     * The twitter click is followed by app-installed or app-not-installed, and follows from five
     * entry points each have their own name. Entries beyond five would need new methods.
     */
    public static void logTwitterClicked() {
        EventTracker.logEvent("TwitterClicked", "", false);
    }

    public static void logTwitterAppInstalled() {
        EventTracker.logEvent("TwitterAppInstalled", "", false);
    }

    public static void logTwitterAppNotInstalled() {
        EventTracker.logEvent("TwitterAppNotInstalled", "", false);
    }

    public static void logTwitterFollowFromFirstEntry() {
        EventTracker.logEvent("TwitterFollowFromFirstEntry", "", false);
    }

    public static void logTwitterFollowFromSecondEntry() {
        EventTracker.logEvent("TwitterFollowFromSecondEntry", "", false);
    }

    public static void logTwitterFollowFromThirdEntry() {
        EventTracker.logEvent("TwitterFollowFromThirdEntry", "", false);
    }

    public static void logTwitterFollowFromFourthEntry() {
        EventTracker.logEvent("TwitterFollowFromFourthEntry", "", false);
    }

    public static void logTwitterFollowFromFifthEntry() {
        EventTracker.logEvent("TwitterFollowFromFifthEntry", "", false);
    }

    /**
     * The discord events mirror the twitter set one for one, with the Discord prefix.
     */
    public static void logDiscordClicked() {
        EventTracker.logEvent("DiscordClicked", "", false);
    }

    public static void logDiscordAppInstalled() {
        EventTracker.logEvent("DiscordAppInstalled", "", false);
    }

    public static void logDiscordAppNotInstalled() {
        EventTracker.logEvent("DiscordAppNotInstalled", "", false);
    }

    public static void logDiscordFollowFromFirstEntry() {
        EventTracker.logEvent("DiscordFollowFromFirstEntry", "", false);
    }

    public static void logDiscordFollowFromSecondEntry() {
        EventTracker.logEvent("DiscordFollowFromSecondEntry", "", false);
    }

    public static void logDiscordFollowFromThirdEntry() {
        EventTracker.logEvent("DiscordFollowFromThirdEntry", "", false);
    }

    public static void logDiscordFollowFromFourthEntry() {
        EventTracker.logEvent("DiscordFollowFromFourthEntry", "", false);
    }

    public static void logDiscordFollowFromFifthEntry() {
        EventTracker.logEvent("DiscordFollowFromFifthEntry", "", false);
    }

    public static void trackUnidreamClick() {
        EventTracker.logEvent("UnidreamClick", "", false);
    }

    /**
     * The A and B variants of each click are separate names. The caller chooses the variant;
     * nothing here records which variant is active.
     */
    public static void trackCreateWorkClickVariantA() {
        EventTracker.logEvent("CreateWorkClickVariantA", "", false);
    }

    public static void trackCreateWorkClickVariantB() {
        EventTracker.logEvent("CreateWorkClickVariantB", "", false);
    }

    public static void trackMintClickVariantA() {
        EventTracker.logEvent("MintClickVariantA", "", false);
    }

    public static void trackMintClickVariantB() {
        EventTracker.logEvent("MintClickVariantB", "", false);
    }

    public static void trackPixelizerClickVariantA() {
        EventTracker.logEvent("PixelizerClickVariantA", "", false);
    }

    public static void trackPixelizerClickVariantB() {
        EventTracker.logEvent("PixelizerClickVariantB", "", false);
    }

    public static void trackCmClickVariantA() {
        EventTracker.logEvent("CmClickVariantA", "", false);
    }

    public static void trackCmClickVariantB() {
        EventTracker.logEvent("CmClickVariantB", "", false);
    }

    public static void trackFreeNftClickVariantA() {
        EventTracker.logEvent("FreeNftClickVariantA", "", false);
    }

    public static void trackFreeNftClickVariantB() {
        EventTracker.logEvent("FreeNftClickVariantB", "", false);
    }

    /**
     * The gift auto-popup and the NFT space click are single fixed counters with an empty version.
     */
    public static void trackGiftAutoPopup() {
        EventTracker.logEvent("GiftAutoPopup", "", false);
    }

    public static void trackNftSpaceClick() {
        EventTracker.logEvent("NftSpaceClick", "", false);
    }

    /**
     * Adds the count as is, with no grouping. For example, 12 gives "CustomImport_12" and -1 gives
     * "CustomImport_-1", so each distinct count becomes its own event name.
     */
    public static void trackCustomImport(int count) {
        EventTracker.logEvent("CustomImport_" + count, "", false);
    }

    // Forwards the event to the logger; failures are only printed.
    public static void logEvent(String name, String version, boolean withExtras) {
        // Both logger calls sit inside the try, so a thrown Exception from either path never
        // reaches the calling UI code. Errors are not caught and still propagate.
        try {
            // Every call in this class passes false, so from here only the two-argument path runs.
            // The true path puts two empty strings first and the name third, so the order of
            // arguments matters.
            if(withExtras) {
                EventLogger.logEventWithExtras("", "", name, version);
            }
            else {
                EventLogger.logEvent(name, version);
            }
        }
        catch(Exception e) {
            // The stack trace is printed and the event is dropped. It is not retried or queued.
            e.printStackTrace();
        }
    }

    /**
     * Returns the same object created at class load on every call.
     */
    public static EventTracker getInstance() {
        return EventTracker.INSTANCE;
    }

    /**
     * Replaces any earlier Context without checks, so null is accepted. No tracking method here
     * depends on this field, so events log the same whether or not it was set.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
