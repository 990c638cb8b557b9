package prilaren.com.nft.video.gpuimage.multitexture;

import prilaren.com.nft.video.gpuimage.GpuFilter;

/** First pass of the "Blur" effect: copies the input into the group's chain unchanged. */
public class BlurPassFilter extends GpuFilter {
}
