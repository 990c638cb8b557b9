/*
 * Pools offscreen framebuffers, each with its own RGBA 2D texture, and lends those textures out
 * under a reference count. Framebuffers are reused through an AbstractPool keyed by width, height
 * and label. A texture request obtains a framebuffer and records both which framebuffer owns the
 * returned texture and the count the caller gave. recycleTexture decrements that count and sends
 * the framebuffer back to the pool when it reaches zero, so each lent texture must be recycled as
 * many times as its starting count.
 */
package app.gl.pool;

import android.opengl.GLES30;
import android.util.Log;

import androidx.annotation.NonNull;

import app.context.util.pool.AbstractPool;
import app.gl.core.BaseFramebuffer;
import app.gl.texture.FrameBuffer;
import core.media.engine.gl.target.Texture;
import app.gl.core.Texture2D;

import com.prilaren.vavcomposition.utils.entity.TargetSize;

import java.util.HashMap;
import java.util.Map;

public class Tex2DFramebufferPool implements FramebufferPool {
    /**
     * Links each lent texture to the framebuffer it came from. An entry exists only while that
     * texture is on loan.
     */
    private final Map<Texture, FrameBuffer> textureToFramebuffer = new HashMap<>();
    /**
     * Remaining recycle calls for each lent texture. The entry is removed when the count reaches
     * 0.
     */
    private final Map<Texture, Integer> textureRefCounts = new HashMap<>();

    private final ResourcePool resourcePool = new ResourcePool();

    @Override
    public void disableReuse() {
        resourcePool.setReuseEnabled(false);
    }

    @Override
    public void trim(int bytes) {
        resourcePool.trim(bytes);
    }

    @Override
    public FrameBuffer obtain(int filterMode, TargetSize targetSize, String label) {
        TagSize ts = new TagSize(targetSize.width, targetSize.height, label);
        // filterMode goes to the pool's obtain, while the key itself carries only width, height
        // and label.
        FrameBuffer framebuffer = resourcePool.obtain(filterMode, ts);
        // this framebuffer may create for 'textureCreate' tex->fb related api
        // so do remember to remove relativeFB when texture destroy

        return framebuffer;
    }

    @Override
    public void release(@NonNull FrameBuffer framebuffer) {
        resourcePool.release(framebuffer);
    }

    @Override
    public FrameBuffer obtainSized(int filterMode, int width, int height, String label) {
        return obtain(filterMode, new TargetSize(width, height), label);
    }

    @Override
    public Texture obtainTexture(int refCount, TargetSize targetSize, String label) {
        // Only the width and height of the TargetSize are used.
        return createTexture(refCount, targetSize.width, targetSize.height, label);
    }

    @Override
    public void recycleTexture(@NonNull Texture texture) {
        Integer refCnt = textureRefCounts.get(texture);
        // A texture that was not lent by createTexture, or that has already been fully recycled,
        // is only logged.
        if (refCnt == null) {
            Log.w("Tex2DFBPool", "recycleT: tex not exists in pool??? " + texture);
            return;
        }

        // The framebuffer is released only when the count reaches exactly 0. A starting count of 3
        // needs three recycle calls, and a starting count of 0 or below never reaches the release
        // branch.
        refCnt--;
        if (refCnt == 0) {
            textureRefCounts.remove(texture);

            FrameBuffer fb = textureToFramebuffer.get(texture);
            if (fb == null) {
                Log.w("Tex2DFBPool", "recycleT: ??????????????????????????????????????????");
                return; // impossible
            }
            // The mapping is dropped before the framebuffer goes back to the pool, so later
            // recycle calls with this texture fall into the not-found branch above.
            textureToFramebuffer.remove(texture);

            // reset the framebuffer's texture before it goes back to the pool
            fb.attachTexture(texture);

            // return the framebuffer to the framebuffer pool
            release(fb);
        } else {
            // Integer is immutable, so the decremented value has to be written back explicitly.
            textureRefCounts.put(texture, refCnt);
        }
    }

    // the texture is backed by a pooled framebuffer, which is released once refCount drops to zero
    public Texture createTexture(int refCount, int width, int height, String label) {
        // Filter mode is fixed at 1 for textures made here.
        FrameBuffer fb = obtainSized(1, width, height, label);
        Texture tex = fb.getAttachedTexture();
        // The texture object becomes the map key, so recycleTexture must receive this same
        // texture, or one equal to it.
        textureToFramebuffer.put(tex, fb);
        textureRefCounts.put(tex, refCount);
        return tex;
    }

    @Override
    public String toString() {
        return "Tex2DFBPool{" +
                "pool=" + resourcePool +
                ", ttt=" + textureToFramebuffer +
                ", tttRefCnt=" + textureRefCounts +
                '}';
    }

    /**
     * Size key that also carries a label for log output. The copy constructor lets the pool keep
     * its own key instance.
     */
    private static class TagSize extends TargetSize {
        private String debugTag;

        public TagSize(int width, int height, String debugTag) {
            super(width, height);
            this.debugTag = debugTag;
        }

        @Override
        public String toString() {
            return "PoolFBTagSize{" +
                    "debugTag='" + debugTag + '\'' +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }

        public TagSize(TagSize other) {
            super(other);
            this.debugTag = other.debugTag;
        }
    }

    /**
     * Tells AbstractPool how to create, validate, measure, key and destroy framebuffers.
     */
    private static class ResourcePool extends AbstractPool<TagSize, FrameBuffer> {
        @Override
        protected boolean isStateValid(@NonNull FrameBuffer framebuffer) {
            // A pooled framebuffer counts as reusable only if it is still valid and its texture is
            // initialized. An invalid one is also logged.
            if (!framebuffer.isValid()) {
                Log.e("Tex2DFBPool", "checkRecycledResState: " + framebuffer);
                return false;
            }
            return framebuffer.getTexture().isInitialized();
        }

        @Override
        protected FrameBuffer createResource(@NonNull TagSize key) {
            // Returns null when the size is not positive or GL setup fails.
            return AttachedFramebuffer.create(key.width, key.height, key.debugTag);
        }

        @Override
        protected boolean isAttached(@NonNull FrameBuffer framebuffer) {
            return framebuffer instanceof AttachedFramebuffer;
        }

        @Override
        protected TagSize copyKey(@NonNull TagSize key) {
            return new TagSize(key);
        }

        @Override
        protected void destroyResource(@NonNull FrameBuffer framebuffer) {
            BaseFramebuffer.destroy(framebuffer);
        }

        @Override
        protected int getResourceSize(@NonNull FrameBuffer framebuffer) {
            // The size reported to the pool is the attached texture's memory size.
            return framebuffer.getTexture().getMemorySize();
        }

        @Override
        protected TagSize keyOf(@NonNull FrameBuffer framebuffer) {
            // The cast requires a framebuffer made by createResource; any other FrameBuffer class
            // throws ClassCastException here.
            AttachedFramebuffer attachedFramebuffer = (AttachedFramebuffer) framebuffer;
            Texture texture = framebuffer.getTexture();
            // The key is rebuilt from the texture's actual dimensions rather than the requested
            // ones, and keeps the label.
            TargetSize size = new TargetSize(texture.width(), texture.height());
            return new TagSize(size.width, size.height, attachedFramebuffer.debugTag);
        }

        // Notice: this framebuffer should always be created by pool for recycle purpose
        private static final class AttachedFramebuffer extends BaseFramebuffer {
            /**
             * Numbered in creation order from a static counter that starts at 0.
             */
            private final int instanceId;
            static private int nextInstanceId = 0;

            private String debugTag = "";

            AttachedFramebuffer() {
                instanceId = nextInstanceId;
                nextInstanceId++;
            }

            static AttachedFramebuffer create(int width, int height, String debugTag) {
                // Rejects non-positive sizes before any GL call; for example, 0x1080 logs and
                // returns null.
                if (width <= 0 || height <= 0) { // must have width and height
                    Log.e("Tex2DFBPool", "createInstanceWithTexAttached: illegal args " + width + " " + height + " " + debugTag);
                    return null;
                }
                AttachedFramebuffer framebuffer = new AttachedFramebuffer();

                framebuffer.debugTag = debugTag;

                Texture2D texture = new Texture2D();
                // Requests RGBA unsigned-byte storage with no initial pixel data.
                if (!texture.init(width, height, null, GLES30.GL_RGBA, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE)) {
                    Log.e("Tex2DFBPool", "createInstanceWithTexAttached: texture init fail");
                    return null;
                }

                // On failure here the texture made above is destroyed before returning null; on a
                // texture failure there is nothing yet to free.
                if (!framebuffer.initFramebuffer()) {
                    texture.destroy();
                    Log.e("Tex2DFBPool", "createInstanceWithTexAttached: framebuffer init fail");
                    return null;
                }
                // The texture is attached only after both the texture and the framebuffer have
                // been set up.
                framebuffer.attachTexture(texture);

                return framebuffer;
            }

            @Override
            public String toString() {
                return "fbId->" + getFramebufferId() + "\t" +
                        "debugTag->" + debugTag + "\t" +
                        super.toString();
            }
        }
    }
}
