package prilaren.com.nft.event;

/**
 * Posted when a sticker or filter pack sku has been bought.
 */
public class PackPurchaseEvent {
    private final String sku;

    public PackPurchaseEvent(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
