package prilaren.com.nft.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import prilaren.com.nft.prefs.StatusData;

/**
 * Region buckets used for pricing and for the names of events: "发达地区" (advanced economies, by
 * the device's country) and "其他地区" (all others).
 */
public class AnalyticsHelper {
    private static final Set<String> DEVELOPED = new HashSet<>(Arrays.asList(
            "AD", "AT", "AU", "BE", "CA", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR",
            "HK", "HR", "IE", "IL", "IS", "IT", "JP", "KR", "LT", "LU", "LV", "MO", "MT", "NL", "NO", "NZ",
            "PR", "PT", "SE", "SG", "SI", "SK", "SM", "TW", "US"));

    public static boolean isDevelopedRegion() {
        return DEVELOPED.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT));
    }

    /** The free-limit offer goes to the regions that get no local pricing. */
    public static boolean isFreeEligible() {
        return !isDevelopedRegion();
    }

    /** The region's name for event names; useStored reads the bucket StatusData decided first. */
    public static String getRegionName(boolean useStored) {
        boolean developed = useStored ? StatusData.getInstance().isDevelopedCountry() : isDevelopedRegion();
        return developed ? "发达地区" : "其他地区";
    }

    public static String getRegionLabel(boolean useStored) {
        return getRegionName(useStored);
    }

    /** Free-limit coupons obtained so far, -1 before the first; useStored is kept for callers. */
    public static int getFreeTimes(boolean useStored) {
        return StatusData.getInstance().getFreeLimitTimes();
    }
}
