package prilaren.com.nft.bean.layers;

import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.view.View;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.prilaren.utils.FileUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.UUID;

import prilaren.com.nft.bean.ArtStyle;
import prilaren.com.nft.bean.Blend;
import prilaren.com.nft.bean.Effect;
import prilaren.com.nft.bean.Exposure;
import prilaren.com.nft.bean.Filter;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.SkyFilter;
import prilaren.com.nft.bean.Watercolor;
import prilaren.com.nft.bean.adjust.AdjustParams;
import prilaren.com.nft.bean.template.Template;
import prilaren.com.nft.bean.template.TemplateLayer;
import prilaren.com.nft.gl.buffer.FrameBuffer2;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.GeometryUtils;

/**
 * One layer of a project: an image file in the project folder placed on the canvas (x, y, size,
 * rotation, flips) with the effects applied to it. Saved with the project (info.json); the GL
 * fields are runtime state only. The saved layer names its kind, so a reopened project gets its
 * image, text and style layers back.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "layerType", defaultImpl = ImageLayer.class)
@JsonSubTypes({@JsonSubTypes.Type(ImageLayer.class), @JsonSubTypes.Type(TextLayer.class), @JsonSubTypes.Type(StyleLayer.class)})
public class Layer {

    public long id;
    /** File name of the layer's image inside the project folder. */
    public String image;
    public int width, height;
    public int originWidth, originHeight;
    public float x, y, rotation;
    public boolean isHFlip, isVFlip, isHide, isInitialized;
    public boolean showPlus;
    public float sprOffsetX, sprOffsetY;
    public int stickerScaleType;
    public String stickerName;
    public String patternName;
    public int opacityPercent = 100;
    public boolean motionBlur;

    public Blend blend = Blend.original;
    public Filter filter;
    public AdjustParams adjust;
    public ArtStyle artStyle;
    public Effect glitch;
    public Exposure exposure;
    public SkyFilter skyFilter;
    public Watercolor watercolor;

    @JsonIgnore
    public int textureId = -1;
    @JsonIgnore
    public int changeTextureId = -1;
    @JsonIgnore
    public boolean isChangeTexture = true;
    @JsonIgnore
    public FrameBuffer2 changeFrameBuffer = new FrameBuffer2();
    /** The layer's corners on the canvas in GL coordinates, in the order of GlBuffers' quad. */
    @JsonIgnore
    public FloatBuffer positions;
    @JsonIgnore
    private float canvasWidth, canvasHeight;

    public Layer() {
    }

    /**
     * Copies the image at imagePath into the project's folder as this layer's file; the layer
     * takes the image's size.
     */
    public Layer(long projectId, String imagePath) {
        id = UUID.randomUUID().getLeastSignificantBits();
        String ext = FileUtils.getExtension(imagePath);
        image = "layer_" + Math.abs(id) + "." + (ext == null || ext.isEmpty() ? "png" : ext);
        FileUtils.copyFileByPath(imagePath, getImagePath(projectId));
        BitmapFactory.Options options = BitmapUtils.decodeBounds(imagePath);
        width = originWidth = Math.max(options.outWidth, 0);
        height = originHeight = Math.max(options.outHeight, 0);
    }

    @JsonIgnore
    public String getImagePath(long projectId) {
        return Project.getRootPath(projectId) + image;
    }

    @JsonIgnore
    public String getSimpleName() {
        return getClass().getSimpleName();
    }

    /** Opacity 0..100 as the blend strength 0..1. */
    public static float getSmoothPercent(int opacityPercent) {
        return Math.max(0, Math.min(100, opacityPercent)) / 100f;
    }

    /** Fits the layer into the centre of a w x h canvas, keeping its aspect ratio. */
    @JsonIgnore
    public void init(float w, float h) {
        isInitialized = true;
        GeometryUtils.FloatRect rect = GeometryUtils.fillCenter(w, h, width * 1f / height);
        x = rect.x;
        y = rect.y;
        width = originWidth = (int) rect.width;
        height = originHeight = (int) rect.height;
        canvasWidth = w;
        canvasHeight = h;
        updatePositions();
    }

    /** Places the layer as template layer index lays it out, scaled to a canvasW x canvasH canvas. */
    @JsonIgnore
    public void init(int canvasW, int canvasH, Template template, int index) {
        TemplateLayer t = template.templateLayers.get(index);
        float scale = template.width > 0 ? canvasW * 1f / template.width : 1f;
        if (t.rect != null && t.rect.length >= 4) {
            x = t.rect[0] * scale;
            y = t.rect[1] * scale;
            width = originWidth = (int) (t.rect[2] * scale);
            height = originHeight = (int) (t.rect[3] * scale);
        }
        rotation = t.rotation;
        isHFlip = t.isHFlip;
        isVFlip = t.isVFlip;
        showPlus = t.showPlus;
        sprOffsetX = t.sprOffsetX;
        sprOffsetY = t.sprOffsetY;
        if (t.alpha > 0) {
            opacityPercent = Math.round(t.alpha * 100);
        }
        if (t.blendType > 0) {
            blend = t.getBlend();
        }
        isInitialized = true;
        canvasWidth = canvasW;
        canvasHeight = canvasH;
        updatePositions();
    }

    /** The inverse of init(w, h, template, index): writes the placement into a template layer. */
    @JsonIgnore
    public void export2TemplateLayer(TemplateLayer layer, int index) {
        layer.rect = new float[]{x, y, width, height};
        layer.rotation = rotation;
        layer.isHFlip = isHFlip;
        layer.isVFlip = isVFlip;
        layer.showPlus = showPlus;
        layer.sprOffsetX = sprOffsetX;
        layer.sprOffsetY = sprOffsetY;
        layer.alpha = opacityPercent / 100f;
        layer.blendType = blend == null || blend.blendMode == null ? 1 : blend.blendMode.ordinal() + 1;
    }

    /** Copies what is saved with the layer, except its id. */
    @JsonIgnore
    public void copyFromLayer(Layer layer) {
        if (layer == null) {
            return;
        }
        image = layer.image;
        width = layer.width;
        height = layer.height;
        originWidth = layer.originWidth;
        originHeight = layer.originHeight;
        x = layer.x;
        y = layer.y;
        rotation = layer.rotation;
        isHFlip = layer.isHFlip;
        isVFlip = layer.isVFlip;
        isHide = layer.isHide;
        isInitialized = layer.isInitialized;
        showPlus = layer.showPlus;
        sprOffsetX = layer.sprOffsetX;
        sprOffsetY = layer.sprOffsetY;
        stickerScaleType = layer.stickerScaleType;
        stickerName = layer.stickerName;
        patternName = layer.patternName;
        opacityPercent = layer.opacityPercent;
        motionBlur = layer.motionBlur;
        blend = layer.blend;
        filter = layer.filter;
        adjust = layer.adjust;
        artStyle = layer.artStyle;
        glitch = layer.glitch;
        exposure = layer.exposure;
        skyFilter = layer.skyFilter;
        watercolor = layer.watercolor;
        canvasWidth = layer.canvasWidth;
        canvasHeight = layer.canvasHeight;
        isChangeTexture = true;
        updatePositions();
    }

    public Layer duplicateLayer(long twinsId) {
        Layer result = new Layer();
        result.copyFromLayer(this);
        duplicateToLayer(result, twinsId);
        return result;
    }

    /** The copy takes twinsId as its id and gets its own textures. */
    public void duplicateToLayer(Layer target, long twinsId) {
        target.id = twinsId;
        target.textureId = -1;
        target.changeTextureId = -1;
        target.isChangeTexture = true;
    }

    @JsonIgnore
    public void onChangeSize(int width, int height) {
        this.width = width;
        this.height = height;
        updatePositions();
    }

    @JsonIgnore
    public void onChangeXY(float x, float y) {
        this.x = x;
        this.y = y;
        updatePositions();
    }

    @JsonIgnore
    public void onChangeRotation(float rotation) {
        this.rotation = rotation;
        updatePositions();
    }

    /** Called by the layer's view after a layout change: takes the canvas size from its parent. */
    @JsonIgnore
    public void onChange(View view) {
        if (view != null && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent.getWidth() > 0 && parent.getHeight() > 0) {
                canvasWidth = parent.getWidth();
                canvasHeight = parent.getHeight();
            }
        }
        updatePositions();
    }

    private void updatePositions() {
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }
        float cx = x + width / 2f, cy = y + height / 2f;
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        // corners of the image: top-left, top-right, bottom-left, bottom-right (texture 0,0 .. 1,1)
        float[] dx = {-width / 2f, width / 2f, -width / 2f, width / 2f};
        float[] dy = {-height / 2f, -height / 2f, height / 2f, height / 2f};
        float[] out = new float[8];
        for (int i = 0; i < 4; i++) {
            float lx = isHFlip ? -dx[i] : dx[i];
            float ly = isVFlip ? -dy[i] : dy[i];
            float px = cx + lx * cos - ly * sin;
            float py = cy + lx * sin + ly * cos;
            out[i * 2] = px / canvasWidth * 2f - 1f;
            out[i * 2 + 1] = 1f - py / canvasHeight * 2f;
        }
        if (positions == null) {
            positions = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        positions.clear();
        positions.put(out).position(0);
    }

    /** Frees the layer's GL texture and buffer; call on the GL thread. */
    @JsonIgnore
    public void destroy() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        if (changeFrameBuffer != null) {
            changeFrameBuffer.release();
        }
        changeTextureId = -1;
        isChangeTexture = true;
    }
}
