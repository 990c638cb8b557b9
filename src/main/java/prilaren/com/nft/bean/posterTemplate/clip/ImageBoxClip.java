/*
 * Replaceable image slot that remembers its starting media, placement and sticker values.
 * isDefault checks whether the image has been swapped by comparing the current media with that
 * starting copy through equals. clone gives the copy its own default placement values but shares
 * the default media object.
 */
package prilaren.com.nft.bean.posterTemplate.clip;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.media.util.entity.FrameTask;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.bean.posterTemplate.CGPointF;

public class ImageBoxClip extends ImageClip {
    public boolean defaultVisible = true;
    public VisibilityParams defaultVisibilityParams;
    public VisibilityParams defaultSticker;
    public float placeHolderScale = 1.0f;
    /**
     * Jackson does not write this field, so a clip read from JSON starts at "fit" whatever fill
     * mode it was built with; positionOffset and defaultAngle likewise come back as null and 0.
     */
    @JsonIgnore
    public String fillMode = "fit";
    public FrameTask defaultMediaMetadata;
    @JsonIgnore
    public CGPointF positionOffset;

    @JsonIgnore
    public float defaultAngle;
    public int index;


    /**
     * Stores the given objects themselves, not copies, so later changes the caller makes to them
     * show through here.
     */
    public void initBox(VisibilityParams visibilityParams, VisibilityParams sticker) {
        this.defaultVisibilityParams = visibilityParams;
        this.defaultSticker = sticker;
    }

    public ImageBoxClip() {
        super();
    }

    public ImageBoxClip(int id, @NonNull FrameTask metadata, float placeHolderScale) {
        super(id, metadata);
        this.defaultMediaMetadata = new FrameTask(metadata.type, metadata.path, null, metadata.origin);
        this.placeHolderScale = placeHolderScale;
    }

    /**
     * The offset is copied, so the caller can change its point afterwards without moving this
     * clip.
     */
    public ImageBoxClip(int id, @NonNull FrameTask metadata, float placeHolderScale, CGPointF positionOffset) {
        super(id, metadata);
        this.defaultMediaMetadata = new FrameTask(metadata.type, metadata.path, null, metadata.origin);
        this.placeHolderScale = placeHolderScale;
        this.positionOffset = new CGPointF(positionOffset);
    }

    public ImageBoxClip(int id, @NonNull FrameTask metadata, float placeHolderScale, CGPointF positionOffset, String fillMode) {
        super(id, metadata);
        this.defaultMediaMetadata = new FrameTask(metadata.type, metadata.path, null, metadata.origin);
        this.placeHolderScale = placeHolderScale;
        this.positionOffset = new CGPointF(positionOffset);
        this.fillMode = fillMode;

    }

    @Override
    @Nullable
    public ImageBoxClip clone() {

        ImageBoxClip clip = (ImageBoxClip) super.clone();
        if (clip == null) {
            return null;
        }
        clip.defaultMediaMetadata = defaultMediaMetadata;
        // Both default parameter sets get their own copies, so editing them on the clone leaves
        // this clip untouched.
        clip.defaultSticker = new VisibilityParams(defaultSticker);
        clip.defaultVisibilityParams = new VisibilityParams(this.defaultVisibilityParams);
        clip.placeHolderScale = placeHolderScale;
        if (positionOffset != null) {
            clip.positionOffset = new CGPointF(new PointF(positionOffset.x(), positionOffset.y()));
        }

        return clip;
    }

    @Override
    @JsonIgnore
    public boolean isDefault() {
        return getMediaMetadata().equals(defaultMediaMetadata);
    }


}
