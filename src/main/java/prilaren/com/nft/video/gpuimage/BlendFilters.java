package prilaren.com.nft.video.gpuimage;

import java.util.EnumMap;
import java.util.Map;

import prilaren.com.nft.bean.Blend;
import prilaren.com.nft.render.filter.BlendFilter;

/** One BlendFilter per blend mode, shared by the layer compositor on the GL thread. */
public class BlendFilters {

    private static final BlendFilters instance = new BlendFilters();
    private final Map<BlendFilter.BlendMode, BlendFilter> filters = new EnumMap<>(BlendFilter.BlendMode.class);

    public static BlendFilters getInstance() {
        return instance;
    }

    public synchronized void init() {
        for (BlendFilter.BlendMode mode : BlendFilter.BlendMode.values()) {
            if (!filters.containsKey(mode)) {
                filters.put(mode, new BlendFilter(mode));
            }
        }
    }

    /** The filter for blend's mode (normal when blend or its mode is null). */
    public synchronized BlendFilter getFilter(Blend blend) {
        BlendFilter.BlendMode mode = blend != null && blend.blendMode != null ? blend.blendMode : BlendFilter.BlendMode.NORMAL;
        BlendFilter filter = filters.get(mode);
        if (filter == null) {
            filter = new BlendFilter(mode);
            filters.put(mode, filter);
        }
        return filter;
    }

    public synchronized void release() {
        for (BlendFilter filter : filters.values()) {
            filter.release();
        }
        filters.clear();
    }
}
