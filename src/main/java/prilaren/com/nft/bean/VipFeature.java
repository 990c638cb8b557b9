package prilaren.com.nft.bean;

/** One page of the paywall carousel; thumbnail1 names an image under assets/vip/. */
public class VipFeature {
    public String thumbnail1;
}
