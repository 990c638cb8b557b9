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
    private boolean headersDiffer(Map<String, String> m1, Map<String, String> m2) {
        boolean differ = true;
        if (m1 != null && m2 != null) {
            if (m1.size() != m2.size()) {
                return true;
            }

            for (Map.Entry<String, String> e : m1.entrySet()) {
                if (e.getKey().equals("User-Agent")) {
                    continue;
                }
                String s1 = e.getValue() == null ? "" : e.getValue();
                String s2 = m2.get(e.getKey()) == null ? "" : m2.get(e.getKey());
                if (!s1.equals(s2)) {
                    return true;
                }
            }

            differ = false;
        } else if (m1 == null && m2 == null) {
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
