/*
 * Base class of the pixelizer filters. It declares texture drawing, teardown, texture-size and
 * mosaic-size operations that PixelizerFilter overrides, passes frames through untouched in
 * drawFrame, and sets the inherited ready flag in markReady.
 */
package prilaren.com.nft.activity.pixelate;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GpuFilter;

/**
 * 滤镜基类
 */
public class BasePixelizerFilter extends GpuFilter {

    public void drawTexture(int tex){
        throw null;
    }

    public void destroy(){
        throw null;
    }

    public void setTexSize(int width, int height){
        throw null;
    }

    public void setMosaicSize(float texSize){
        throw null;
    }

    @Override
    public void onRelease() {

    }

    @Override
    public int drawFrame(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer){
        return texture;
    }

    @Override
    public void markReady() {
        ready = true;
    }
}
