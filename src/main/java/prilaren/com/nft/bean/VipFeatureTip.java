package prilaren.com.nft.bean;

/** One line of the paywall's list of pro features, read from a config JSON asset. */
public class VipFeatureTip {
    public String title;
}
