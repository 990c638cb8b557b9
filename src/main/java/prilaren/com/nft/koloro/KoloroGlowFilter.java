/*
 * Single-pass glow shader with one strength uniform, looked up in onInit. setStrength uploads at
 * once, so it needs an initialized program; KoloroFilter sets it just before each draw.
 */
package prilaren.com.nft.koloro;

import android.opengl.GLES20;

import com.dranonix.nft.R;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.GpuFilter;

class KoloroGlowFilter extends GpuFilter {

    private float strength;
    private int strengthLocation;

    public KoloroGlowFilter() {
        super(GlBuffers.loadShaderSource(R.raw.koloro_filter_glow2_fs));
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, strength);
    }

    @Override
    public void onInit() {
        super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(program, "strength");
    }
}
