package prilaren.com.nft.video.gpuimage;

import android.opengl.EGLContext;

import com.media.composition.gl.EglCore;

/** The EGL context of the generative art preview. */
public class EglManager extends EglCore {

    public EglManager(EGLContext sharedContext, int flags) {
        super(sharedContext, flags);
    }
}
