/*
 * Builds and indexes the clip tree for a poster template. initTemplate walks the template's
 * elements and, by element type, creates a background group, a picture-box group, a widget group
 * or a single overlay clip, registering each top-level clip in clipGroup under its elementId.
 * Every clip takes the next value of newClipId, and the background image's id is kept in
 * backgroundClipId. The lookup methods then search the registered clips depth first by clip id.
 */
package prilaren.com.nft.bean.posterTemplate;

import android.graphics.Matrix;

import androidx.annotation.Nullable;

import app.util.GeometryUtil;
import app.context.media.util.entity.FrameTask;
import app.context.media.data.MediaType;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

import prilaren.com.nft.bean.posterTemplate.clip.ClipBase;
import prilaren.com.nft.bean.posterTemplate.clip.ClipGroup;
import prilaren.com.nft.bean.posterTemplate.clip.ImageBgClip;
import prilaren.com.nft.bean.posterTemplate.clip.ImageBoxClip;
import prilaren.com.nft.bean.posterTemplate.clip.ImageClip;
import prilaren.com.nft.utils.GeometryUtils;

public class PosterProject{

    public Template template;
    public int previewW;
    public int previewH;

    /**
     * key = elementId
     */
    public Map<Integer, ClipBase> clipGroup = new HashMap<>();

    /**
     * -1 means no background clip has been created; initBgClip overwrites it, so with several
     * background elements the last one wins.
     */
    public int backgroundClipId = -1;
    /**
     * Next clip id to hand out, starting at 1; every clip and group created here takes
     * newClipId++, so ids within one project stay distinct and never equal the -1 sentinel.
     */
    public int newClipId = 1;

    /**
     * Creates a group at the element rect with its opacity, an ImageBgClip child sized to the
     * element at offset (0,0) and, when maskImageName is set, a mask ImageClip of the same size
     * added after it. clipGroup holds and the method returns the group, while backgroundClipId
     * points at the image child, not the group.
     */
    public ClipBase initBgClip(float elementX, float elementY, float elementW, float elementH, float elementAngle, Template.Element element) {
        // 背景
        ClipGroup bgGroup = new ClipGroup(newClipId++);
        bgGroup.updateClipParams(elementX, elementY, elementW, elementH, elementAngle, element.opacity);
        clipGroup.put(element.elementId, bgGroup);
        ClipBase bgPicClip = new ImageBgClip(newClipId++, new FrameTask(MediaType.STATIC_IMAGE, template.getImagePath(element.imageName), null), 0, true);
        bgPicClip.updateClipParams(0, 0, elementW, elementH, elementAngle);
        bgGroup.addChild(bgPicClip);
        backgroundClipId = bgPicClip.id;
        // bg mask exist ?
        if (element.maskImageName != null) {
            ClipBase maskClip = new ImageClip(newClipId++, new FrameTask(MediaType.STATIC_IMAGE, template.getImagePath(element.maskImageName), null));
            maskClip.updateClipParams(0, 0, elementW, elementH, elementAngle);
            bgGroup.addChild(maskClip);
        }
        return bgGroup;
    }
    /**
     * Creates the group that frames a picture box, the placeholder ImageBoxClip inside it and
     * optional mask and image clips, then recounts template.boxCount. The media clip takes
     * elementAngle while the group always gets angle 0.
     */
    public ClipBase initBoxClip(float elementX, float elementY, float elementW, float elementH, float elementAngle, float templateWidth, float templateHeight, Template.Element element) {
        ClipGroup boxGroup = new ClipGroup(newClipId++);
        float placeHolderScale = element.placeHolderScale;
        // When the element is rotated, has mesh data and isUIMeshPos is false, the group's shown
        // params keep the unrotated rect, while its clip params use the rect mapped by a rotation
        // about the preview centre. The placeholder scale shrinks by the smaller of the width and
        // height ratios: a 100 by 100 element whose mapped rect is 141.4 by 141.4 gets a factor of
        // about 0.707.
        if (elementAngle != 0 && !element.isUIMeshPos && element.meshData != null) {
            boxGroup.updateShowClipParams(elementX, elementY, elementW, elementH, 0);
            Matrix matrix = new Matrix();
            matrix.setRotate(elementAngle, previewW / 2f, previewH / 2f);
            GeometryUtils.FloatRect mappedRect = GeometryUtils.transformBounds(new GeometryUtils.FloatRect(elementX, elementY, elementW, elementH), matrix);
            float scaleXZ = elementW / mappedRect.width;
            float scaleYZ = elementH / mappedRect.height;
            placeHolderScale *= Math.min(scaleXZ, scaleYZ);
            elementX = mappedRect.x;
            elementY = mappedRect.y;
            elementW = mappedRect.width;
            elementH = mappedRect.height;
        }
        boxGroup.updateClipParams(elementX, elementY, elementW, elementH, 0f, element.opacity);
        clipGroup.put(element.elementId, boxGroup);
        // Media is centred in the frame. E.g. width 200 with scale 0.8 gives width 160 and x equal
        // to elementX + 20.
        float mediaMaxWidth = elementW * placeHolderScale;
        float mediaMaxHeight = elementH * placeHolderScale;
        // 初始化占位
        CGPointF positionOffsetPF = element.positionOffsetPF();

        ImageBoxClip mediaClip = new ImageBoxClip(newClipId++, element.getPlaceHolderMedia(template.templateId), placeHolderScale, positionOffsetPF, element.fillMode);
        mediaClip.updateClipParams(elementX + (elementW - mediaMaxWidth) / 2f, elementY + (elementH - mediaMaxHeight) / 2f, mediaMaxWidth, mediaMaxHeight, elementAngle);
        mediaClip.defaultVisible = element.placeHolderVisible;
        boxGroup.addChild(mediaClip);
        if (element.meshData != null) {
            mediaClip.setMeshData(element.meshData);
        }

        // 处理mask
        if (element.maskImageName != null) {
            // The mask is offset by the negated element position and sized to the whole template,
            // not to the element.
            ClipBase maskClip = new ImageClip(newClipId++, new FrameTask(MediaType.STATIC_IMAGE, template.getImagePath(element.maskImageName), null));
            maskClip.updateClipParams(-elementX, -elementY, templateWidth, templateHeight, 0);
            boxGroup.addChild(maskClip);
        }
        // 处理图片
        if (element.imageName != null) {
            // The element image is added as two separate ImageClips with their own ids, each
            // covering the element at offset (0,0), so the children end up in the order media,
            // mask, image, image.
            String imagePath = template.getImagePath(element.imageName);
            ClipBase firstImageClip = new ImageClip(newClipId++, new FrameTask(MediaType.STATIC_IMAGE, imagePath, null));
            firstImageClip.updateClipParams(0, 0, elementW, elementH, 0);
            boxGroup.addChild(firstImageClip);
            ClipBase secondImageClip = new ImageClip(newClipId++, new FrameTask(MediaType.STATIC_IMAGE, imagePath, null));
            secondImageClip.updateClipParams(0, 0, elementW, elementH, 0);
            boxGroup.addChild(secondImageClip);
        }
        // defaultAngle is set only when imageAngle is not nearly zero, so a near-zero angle keeps
        // the clip's own default.
        if (!GeometryUtil.FloatCompare.nearlyEqual(element.imageAngle, 0f)) {
            mediaClip.defaultAngle = element.imageAngle;
        }
        // Counts every pictureBox element in the template, not only those already built, so each
        // call writes the same total; with three picture boxes boxCount is 3 after the first one.
        int boxSize = 0;
        for (Template.Element e : template.elements) {
            if (e.type.equals("pictureBox")) {
                boxSize++;
            }
        }
        template.boxCount = boxSize;
        return boxGroup;
    }

    /**
     * Overlays are registered as a single ImageClip with no group, placed and rotated at the
     * element rect with its opacity.
     */
    public ClipBase initOverlayClip(float elementX, float elementY, float elementW, float elementH, float elementAngle, Template.Element element) {
        ClipBase bgPicClip = new ImageClip(newClipId++, new FrameTask(MediaType.STATIC_IMAGE, template.getImagePath(element.imageName), null));
        bgPicClip.updateClipParams(elementX, elementY, elementW, elementH, elementAngle, element.opacity);
        clipGroup.put(element.elementId, bgPicClip);
        return bgPicClip;
    }

    /**
     * Both the widget group and its image child receive elementAngle, and the image fills the
     * element size at offset (0,0).
     */
    public ClipBase initWidgetClip(float elementX, float elementY, float elementW, float elementH, float elementAngle, float templateWidth, float templateHeight, Template.Element element) {
        ClipGroup boxGroup = new ClipGroup(newClipId++);
        boxGroup.updateClipParams(elementX, elementY, elementW, elementH, elementAngle, element.opacity);
        clipGroup.put(element.elementId, boxGroup);
        ClipBase imageClip = new ImageClip(newClipId++, new FrameTask(MediaType.STATIC_IMAGE, template.getImagePath(element.imageName), null));
        imageClip.updateClipParams(0, 0, elementW, elementH, elementAngle);
        boxGroup.addChild(imageClip);
        return boxGroup;
    }

    /**
     * Sets the preview size to the template size, so each ratio below is 1 and x, y, w and h equal
     * the element values as floats; for example element.w 300 on a 1080-wide template gives 1080 *
     * 300 / 1080 = 300.
     */
    public void initTemplate(Template template) {
        previewW = template.width;
        previewH = template.height;
        this.template = template;
        int size = this.template.elements.size();
        for (int i = 0; i < size; i++) {
            Template.Element element = this.template.elements.get(i);
            float w = (float) (previewW * element.w) / this.template.width;
            float h = (float) (previewH * element.h) / this.template.height;
            float x = (element.x * previewW) / this.template.width;
            float y = (element.y * previewH) / this.template.height;
            float angle = element.angle;

            // Types other than the four listed are skipped and get no clip; a later element with
            // the same elementId replaces the earlier entry in clipGroup.
            switch (element.type) {
                case "background":
                    initBgClip(x, y, w, h, angle, element);
                    break;
                case "pictureBox":
                    initBoxClip(x, y, w, h, angle, this.template.width, this.template.height, element);
                    break;
                case "widget":
                    initWidgetClip(x, y, w, h, angle, this.template.width, this.template.height, element);
                    break;
                case "overlay":
                    initOverlayClip(x, y, w, h, angle, element);
                    break;
                default:
                    break;
            }
        }


    }

    /**
     * Matches the clip itself first, then descends only into ClipGroup children; the cast makes
     * Java call the public overload, which scans the group's children.
     */
    @Nullable
    private static ClipBase getClipById(ClipBase clip, int id) {
        if (clip.id == id) {
            return clip;
        } else if (clip instanceof ClipGroup) {
            return getClipById((ClipGroup) clip, id);
        } else {
            return null;
        }
    }

    /**
     * Checks only the children, recursively, never the group's own id, so searching for the group
     * passed in returns null; the first match in depth-first child order is returned.
     */
    @Nullable
    public static ClipBase getClipById(ClipGroup group, int id) {
        for (ClipBase clip : group.getChildren()) {
            ClipBase resultClip = getClipById(clip, id);
            if (resultClip != null) {
                return resultClip;
            }
        }
        return null;
    }

    @Nullable
    @JsonIgnore
    public ClipBase getClipByElementId(int elementId) {
        return clipGroup.get(elementId);
    }

    /**
     * Unlike the public overload, each top-level clip in clipGroup is compared itself before its
     * descendants, so ids of registered groups are found too; iteration order over the HashMap is
     * unspecified, which matters only if ids repeat.
     */
    @Nullable
    @JsonIgnore
    public ClipBase getClipFromTemplateMapById(int clipId) {
        for (ClipBase templateVideoClip : clipGroup.values()) {
            ClipBase clip = getClipById(templateVideoClip, clipId);
            if (clip != null) {
                return clip;
            }
        }
        return null;
    }

    /**
     * Returns null when no background was created or its id is not found under clipGroup; the cast
     * relies on the id having been set by initBgClip to an ImageBgClip.
     */
    @Nullable
    @JsonIgnore
    public ImageBgClip getBackgroundClip() {
        if (this.backgroundClipId == -1) {
            return null;
        }
        return (ImageBgClip) getClipFromTemplateMapById(this.backgroundClipId);
    }

}
