// Stand-in for Google Mobile Ads (Google Maven only, not served): no ad network here, so every
// load ends with no fill and nothing is shown.
package com.google.android.gms.ads;

public interface MediaContent {
    float getAspectRatio();
}
