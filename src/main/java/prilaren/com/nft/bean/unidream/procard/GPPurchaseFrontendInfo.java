package prilaren.com.nft.bean.unidream.procard;

/** One stored Google Play purchase record, sent to the AI server in AsyncAIDreamRequest.gpd. */
public class GPPurchaseFrontendInfo {
}
