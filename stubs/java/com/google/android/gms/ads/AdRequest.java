// Stand-in for Google Mobile Ads (Google Maven only, not served): no ad network here, so every
// load ends with no fill and nothing is shown.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
