package prilaren.com.nft.bean.unidream;

/** One page of the UniDream home banner: a drawable and its title. */
public class HomeBannerItem {
    private final int resId;
    private final String title;

    public HomeBannerItem(int resId, String title) {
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
