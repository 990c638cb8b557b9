/*
 * Base for clips backed by a frame task. It adds media metadata to ClipBase, copies that metadata
 * on clone and includes it in equality, and lets subclasses report through isDefault whether their
 * content is still the starting one.
 */
package prilaren.com.nft.bean.posterTemplate.clip;

import androidx.annotation.Nullable;

import app.context.media.util.entity.FrameTask;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

public abstract class MediaClip extends ClipBase {

    public FrameTask mediaMetadata;

    public MediaClip() {
        super();
    }

    protected MediaClip(int id, FrameTask mediaMetadata) {
        super(id);
        setMediaMetadata(mediaMetadata);
    }

    @Nullable
    @Override
    public MediaClip clone() {
        MediaClip mediaClip = (MediaClip) super.clone();
        if (mediaClip == null) {
            return null;
        }
        if (mediaMetadata != null) {
            // The copy is rebuilt from type, path and origin, with null as the third argument,
            // instead of sharing the source object.
            mediaClip.mediaMetadata = new FrameTask(mediaMetadata.type, mediaMetadata.path, null, mediaMetadata.origin);
        }
        return mediaClip;
    }

    public FrameTask getMediaMetadata() {
        return mediaMetadata;
    }

    public void setMediaMetadata(FrameTask mediaMetadata) {
        this.mediaMetadata = mediaMetadata;
    }

    @JsonIgnore
    public boolean isDefault() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        MediaClip mediaClip = (MediaClip) o;
        return Objects.equals(mediaMetadata, mediaClip.mediaMetadata);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), mediaMetadata);
    }


}
