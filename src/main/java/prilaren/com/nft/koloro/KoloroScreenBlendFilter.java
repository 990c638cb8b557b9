/*
 * Screen-blend shader over two textures, built on SecondTextureFilter, with a strength uniform
 * found in onInit. KoloroFilter sets its strength and second texture just before each draw and
 * passes the original image as the first input.
 */
package prilaren.com.nft.koloro;

import android.opengl.GLES20;

import com.dranonix.nft.R;

import prilaren.com.nft.video.gpuimage.GlBuffers;
import prilaren.com.nft.video.gpuimage.multitexture.SecondTextureFilter;

class KoloroScreenBlendFilter extends SecondTextureFilter {

    private float strength;
    private int strengthLocation;


    public KoloroScreenBlendFilter() {
        super(GlBuffers.loadShaderSource(R.raw.koloro_filter_screen_blend_fs_2));
    }

    public void setStrength(float strength) {
        this.strength = strength;
        setFloat(strengthLocation, strength);
    }

    public void setSecondTexture(int textureId) {
        setTexture(textureId, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        strengthLocation = GLES20.glGetUniformLocation(program, "strength");
    }
}
