/*
 * Extends GlideUrl so that equality also considers header values, with User-Agent left out of the
 * comparison. equals first compares cache keys and then the two header maps through headersDiffer.
 * hashCode mixes every non-null header value into the cache key's hash and reuses the result once
 * computed.
 */
package prilaren.com.nft.imageload;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import java.util.Map;

public class HeaderGlideUrl extends GlideUrl {
    private int cachedHash;

    public HeaderGlideUrl(String url, Headers headers) {
        super(url, headers);

    }

    /**
     * Compares two header maps, ignoring User-Agent; true when they differ.
     */
    private boolean headersDiffer(Map<String, String> headers, Map<String, String> otherHeaders) {
        // Returns false when both maps are null, or when the sizes match and every non-User-Agent
        // key maps to the same value, with null and missing values both read as empty strings; one
        // null map against a non-null one counts as differing.
        boolean differ = true;
        if (headers != null && otherHeaders != null) {
            if (headers.size() != otherHeaders.size()) {
                return true;
            }

            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equals("User-Agent")) {
                    continue;
                }
                String value = e.getValue() == null ? "" : e.getValue();
                String otherValue = otherHeaders.get(e.getKey()) == null ? "" : otherHeaders.get(e.getKey());
                if (!value.equals(otherValue)) {
                    return true;
                }
            }

            differ = false;
        } else if (headers == null && otherHeaders == null) {
            differ = false;
        }

        return differ;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GlideUrl)) {
            return false;
        }

        GlideUrl o = (GlideUrl) other;
        return getCacheKey().equals(o.getCacheKey()) && !this.headersDiffer(getHeaders(), o.getHeaders());
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a hash that works out to exactly zero is recomputed on
        // every call.
        if (this.cachedHash == 0) {
            cachedHash = getCacheKey().hashCode();
            if (getHeaders() != null) {
                for (String key : getHeaders().keySet()) {
                    if (getHeaders().get(key) != null) {
                        cachedHash = 31 * cachedHash + getHeaders().get(key).hashCode();
                    }
                }
            }
        }
        return this.cachedHash;
    }
}
