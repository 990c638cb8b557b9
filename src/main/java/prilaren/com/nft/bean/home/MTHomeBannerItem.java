/*
 * Plain data for one banner; MTHomeBannerGroup filters banners on versionCode and isSpecial.
 */
package prilaren.com.nft.bean.home;

public class MTHomeBannerItem {

    public String imageName;
    public String title;
    public String buttonImageName;
    public float[] buttonPosition;
    public int versionCode;
    public int jumpType;
    public String jumpWebUrl;
    public float aspectRatio; // 宽高比
    public int isSpecial;
}
