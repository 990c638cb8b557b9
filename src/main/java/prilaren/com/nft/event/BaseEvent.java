/*
 * Carries one integer event type, set by the constructor and changeable through the setter. The
 * named constants are the known type codes. A receiver reads getEventType and compares it with
 * them.
 */
package prilaren.com.nft.event;

public class BaseEvent {

    public static final int BillingVipUpdate = 1000;

    /**
     * Chained values: SplashDataInited is 1001, TemplatePreferenceUpdate 1002 and ResultBackToHome
     * 1003. EditBackToHome below is 1004.
     */
    public static final int SplashDataInited = BillingVipUpdate+1;

    public static final int TemplatePreferenceUpdate = SplashDataInited + 1;

    public static final int ResultBackToHome = TemplatePreferenceUpdate + 1;

    public static final int BillingStickerUpdate = 1005;

    public static final int EditBackToHome = ResultBackToHome + 1;

    public static final int RefreshProjectEvent = 1006;
    public static final int EVENT_MT_BUY_UNI_BABY = 1006;
    /**
     * ConfigUpdate is 1007, so UpdateTwitterFavorite is 1008 and UpdateTopTwitter is 1009.
     */
    public static final int ConfigUpdate = 1006 + 1;
    public static final int UpdateTwitterFavorite = ConfigUpdate + 1;

    public static final int UpdateTopTwitter = UpdateTwitterFavorite + 1;

    public static final int FeatureHeaderClickEvent = 2000;

    public static final int EVENT_MT_USER_LOGIN = 100001;
    public static final int EVENT_MT_USER_LOGOUT = 100002;
    public static final int EVENT_MT_POLL_LOAD_NFT = 100003;
    public static final int EVENT_MT_UPDATE_USER_INFO = 10004;
    public static final int EVENT_MT_UPDATE_COURSE = 10005;

    private int eventType;

    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
