/*
 * Image clip that can carry mesh data on top of its media. clone gives the copy its own mesh, and
 * equality adds the mesh to the class, id and media checks made by its parent classes.
 */
package prilaren.com.nft.bean.posterTemplate.clip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.media.util.entity.FrameTask;

import java.util.Objects;

import prilaren.com.nft.bean.posterTemplate.MeshData;

public class ImageClip extends MediaClip {

    @Nullable
    public MeshData meshData;

    public ImageClip() {
        super();
    }

    public ImageClip(int id, @NonNull FrameTask mediaMetadata) {
        super(id, mediaMetadata);
    }

    @Nullable
    @Override
    public ImageClip clone() {
        ImageClip clip = (ImageClip) super.clone();
        if (clip == null) {
            return null;
        }
        if (meshData != null) {
            clip.meshData = new MeshData(meshData);
        }
        return clip;
    }

    @Nullable
    public MeshData getMeshData() {
        return meshData;
    }

    public void setMeshData(@Nullable MeshData meshData) {
        this.meshData = meshData;
    }

    /**
     * Two image clips with the same id and media but different meshes are unequal, and hashCode
     * includes the mesh so it stays in line with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ImageClip imageClip = (ImageClip) o;
        return Objects.equals(meshData, imageClip.meshData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), meshData);
    }
}
