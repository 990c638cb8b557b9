package prilaren.com.nft.gl.core;

import android.opengl.EGLContext;

import com.media.composition.gl.EglCore;

/** The GL context that the editor screens render with; handed to RenderCallback.onContextCreated. */
public class GlSurface extends EglCore {

    public GlSurface(EGLContext sharedContext, int flags) {
        super(sharedContext, flags);
    }
}
