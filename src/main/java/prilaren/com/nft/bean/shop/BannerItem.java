package prilaren.com.nft.bean.shop;

/** One slide of the paywall's banner: a drawable and its caption. */
public class BannerItem {
    private final int resId;
    private final String title;

    public BannerItem(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }
}
