package prilaren.com.nft.video.gpuimage;

import com.weltetec.blend.BlendMode;

/** Texture coordinates for the shared quad, optionally mirrored on either axis. */
public class RotationUtil {

    /** Only the unrotated orientation exists; every mode maps onto it. */
    public static float[] getTextureCoords(BlendMode rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = GlBuffers.TEXTURE_NO_ROTATION.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) coords[i] = 1f - coords[i];
            if (flipVertical) coords[i + 1] = 1f - coords[i + 1];
        }
        return coords;
    }
}
