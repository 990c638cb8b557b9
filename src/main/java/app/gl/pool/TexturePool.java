/*
 * Contract for lending textures under a caller-chosen reference count, recycling them, trimming
 * pooled memory by a byte amount and turning off reuse.
 */
package app.gl.pool;

import androidx.annotation.NonNull;

import core.media.engine.gl.target.Texture;

import com.prilaren.vavcomposition.utils.entity.TargetSize;

public interface TexturePool {
    void disableReuse();

    void trim(int bytes);

    Texture obtainTexture(int refCount, TargetSize targetSize, String label);

    void recycleTexture(@NonNull Texture texture);
}
