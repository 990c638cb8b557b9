/*
 * Keeps one process-wide map from id to SvgIcon, and loads from assets with the application
 * context on the first request for each id.
 */
package prilaren.com.nft.view.svg;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.nft.App;

public class SvgIconCache {
    private static final SvgIconCache INSTANCE = new SvgIconCache();
    private Map<String, SvgIcon> cache = new HashMap<>();

    public static SvgIconCache getInstance() {
        return INSTANCE;
    }

    private SvgIconCache() { }

    public SvgIcon get(String id, String filepath, boolean clipToViewBox) {
        SvgIcon svgIcon = cache.get(id);
        // On a hit, filepath and clipToViewBox are ignored. Because load never returns null, an
        // icon whose parse failed is cached too.
        if (svgIcon == null) {
            svgIcon = SvgIcon.load(App.appContext, filepath, clipToViewBox);
            cache.put(id, svgIcon);
        }
        return svgIcon;
    }
}
