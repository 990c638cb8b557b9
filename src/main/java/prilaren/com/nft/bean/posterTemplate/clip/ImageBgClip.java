/*
 * Background clip that pairs media metadata with a color and a no-color flag. It keeps a separate
 * copy of the starting metadata, so choosing no color puts the original media back, and in that
 * state the clip reports itself as default.
 */
package prilaren.com.nft.bean.posterTemplate.clip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.media.util.entity.FrameTask;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ImageBgClip extends MediaClip {

    public FrameTask defaultMediaMetadata;
    public int color;
    private boolean isNoColor;

    public ImageBgClip() {
        super();
    }

    public ImageBgClip(int id, @NonNull FrameTask mediaMetadata, int color, boolean isNoColor) {
        super(id, mediaMetadata);
        // The default is rebuilt from type, path and origin rather than shared with mediaMetadata,
        // the same way MediaClip.clone copies metadata.
        this.defaultMediaMetadata = new FrameTask(mediaMetadata.type, mediaMetadata.path, null, mediaMetadata.origin);
        this.color = color;
        this.isNoColor = isNoColor;
    }

    @Nullable
    @Override
    public ImageBgClip clone() {
        ImageBgClip clip = (ImageBgClip) super.clone();
        if (clip == null) {
            return null;
        }
        // The default media object is shared with the source, not copied.
        clip.defaultMediaMetadata = defaultMediaMetadata;
        clip.color = this.color;
        clip.isNoColor = this.isNoColor;

        return clip;
    }

    public int getColor() {
        return color;
    }


    public boolean isDataSame(ImageBgClip clip) {
        return this.equals(clip) && getColor() == clip.getColor() && isNoColor() == clip.isNoColor();
    }

    @JsonIgnore
    public void setImageColor(@Nullable FrameTask frameTask, int color, boolean isNoColor) {

        // With isNoColor set, frameTask is ignored and the stored default media comes back.
        setMediaMetadata(isNoColor ? defaultMediaMetadata : frameTask);
        this.color = color;
        this.isNoColor = isNoColor;

    }

    public boolean isNoColor() {
        return isNoColor;
    }

    public boolean isTransparentColor() {
        // True only in a colored state with color 0 and no media.
        return !isNoColor() && getColor() == 0 && getMediaMetadata() == null;
    }

    @JsonIgnore
    @Override
    public boolean isDefault() {
        return isNoColor();
    }

}
