/*
 * Builds a filter group of two GpuFilters from the given shader pairs, added in order: the first
 * pair at index 0, the second at 1.
 */
package prilaren.com.nft.video.gpuimage.multitexture;

import prilaren.com.nft.video.gpuimage.FilterGroup2;
import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * 2个Filter
 */
public class DualFilterGroup extends FilterGroup2 {

    public DualFilterGroup(String vertexShader1, String fragmentShader1, String vertexShader2, String fragmentShader2) {
        super(null);

        addFilter(new GpuFilter(vertexShader1, fragmentShader1));

        addFilter(new GpuFilter(vertexShader2, fragmentShader2));
    }
}
