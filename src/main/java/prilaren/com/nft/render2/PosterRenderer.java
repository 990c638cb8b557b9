/*
 * Builds a layer tree for a poster project at a fixed output size. On first use rebuild creates
 * the merging root layer; on later calls it detaches and releases the layers from the previous
 * build. It then rescales each clip from the project's preview size to the output size and hands
 * each template element that has a clip to bindElement. bindElement picks a layout by element
 * type: group layers under the root hold one child layer per clip, each made by createDrawable and
 * placed by applyTransform, with mask or blend effects attached. layersById keeps the layers added
 * directly to the root so the next rebuild can release them, and release runs onRelease only once,
 * guarded by a volatile flag.
 */
package prilaren.com.nft.render2;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import app.fx.blend.filter.impl.BlendFilter;
import com.weltetec.blend.BlendMode;
import com.prilaren.vavcomposition.utils.entity.Area;
import app.gl.pool.Tex2DFramebufferPool;
import app.effect.motionblur.Node;
import app.render.handler.RunnableHandler;
import render.layer.LayerGroup;
import render.layer.MergingLayerGroup;
import c.h.q.d.a.render.ClearStage;
import c.h.q.d.a.render.ImageTextureRenderer;
import c.h.q.d.a.render.WaitingRenderStage;
import app.context.media.util.entity.FrameTask;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.posterTemplate.CGPointF;
import prilaren.com.nft.bean.posterTemplate.PosterProject;
import prilaren.com.nft.bean.posterTemplate.Template;
import prilaren.com.nft.bean.posterTemplate.clip.ClipBase;
import prilaren.com.nft.bean.posterTemplate.clip.ClipGroup;
import prilaren.com.nft.bean.posterTemplate.clip.ImageBgClip;
import prilaren.com.nft.bean.posterTemplate.clip.ImageBoxClip;
import prilaren.com.nft.bean.posterTemplate.clip.ImageClip;
import prilaren.com.nft.bean.posterTemplate.clip.ImageColorClip;
import prilaren.com.nft.bean.posterTemplate.clip.VisibilityParams;
import prilaren.com.nft.mockup.BaseMockupEffect;
import prilaren.com.nft.mockup.BlendMockupEffect;
import prilaren.com.nft.mockup.GpuOverlayEffect;
import prilaren.com.nft.mockup.MeshMockupEffect;
import prilaren.com.nft.mockup.MockupWarpFilter;
import prilaren.com.nft.mockup.MultiBlendMockupEffect;
import prilaren.com.nft.mockup.OverlayMockupEffect;
import prilaren.com.nft.mockup.ReplaceMockupFilter;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.GeometryUtils;
import prilaren.com.nft.utils.LogUtils;

public class PosterRenderer {

    /**
     * Output size in pixels: rebuild sizes the root layer to it, and toPixels caps values at width
     * * height.
     */
    protected int width;
    protected int height;

    /**
     * The constructor sets these to preview size over output size, and rebuild sets them to output
     * size over the old preview size. With previewW 1080 and width 540, the constructor gives 2.0
     * and the first rebuild gives 0.5.
     */
    protected float scaleX;
    protected float scaleY;

    protected PosterProject project;

    /**
     * Set to true only at the end of rebuild; ensureBuilt calls buildScene while it is false.
     */
    protected boolean built = false;
    /**
     * Keyed by clip id, holding only the layers added directly to rootLayer (group layers and
     * overlay layers), so that rebuild can remove and release each of them.
     */
    protected final SparseArray<Node> layersById = new SparseArray<>();
    /**
     * Only the pictureBox branch writes here, storing the image box layer under its clip id;
     * rebuild clears it.
     */
    protected final SparseArray<Node> clipLayers = new SparseArray<>();

    protected int sceneIndex = 0;

    protected Tex2DFramebufferPool textureCache;

    protected RunnableHandler handler;

    protected MergingLayerGroup rootLayer;

    /**
     * Set by the pictureBox branch. When a template has several pictureBox elements, the last one
     * bound wins for both boxLayer and boxClip.
     */
    protected LayerGroup boxLayer;

    protected ImageBoxClip boxClip;

    /**
     * release calls onFinish(false) when the renderer was already released.
     */
    public interface FinishCallback {
        void onFinish(boolean released);
    }

    public PosterRenderer(PosterProject project, Tex2DFramebufferPool textureCache, RunnableHandler glHandler, int outWidth, int outHeight) {
        this.project = project;
        this.textureCache = textureCache;
        this.handler = glHandler;
        this.width = outWidth;
        this.height = outHeight;
        // Ratio from output to preview coordinates; for example, previewW 1080 and outWidth 540
        // give 2.0.
        this.scaleX = (float) project.previewW / outWidth;
        this.scaleY = (float) project.previewH / outHeight;
    }

    public void buildScene() {
        throw null;
    }

    /**
     * The root layer is created once and reused across calls; the else branch only runs when an
     * earlier call already bound layers.
     */
    public void rebuild() {
        if (rootLayer == null) {
            rootLayer = new MergingLayerGroup(textureCache);
            rootLayer.setSize(width, height);
            rootLayer.setDebugName("--RootLayer");

        } else {
            // 有可能是第二次了，需要将layer都清除
            for (int i = 0; i < layersById.size(); i++) {
                // Each layer is detached from the root before it is released, so the root never
                // keeps a released child.
                Node layer = layersById.valueAt(i);

                rootLayer.removeChild(layer);
                layer.release();
            }

            // Both maps are cleared so that no id still points at a layer released above.
            layersById.clear();
            clipLayers.clear();

        }

        // The scale is taken against the preview size of the previous build, and then the preview
        // size is overwritten with the output size. With preview 1080x1920 and output 540x960, the
        // first rebuild scales clips by 0.5; a second rebuild at the same size scales them by 1.0.
        scaleX = width / (float) project.previewW;
        scaleY = height / (float) project.previewH;

        // 按本次输出尺寸重置预览尺寸
        project.previewW = width;
        project.previewH = height;

        // 重新绑定一次
        for (int i = 0; i < project.template.elements.size(); i++) {
            Template.Element element = project.template.elements.get(i);
            ClipBase clip = project.getClipByElementId(element.elementId);

            if (clip == null) {
                continue;
            }

            // 这些是依赖宽高的，换一次size后，先更新自身属性
            clip.updateClipParams(scaleX, scaleY);

            clip.updateShowClipParams(scaleX, scaleY);

            bindElement(clip, element);
        }

        // Set even when some elements were skipped for having no clip.
        built = true;
    }

    public boolean isBuilt() {
        return built;
    }

    public ImageBoxClip getBoxClip() {
        return this.boxClip;
    }

    /**
     * Chooses the layers by el.type. A type not listed binds nothing, and a null type throws
     * NullPointerException from the String switch.
     */
    protected void bindElement(ClipBase clip, Template.Element el) {
        switch (el.type) {
            // Children are read by index in a fixed order: the image box at index 0, then a mask
            // clip if maskImageName is set, then an image clip and a color clip if imageName is
            // set. childIndex only advances past children that exist.
            case "pictureBox": {
                ClipGroup group = (ClipGroup) clip;
                MergingLayerGroup groupLayer = createGroupLayer(clip, el);

                // prepare group background base color
                {
                    // The cleared background layer is sized to the group area and added first, so
                    // every later child is added on top of it.
                    ClearStage drawable = new ClearStage(0);
                    Node backgroundLayer = new LayerGroup(textureCache, drawable);
                    backgroundLayer.setSize(
                            group.visibilityParams.area.width,
                            group.visibilityParams.area.height);
                    groupLayer.addChild(backgroundLayer);
                }

                {
                    int childIndex = 0;
                    // Child 0 is cast to ImageBoxClip. When it is null, childIndex stays 0 and the
                    // mask lookup below reads index 0 again.
                    ImageBoxClip imageBoxClip = (ImageBoxClip) group.getChildAt(childIndex);
                    if (imageBoxClip != null) {
                        imageBoxClip.setParent(group);
                        imageBoxClip.updateClipParams(scaleX, scaleY);
                        WaitingRenderStage drawable = createDrawable(imageBoxClip);
                        LayerGroup layer = new LayerGroup(textureCache, drawable);
                        applyTransform(layer, imageBoxClip);

                        groupLayer.addChild(layer);
                        clipLayers.put(imageBoxClip.id, layer);
                        childIndex++;

                        // 给image赋box信息
                        CGPointF offset = imageBoxClip.positionOffset;

                        boxClip = imageBoxClip;
                        boxLayer = layer;

                        // 绑定图片的几何变形滤镜
                        if (el.reshapeInfo != null) {
                            // These locals shadow the scaleX and scaleY fields. They stay at 1
                            // unless reshapeSize is set, in which case they become fillRect's size
                            // over the element size, using fillCenter at the reshape aspect ratio.
                            float scaleX = 1;
                            float scaleY = 1;
                            if (el.reshapeSize != null) {
                                CGPointF pointF = el.reshapeSizePF();
                                float targetRatio = pointF.x() / pointF.y();
                                GeometryUtils.FloatRect fillRect = GeometryUtils.fillCenter(el.w, el.h, targetRatio);
                                scaleX = fillRect.width / (float) el.w;
                                scaleY = fillRect.height / (float) el.h;
                            }

                            List<CGPointF> reshapePoints = el.reshapeInfoPFs();
                            List<PointF> rsv = new ArrayList<>(reshapePoints.size());
                            // Each reshape point becomes a fraction of the element box. With el.x
                            // 100, el.w 400 and a point x of 300, fx = (300 - 100) / 400 = 0.5.
                            for (CGPointF reshapePoint : reshapePoints) {
                                float x = reshapePoint.x() - el.x;
                                float y = reshapePoint.y() - el.y;
                                float fx = x / (float) el.w;
                                float fy = y / (float) el.h;
                                rsv.add(new PointF(fx, fy));
                            }
                            // A warp filter is attached only when there are exactly four points.
                            if (rsv.size() == 4) {
                                MockupWarpFilter effect = new MockupWarpFilter(scaleX, scaleY, rsv);
                                layer.setMaskLayer(effect);
                            }
                        }

                        // The area is computed by fitting the image's decoded bounds into the
                        // group area, shrinking the result by placeHolderScale and keeping it
                        // centred plus the offset. With a fillRect width of 400 and holderScale
                        // 0.5, scaledWidth is 200 and x = fillRect.x + (400 - 200) / 2 + offset.x
                        // = fillRect.x + 100 + offset.x.
                        if (imageBoxClip.isDefault() && imageBoxClip.defaultSticker == null) {
                            // 默认模式，自己限制在自己的canvas区域内
                            VisibilityParams childParams = new VisibilityParams();
                            Area groupArea = ((ClipGroup) imageBoxClip.getParent()).visibilityParams.area;
                            BitmapFactory.Options bitmapSize = BitmapUtils.decodeBounds(
                                    imageBoxClip.getMediaMetadata().path,
                                    imageBoxClip.getMediaMetadata().origin);

                            GeometryUtils.FloatRect fillRect = GeometryUtils.fillCenter(
                                    groupArea.width,
                                    groupArea.height,
                                    (float) bitmapSize.outWidth / bitmapSize.outHeight);

                            float holderScale = imageBoxClip.placeHolderScale;
                            float scaledWidth = fillRect.width * holderScale;
                            float scaledHeight = fillRect.height * holderScale;

                            float x = fillRect.x + ((fillRect.width - scaledWidth) / 2.0f + (offset != null ? offset.x() : 0));
                            float y = fillRect.y + ((fillRect.height - scaledHeight) / 2.0f + (offset != null ? offset.y() : 0));
                            fillRect.x = x;
                            fillRect.y = y;
                            fillRect.width = scaledWidth;
                            fillRect.height = scaledHeight;

                            {
                                Area resultArea = new Area();
                                childParams.area = resultArea;
                                // fillRect is relative to the group, so the group origin is added
                                // here; applyVisibility later subtracts it again to get the clip's
                                // position inside the group.
                                resultArea.x = groupArea.x + fillRect.x;
                                resultArea.y = groupArea.y + fillRect.y;
                                resultArea.setSize(fillRect.width, fillRect.height);
                            }

                            // 先保存当前参数，再用计算出的区域初始化box
                            imageBoxClip.initBox(new VisibilityParams(imageBoxClip.getVisibilityParams()), childParams);

                            applyVisibility(imageBoxClip, childParams);

                            // Applied a second time because the call right after the layer was
                            // created used the area from before placement.
                            applyTransform(layer, imageBoxClip);

                        } else {
                            // 非默认模式，使用defaultSticker的参数
                            imageBoxClip.initBox(new VisibilityParams(imageBoxClip.getVisibilityParams()), imageBoxClip.defaultSticker);

                            applyVisibility(imageBoxClip, imageBoxClip.defaultSticker);

                            applyTransform(layer, imageBoxClip);
                        }
                    }

                    // The mask layer gets a GpuOverlayEffect as its mask layer.
                    if (el.maskImageName != null) {
                        ClipBase maskClip = group.getChildAt(childIndex);
                        if (maskClip != null) {
                            childIndex++;
                            maskClip.setParent(group);
                            maskClip.updateClipParams(scaleX, scaleY);

                            WaitingRenderStage drawable = createDrawable(maskClip);
                            LayerGroup layer = new LayerGroup(textureCache, drawable);
                            applyTransform(layer, maskClip);

                            groupLayer.addChild(layer);

                            layer.setMaskLayer(new GpuOverlayEffect());
                        }
                    }


                    // The image layer gets an OverlayMockupEffect appended as a child, plus a
                    // ReplaceMockupFilter built from the element size and the replace offset as
                    // its mask layer.
                    if (el.imageName != null) {
                        ClipBase imageClip = group.getChildAt(childIndex);
                        if (imageClip != null) {
                            childIndex++;
                            imageClip.setParent(group);
                            imageClip.updateClipParams(scaleX, scaleY);

                            WaitingRenderStage drawable = createDrawable(imageClip);
                            LayerGroup layer = new LayerGroup(textureCache, drawable);
                            applyTransform(layer, imageClip);

                            groupLayer.addChild(layer);

                            CGPointF offset = el.replaceOffsetPF();

                            OverlayMockupEffect maskEffect = new OverlayMockupEffect();
                            layer.appendChild(maskEffect);

                            ReplaceMockupFilter mockupWarpFilter = new ReplaceMockupFilter(el.w, el.h, offset.x(), offset.y());
                            layer.setMaskLayer(mockupWarpFilter);
                        }

                        // The color clip is looked up only inside the imageName branch, at
                        // whatever index the earlier children left.
                        ClipBase colorClip = group.getChildAt(childIndex);
                        if (colorClip != null) {
                            colorClip.setParent(group);
                            colorClip.updateClipParams(scaleX, scaleY);

                            WaitingRenderStage drawable = createDrawable(colorClip);
                            LayerGroup layer = new LayerGroup(textureCache, drawable);
                            applyTransform(layer, colorClip);

                            groupLayer.addChild(layer);

                            // 最后一层加上混合
                            if (el.blendMode != null && el.blendMode != BlendMode.MULTIPLY) {
                                BlendMockupEffect layerEffect = new BlendMockupEffect(el.blendMode);
                                layerEffect.setSwapLayers(true);
                                layer.setMaskLayer(layerEffect);
                            }
                            // 这是默认的multiply混合
                            else {
                                MultiBlendMockupEffect maskLayer = new MultiBlendMockupEffect();
                                layer.setMaskLayer(maskLayer);

                            }
                        }
                    }
                }

                break;
            }
            // Only child 0 is used, and its layer is placed with the group clip's params rather
            // than the child's.
            case "background": {
                ClipGroup group = (ClipGroup) clip;
                MergingLayerGroup groupLayer = createGroupLayer(clip, el);


                ImageBgClip firstImageClip = (ImageBgClip) group.getChildAt(0);
                if (firstImageClip != null) {
                    firstImageClip.setParent(group);
                    firstImageClip.updateClipParams(scaleX, scaleY);
                    WaitingRenderStage drawable = createDrawable(firstImageClip);
                    LayerGroup layer = new LayerGroup(textureCache, drawable);
                    applyTransform(layer, clip);

                    groupLayer.addChild(layer);
                }
                break;
            }
            // Expects an ImageClip at the first index and an ImageColorClip at the next one; each
            // cast fails if the child has another type. Every layer here is placed with the group
            // clip's params.
            case "widget": {
                ClipGroup group = (ClipGroup) clip;
                MergingLayerGroup groupLayer = createGroupLayer(clip, el);

                int childIndex = 0;
                ClipBase baseClip = (ImageClip) group.getChildAt(childIndex);

                if (baseClip != null) {
                    childIndex++;
                    baseClip.setParent(group);
                    baseClip.updateClipParams(scaleX, scaleY);

                    WaitingRenderStage drawable = createDrawable(baseClip);
                    LayerGroup layer = new LayerGroup(textureCache, drawable);
                    applyTransform(layer, clip);

                    groupLayer.addChild(layer);
                }

                baseClip = (ImageColorClip) group.getChildAt(childIndex);
                if (baseClip != null) {
                    childIndex++;
                    baseClip.setParent(group);
                    baseClip.updateClipParams(scaleX, scaleY);

                    WaitingRenderStage drawable = createDrawable(baseClip);
                    LayerGroup layer = new LayerGroup(textureCache, drawable);
                    applyTransform(layer, clip);

                    groupLayer.addChild(layer);


                    // 灰阶遮罩层绑定
                    if (el.maskImageName != null) {
                        // The mask is only looked up when the color clip exists, at the index just
                        // after it.
                        ClipBase maskClip = group.getChildAt(childIndex);
                        if (maskClip != null) {
                            maskClip.setParent(group);
                            maskClip.updateClipParams(scaleX, scaleY);

                            WaitingRenderStage maskDrawable = createDrawable(maskClip);
                            LayerGroup maskLayer = new LayerGroup(textureCache, maskDrawable);
                            applyTransform(maskLayer, clip);

                            groupLayer.addChild(maskLayer);

                            maskLayer.setMaskLayer(new GpuOverlayEffect());
                        }
                    }
                }

                break;
            }
            case "overlay": {
                // An overlay has no group: one layer goes straight under the root and is
                // registered in layersById so that rebuild can release it.
                LayerGroup layer = new LayerGroup(textureCache, createDrawable(clip));
                applyTransform(layer, clip);
                rootLayer.addChild(layer);
                layersById.put(clip.id, layer);

                if (el.blendMode != null) {
                    BlendFilter blendFilter = new BlendFilter(el.blendMode);
                    layer.setMaskLayer(blendFilter);
                }
                break;
            }

        }
    }

    /**
     * Adds the group layer to the root and registers it under the clip id, so rebuild can later
     * detach and release it. A blend filter is set as its mask when the element has a blend mode.
     */
    public MergingLayerGroup createGroupLayer(ClipBase group, Template.Element el) {
        MergingLayerGroup layer = new MergingLayerGroup(textureCache);
        applyTransform(layer, group);
        layer.setDebugName(group.id + "");

        rootLayer.addChild(layer);
        layersById.put(group.id, layer);

        if (el.blendMode != null) {
            BlendFilter blendFilter = new BlendFilter(el.blendMode);
            layer.setMaskLayer(blendFilter);
        }

        return layer;
    }

    public WaitingRenderStage createDrawable(ClipBase clip) {
        // Checks run in this order, and the ImageBoxClip branch casts to ImageClip, so a box clip
        // gets a mockup stage instead of the plain ImageClip path. Any clip matching none of the
        // four types throws a RuntimeException.
        if (clip instanceof ImageColorClip) {
            ImageColorClip colorClip = ((ImageColorClip) clip);
            FrameTask metadata = colorClip.getMediaMetadata();

            // 如果有图，需要赋值
            if (metadata == null) {
                return new ClearStage(colorClip.getColor());

            } else {
                return new ImageTextureRenderer(null, toPixels(colorClip.visibilityParams.area.getAreaSize()), metadata);
            }

        } else if (clip instanceof ImageBgClip) {
            ImageBgClip imageBackgroundClip = ((ImageBgClip) clip);
            FrameTask metadata = imageBackgroundClip.getMediaMetadata();

            if (metadata == null) {
                return new ClearStage(imageBackgroundClip.getColor());

            } else {
                return new ImageTextureRenderer(null, toPixels(imageBackgroundClip.visibilityParams.area.getAreaSize()), metadata);
            }

        } else if (clip instanceof ImageBoxClip) {
            ImageClip imageClip = ((ImageClip) clip);
            FrameTask metadata = imageClip.getMediaMetadata();
            Area area = imageClip.visibilityParams.area;

            if (imageClip.meshData != null) {

                return new MeshMockupEffect(null, toPixels(area.getAreaSize()), metadata, imageClip.meshData);

            } else {
                BaseMockupEffect stage = new BaseMockupEffect(null, toPixels(area.getAreaSize()), metadata);
                stage.setStrength(0.02f);
                return stage;
            }

        } else if (clip instanceof ImageClip) {
            ImageClip imageClip = ((ImageClip) clip);
            FrameTask metadata = imageClip.getMediaMetadata();
            Area area = imageClip.visibilityParams.area;

            if (imageClip.meshData != null) {

                return new MeshMockupEffect(null, toPixels(area.getAreaSize()), metadata, imageClip.meshData);

            } else {

                return new ImageTextureRenderer(null, toPixels(area.getAreaSize()), metadata);
            }

        }

        throw new RuntimeException("??? " + clip.getClass());
    }

    /**
     * Rounds to the nearest int after capping at width * height; for a 540x960 output the cap is
     * 518400, and 1000.4 becomes 1000.
     */
    protected int toPixels(float value) {
        return Math.round(Math.min(width * height, value));
    }

    protected void ensureBuilt() {
        if (!isBuilt()) {
            buildScene();
        }
    }

    protected void onRelease() {

    }

    /**
     * Volatile so that a release call on one thread sees a release already done on another.
     */
    protected volatile boolean released;

    /**
     * Only the first call runs onRelease; the subclasses answer its callback once their GL teardown
     * has run. Later calls return at once and answer a passed callback with false.
     */
    public void release(FinishCallback finishCallback) {
        if (released) {
            if (finishCallback != null) {
                LogUtils.logError("===pxrender", "开始释放---abandoned");
                finishCallback.onFinish(false);
            }
            return;
        }

        released = true;
        onRelease();
    }

    @Nullable
    private VisibilityParams getParentVisibility(ClipBase clip) {
        // The parent is cast to ClipGroup, and a clip with no parent yields null.
        ClipGroup clipGroup = (ClipGroup) clip.getParent();
        if (clipGroup == null) {
            return null;
        }

        return clipGroup.getVisibilityParams();
    }

    /**
     * Copies v's rotation onto the clip and makes v's position relative to the clip's parent
     * group, then sets the clip's size. With v at x 150 and the group at x 100, the clip's x
     * becomes 50. The method returns a copy of the clip's updated params.
     */
    public VisibilityParams applyVisibility(ClipBase clip, VisibilityParams v) {
        Area clipArea = clip.visibilityParams.area;
        clipArea.setRotation(v.area.getRotation());
        // v's rotation is zeroed while the position is read and is restored from clipArea, which
        // still holds the original value.
        v.area.setRotation(0);

        VisibilityParams groupParams = getParentVisibility(clip);
        if (groupParams != null) {
            Area groupArea = groupParams.area;

            float x = v.area.getX() - groupArea.getX();
            float y = v.area.getY() - groupArea.getY();

            clipArea.setPosition(x, y);

        } else {
            clipArea.setPosition(v.area.getX(), v.area.getY());
        }

        clipArea.setSize(v.area.getWidth(), v.area.getHeight());
        v.area.setRotation(clipArea.getRotation());

        return new VisibilityParams(clip.getVisibilityParams());
    }

    public void applyTransform(Node layer, ClipBase clip) {
        if (layer == null || clip == null) {
            return;
        }

        // Works on a copy, so the clip's own params are not modified. A null area leaves the layer
        // unchanged.
        VisibilityParams params = new VisibilityParams(clip.getVisibilityParams());

        Area v = params.area;
        if (v == null) {
            return;
        }

        layer.setFlipHorizontal(params.hFlip);
        layer.setFlipVertical(params.vFlip);
        layer.setOpacity(params.opacity);
        layer.setRotation(v.getRotation());
        layer.setPosition(v.getX(), v.getY());
        layer.setSize(v.getWidth(), v.getHeight());
        // The scale is half of each side; a 400x300 area gives 200 and 150.
        layer.setScale(v.getWidth() / 2.0f, v.getHeight() / 2.0f);
    }
}
