package prilaren.com.nft.ad.nativeAd;

/** Look of a native ad card; the builder's defaults keep the template's own look. */
public class NativeAdStyle {

    public static class NativeAdStyleBuilder {
        public NativeAdStyle build() {
            return new NativeAdStyle();
        }
    }
}
