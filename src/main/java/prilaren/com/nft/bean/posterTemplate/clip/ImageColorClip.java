/*
 * Color clip that stores a color, a no-color flag, an optional blend mode, a background ratio and
 * a centering flag, and starts with no media when built through its constructors. isDataSame
 * compares the color, flag, blend mode and ratio on top of equals, while equals alone covers only
 * class, id and media.
 */
package prilaren.com.nft.bean.posterTemplate.clip;

import androidx.annotation.Nullable;

import app.util.GeometryUtil;
import app.context.media.util.entity.FrameTask;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.weltetec.blend.BlendMode;

import java.util.Objects;

public class ImageColorClip extends MediaClip {

    public int color;
    private boolean isNoColor;
    @Nullable
    private BlendMode blendMode;
    public int index;
    private boolean needCenter;
    public float bgRatio;

    public ImageColorClip() {
        super();
    }

    public ImageColorClip(int id, int color, boolean isNoColor) {
        // Starts with no media; setImageColor can attach some later.
        super(id, null);
        this.color = color;
        this.isNoColor = isNoColor;
    }

    public ImageColorClip(int id, int color, boolean isNoColor, boolean needCenter) {
        this(id, color, isNoColor);
        this.needCenter = needCenter;
    }

    @Nullable
    @Override
    public ImageColorClip clone() {
        // Fields not set below, such as needCenter, index and bgRatio, are carried over by the
        // shallow copy made in ClipBase.clone.
        ImageColorClip clip = (ImageColorClip) super.clone();
        if (clip == null) {
            return null;
        }
        clip.color = this.color;
        clip.isNoColor = this.isNoColor;
        clip.blendMode = this.blendMode;
        return clip;
    }

    public int getColor() {
        return color;
    }


    public boolean isDataSame(ImageColorClip clip) {
        // bgRatio is compared with GeometryUtil's float tolerance rather than ==; a null clip
        // gives false because equals fails first.
        return this.equals(clip) && getColor() == clip.getColor() && isNoColor() == clip.isNoColor() && Objects.equals(blendMode, clip.blendMode) && GeometryUtil.FloatCompare.isEqual(this.bgRatio, clip.bgRatio);
    }

    @JsonIgnore
    public void setImageColor(@Nullable FrameTask frameTask, int color, boolean isNoColor) {

        // Unlike ImageBgClip, the given frame task is stored as is even when isNoColor is set.
        setMediaMetadata(frameTask);
        this.color = color;
        this.isNoColor = isNoColor;

    }

    public boolean isNoColor() {
        return isNoColor;
    }

    public int getIndex() {
        return index;
    }

    public boolean isTransparentColor() {
        return !isNoColor() && getColor() == 0 && getMediaMetadata() == null;
    }

    @Nullable
    public BlendMode getBlendMode() {
        return blendMode;
    }

    public void setBlendMode(@Nullable BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    @JsonIgnore
    @Override
    public boolean isDefault() {
        return isNoColor();
    }

    public boolean isNeedCenter() {
        return needCenter;
    }

    public void setNeedCenter(boolean needCenter) {
        this.needCenter = needCenter;
    }
}
