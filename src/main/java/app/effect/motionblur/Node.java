/*
 * Contract for a drawable node: geometry setters and getters, appearance values such as opacity,
 * blend and contrast, a link to a ContainerNode parent, and a cached framebuffer with a validity
 * flag. render() fills the cache returned by getRenderCache, and invalidate() and
 * invalidateParent() mark caches stale. getRenderMode selects how computeFittedSize derives a
 * width-height pair for that cache, and release() frees the node's GL resources.
 */
package app.effect.motionblur;

import app.gl.texture.FrameBuffer;

public interface Node {

    EffectParams getParams();

    float getSkew();

    void setHeight(float height);

    void setVisible(boolean visible);

    float getStretch();

    void setRotation(float rotationInDegrees);

    void setWidth(float width);

    void setNeedsRedraw(boolean needsRedraw);

    void invalidateParent();

    void setDebugName(String name);

    void setY(float y);

    float getRotationX();

    float getScaleX();

    void invalidate();

    float getRotationAngle();

    float getRotation();

    void setScale(float scaleX, float scaleY);

    int getRenderMode();

    void setX(float x);

    void release();

    int[] computeFittedSize(int renderMode);

    float getScaleY();

    void setRotationY(float rotationY);

    float getZoom();

    int getZOrder();

    void setRotationX(float rotationX);

    void setKeepCache(boolean keepCache);

    float getBrightness();

    void render();

    float getContrast();

    float getCenterY();

    void setFlipVertical(boolean flipVertical);

    boolean isVisible();

    boolean isFlagged();

    float getCenterX();

    int[] getSize();

    void setParent(ContainerNode parent);

    float getBlend();

    FrameBuffer getRenderCache();

    void setFlipHorizontal(boolean flipHorizontal);

    void setPosition(float x, float y);

    void setSize(float width, float height);

    boolean isNeedsUpdate();

    float getRotationY();

    boolean isRenderCacheValid();

    void setOpacity(float opacity);

    ContainerNode getParent();

    float getHeight();

    float getWidth();

    float getX();

    float getY();
}
