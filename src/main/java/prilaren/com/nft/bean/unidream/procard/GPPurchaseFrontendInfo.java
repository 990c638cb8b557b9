package prilaren.com.nft.bean.unidream.procard;

/** A Google Play purchase as sent to the AI art server with a dream request. */
public class GPPurchaseFrontendInfo {
    public String productId;
    public String purchaseToken;
    public long purchaseTime;
}
