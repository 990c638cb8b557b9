/*
 * Base model for one clip in a poster template. It holds an id, a parent link, placement and
 * visibility values, an optional second "show" set of those values, content and crop rectangles,
 * and an overlay made of a frame task and a color. Jackson picks the concrete subclass through the
 * "classTypeName" property and leaves the parent link out of what it writes. The updateClipParams
 * family changes placement in place by writing into the area object of visibilityParams. Equality
 * and hashing use only class and id, so parents that search children by equals treat clips with
 * the same class and id as one clip.
 */
package prilaren.com.nft.bean.posterTemplate.clip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.context.media.util.entity.FrameTask;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prilaren.vavcomposition.utils.entity.BoundsRect;

import java.util.Objects;

/**
 * Each name here is the classTypeName value that selects that subclass when Jackson reads a clip
 * back.
 */
@JsonSubTypes(value = {
        @JsonSubTypes.Type(name = "ClipGroup", value = ClipGroup.class),
        @JsonSubTypes.Type(name = "MediaClip", value = MediaClip.class),
        @JsonSubTypes.Type(name = "ImageClip", value = ImageClip.class),
        @JsonSubTypes.Type(name = "ImageBoxClip", value = ImageBoxClip.class),
        @JsonSubTypes.Type(name = "ImageColorClip", value = ImageColorClip.class),
        @JsonSubTypes.Type(name = "ImageBgClip", value = ImageBgClip.class)
})
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, use = JsonTypeInfo.Id.NAME, property = "classTypeName")
public abstract class ClipBase implements Cloneable {

    public int id;
    // Jackson skips this back link when writing, so serializing a tree does not loop from child to
    // parent; ClipGroup sets it in addChild and setChildAt and clears it on removal.
    @JsonBackReference
    IClipParent parent;
    public VisibilityParams visibilityParams;
    public boolean canReplace;
    public boolean canColor;

    // A value of 0 together with a null overlayMetadata is what isOverlayNone treats as no
    // overlay.
    public int overlayColor = 0;
    @Nullable
    public FrameTask overlayMetadata;

    @Nullable
    public BoundsRect oriContentRect;
    @Nullable
    public BoundsRect cropRect;


    @Nullable
    public VisibilityParams showVisibilityParams;

    public ClipBase() {
        this(0);
    }

    public ClipBase(int id) {
        this.id = id;
        visibilityParams = new VisibilityParams();
    }

    // Starts from the shallow Object copy, so the rectangles and overlay metadata stay shared with
    // the source, then gives the copy its own visibilityParams and, when present, its own
    // showVisibilityParams. The copy keeps the same parent reference but is not in that parent's
    // child list; ClipGroup.clone resets it for copied children. Returns null only when the copy
    // fails, and every subclass clone checks for that.
    @Override
    @Nullable
    public ClipBase clone() {
        try {
            ClipBase clone = (ClipBase) super.clone();
            clone.id = this.id;
            clone.visibilityParams = new VisibilityParams(visibilityParams);
            if (showVisibilityParams != null) {
                clone.showVisibilityParams = new VisibilityParams(showVisibilityParams);
            }
            clone.parent = parent;
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public IClipParent getParent() {
        return parent;
    }

    public void setParent(IClipParent parent) {
        this.parent = parent;
    }

    // Does nothing for a clip with no parent; otherwise the parent's bringChildToFront picks the
    // new position, which in ClipGroup is the end of the list.
    public void bringToFront() {
        final IClipParent parent = getParent();
        if (parent != null) {
            parent.bringChildToFront(this);
        }
    }

    public void bringTo(int index) {
        final IClipParent parent = getParent();
        if (parent != null) {
            parent.bringChildTo(index, this);
        }
    }

    @NonNull
    public VisibilityParams getVisibilityParams() {
        return visibilityParams;
    }

    public void setVisibilityParams(VisibilityParams visibilityParams) {
        this.visibilityParams = visibilityParams;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ClipBase clipBase = (ClipBase) o;
        return id == clipBase.id;
    }

    // These overloads overwrite the area of visibilityParams in place, so anyone holding that area
    // object sees the new values; anything not passed, such as rotation here, keeps its old value.
    public void updateClipParams(float x, float y, float width, float height) {
        com.prilaren.vavcomposition.utils.entity.Area matrix = visibilityParams.area;
        matrix.setPos(x, y);
        matrix.setSize(width, height);
    }

    public void updateClipParams(float x, float y, float width, float height, float rotation) {
        com.prilaren.vavcomposition.utils.entity.Area matrix = visibilityParams.area;
        matrix.setPos(x, y);
        matrix.setSize(width, height);
        matrix.setRotation(rotation);
    }

    // Opacity lives on visibilityParams itself, not on its area.
    public void updateClipParams(float x, float y, float width, float height, float rotation, float opacity) {
        com.prilaren.vavcomposition.utils.entity.Area matrix = visibilityParams.area;
        matrix.setPos(x, y);
        matrix.setSize(width, height);
        matrix.setRotation(rotation);
        visibilityParams.opacity = opacity;
    }

    // Creates showVisibilityParams with default values on first use, so it is never null after
    // this call.
    public void updateShowClipParams(float x, float y, float width, float height, float rotation) {
        if (showVisibilityParams == null) {
            showVisibilityParams = new VisibilityParams();
        }
        com.prilaren.vavcomposition.utils.entity.Area matrix = showVisibilityParams.area;
        matrix.setPos(x, y);
        matrix.setSize(width, height);
        matrix.setRotation(rotation);
    }


    // Scales position and size by separate factors and leaves rotation and opacity alone. Example:
    // x 10, y 20, width 100, height 50 with sx 2 and sy 0.5 gives x 20, y 10, width 200, height
    // 25.
    public void updateClipParams(float sx, float sy) {
        com.prilaren.vavcomposition.utils.entity.Area matrix = visibilityParams.area;
        float x = matrix.x * sx;
        float y = matrix.y * sy;
        float width = matrix.width * sx;
        float height = matrix.height * sy;
        matrix.setPos(x, y);
        matrix.setSize(width, height);
    }

    // Scales only width and height; the position is left as is.
    public void updateSizeParams(float sx, float sy) {
        com.prilaren.vavcomposition.utils.entity.Area matrix = visibilityParams.area;
        float width = matrix.width * sx;
        float height = matrix.height * sy;
        matrix.setSize(width, height);
    }

    public void updatePosParams(float sx, float sy) {
        com.prilaren.vavcomposition.utils.entity.Area matrix = visibilityParams.area;
        float x = matrix.x * sx;
        float y = matrix.y * sy;
        matrix.setPos(x, y);
    }

    // Unlike the five-argument form, this does nothing when showVisibilityParams has not been
    // created yet.
    public void updateShowClipParams(float sx, float sy) {
        if (showVisibilityParams == null) {
            return;
        }
        com.prilaren.vavcomposition.utils.entity.Area matrix = showVisibilityParams.area;
        float x = matrix.x * sx;
        float y = matrix.y * sy;
        float width = matrix.width * sx;
        float height = matrix.height * sy;
        matrix.setPos(x, y);
        matrix.setSize(width, height);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }


    @Nullable
    public BoundsRect getOriContentRect() {
        return oriContentRect;
    }

    public void setOriContentRect(@Nullable BoundsRect oriContentRect) {
        this.oriContentRect = oriContentRect;
    }

    @Nullable
    public BoundsRect getCropRect() {
        return cropRect;
    }

    public void setCropRect(@Nullable BoundsRect cropRect) {
        this.cropRect = cropRect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // Color 0 counts as unset here, so a clip with color 0 and no metadata reports no overlay.
    @JsonIgnore
    public boolean isOverlayNone() {

        return overlayMetadata == null && overlayColor == 0;
    }

    @Nullable
    public FrameTask getOverlayMetadata() {
        return overlayMetadata;
    }

    public void setOverlayMetadata(@Nullable FrameTask overlayMetadata) {
        this.overlayMetadata = overlayMetadata;
    }

    @Nullable
    public int getOverlayColor() {
        return overlayColor;

    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    @Nullable
    public VisibilityParams getShowVisibilityParams() {
        return showVisibilityParams;
    }

    public void setShowVisibilityParams(VisibilityParams showVisibilityParams) {
        this.showVisibilityParams = showVisibilityParams;
    }

    // Compares only overlay color and metadata; ids and placement are ignored, and a null argument
    // gives false.
    @JsonIgnore
    public boolean isOverlayDataSame(ClipBase obj) {
        if (obj == null) return false;
        return obj.overlayColor == overlayColor
                && Objects.equals(overlayMetadata, obj.overlayMetadata);
    }

    // Keeps the current canColor value while replacing the overlay metadata and color.
    public void setOverlayImageColor(FrameTask frameTask, int color) {
        setOverlayImageColor(frameTask, color, canColor);
    }

    public void setOverlayImageColor(FrameTask frameTask, int color, boolean canColor) {
        this.overlayMetadata = frameTask;
        this.overlayColor = color;
        this.canColor = canColor;

    }

    @Nullable
    public boolean isCanColor() {
        return canColor;
    }

    public void setCanColor(boolean canColor) {
        this.canColor = canColor;
    }


}
