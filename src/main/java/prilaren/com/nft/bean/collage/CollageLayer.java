/*
 * One rectangle of a collage layout in coordinates relative to the canvas, with flags for edges
 * that lie inside the canvas rather than on its border. init sets those flags. initScaleLink then
 * records, for each inner edge, which other layers touch that same line, grouped by which of their
 * edges touches it. Copies carry every persisted field but not the link lists or the view;
 * JsonIgnore also keeps those out of JSON.
 */
package prilaren.com.nft.bean.collage;

import android.graphics.RectF;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.view.CollageItemView;

public class CollageLayer {

    public int id;
    /**
     * Left, top, width and height as fractions of the canvas. The right edge is x + w and the
     * bottom edge is y + h.
     */
    public float x, y, w, h;
    public boolean still;
    /**
     * 表示层原来的宽高比
     */
    public float aspect;
    public boolean reverse;
    /**
     * 形状id
     */
    public String shape;
    public float rotation;
    public boolean isHFlip;
    public boolean isVFlip;
    /**
     * Set by init: an edge is partial when it is not on the canvas border. For example, x 0.5
     * makes the left edge partial, and x + w equal to 1 makes the right edge not partial.
     */
    public boolean isPartLeft;
    public boolean isPartTop;
    public boolean isPartRight;
    public boolean isPartBottom;

    /**
     * Filled by initScaleLink. Each list is named by this layer's edge and then the neighbour's
     * edge; for example, partLeftLinkRightLayers holds layers whose right edge lies on this
     * layer's left edge.
     */
    @JsonIgnore
    public List<CollageLayer> partLeftLinkLeftLayers;
    @JsonIgnore
    public List<CollageLayer> partLeftLinkRightLayers;
    @JsonIgnore
    public List<CollageLayer> partRightLinkLeftLayers;
    @JsonIgnore
    public List<CollageLayer> partRightLinkRightLayers;
    @JsonIgnore
    public List<CollageLayer> partTopLinkTopLayers;
    @JsonIgnore
    public List<CollageLayer> partTopLinkBottomLayers;
    @JsonIgnore
    public List<CollageLayer> partBottomLinkTopLayers;
    @JsonIgnore
    public List<CollageLayer> partBottomLinkBottomLayers;

    public String image;

    /**
     * The runtime view for this layer, set by initSticker. It is neither serialized nor copied.
     */
    @JsonIgnore
    public CollageItemView stickerView;



    public boolean showPlus;
    public float sprOffsetX;
    public float sprOffsetY;

    public boolean ina;

    private static final float DEVIATION = 0.0001f;

    public void initSticker(CollageItemView sticker, float w2h, float h2w) {
        stickerView = sticker;
    }

    /**
     * Overwrites the bounds without recomputing the partial-edge flags or the link lists.
     */
    public void initAdjust(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /**
     * Rebuilds all eight lists from scratch. It reads the flags set by init, so init must run on
     * every layer first, and it has to run again after bounds change. Each other layer is tested
     * against every pairing of this layer's partial edges with its own.
     */
    public void initScaleLink(List<CollageLayer> layers) {
        partLeftLinkLeftLayers = new ArrayList<>();
        partLeftLinkRightLayers = new ArrayList<>();
        partRightLinkLeftLayers = new ArrayList<>();
        partRightLinkRightLayers = new ArrayList<>();
        partTopLinkTopLayers = new ArrayList<>();
        partTopLinkBottomLayers = new ArrayList<>();
        partBottomLinkTopLayers = new ArrayList<>();
        partBottomLinkBottomLayers = new ArrayList<>();

        for (CollageLayer layer : layers) {
            // This identity check skips only this object itself, not an equal copy of it.
            if (layer == this) {
                continue;
            }

            // Left edges aligned: both layers start at the same x, such as two stacked cells in
            // one column.
            if (isPartLeft && layer.isPartLeft && equalEdge(x, layer.x)) {
                partLeftLinkLeftLayers.add(layer);
            }
            // The neighbour sits to the left: its right edge meets this layer's left edge.
            if (isPartLeft && layer.isPartRight && equalEdge(x, layer.getRight())) {
                partLeftLinkRightLayers.add(layer);
            }

            if (isPartRight && layer.isPartLeft && equalEdge(getRight(), layer.x)) {
                partRightLinkLeftLayers.add(layer);
            }
            if (isPartRight && layer.isPartRight && equalEdge(getRight(), layer.getRight())) {
                partRightLinkRightLayers.add(layer);
            }

            // The vertical pairings mirror the horizontal ones, using y and getBottom.
            if (isPartTop && layer.isPartTop && equalEdge(y, layer.y)) {
                partTopLinkTopLayers.add(layer);
            }
            if (isPartTop && layer.isPartBottom && equalEdge(y, layer.getBottom())) {
                partTopLinkBottomLayers.add(layer);
            }

            if (isPartBottom && layer.isPartTop && equalEdge(getBottom(), layer.y)) {
                partBottomLinkTopLayers.add(layer);
            }
            if (isPartBottom && layer.isPartBottom && equalEdge(getBottom(), layer.getBottom())) {
                partBottomLinkBottomLayers.add(layer);
            }
        }
    }

    /**
     * Truncates the scaled difference, so two edges count as equal while they differ by less than
     * 0.0002. A difference of 0.00015 scales to 1.5, is cast to 1 and passes; 0.0002 scales to 2
     * and fails.
     */
    private static boolean equalEdge(float edge0, float edge1) {
        int offset = (int) Math.abs((edge0 - edge1) * 10000);
        return offset <= 1;
    }

    public void init(int id) {
        this.id = id;

        // Uses exact float comparison, unlike equalEdge, so x + w must equal exactly 1 for the
        // right edge to count as on the border.
        this.isPartLeft = x != 0;
        this.isPartTop = y != 0;
        this.isPartRight = x + w != 1;
        this.isPartBottom = y + h != 1;
    }

    @JsonIgnore
    public RectF getRectF() {
        // Builds a new RectF, in the same relative units, on each call.
        return new RectF(getLeft(), getTop(), getRight(), getBottom());
    }

    @JsonIgnore
    public float getLeft() {
        return x;
    }

    @JsonIgnore
    public float getTop() {
        return y;
    }

    @JsonIgnore
    public float getRight() {
        return x + w;
    }

    @JsonIgnore
    public float getBottom() {
        return y + h;
    }

    public CollageLayer() {
    }

    /**
     * Copies the value fields only, so the link lists and stickerView stay null in the copy.
     */
    public CollageLayer(CollageLayer another) {
        this(another.id,
                another.x, another.y, another.w, another.h,
                another.still, another.aspect, another.reverse, another.shape,
                another.rotation, another.isHFlip, another.isVFlip, another.isPartLeft, another.isPartTop,
                another.isPartRight, another.isPartBottom, another.image,
                another.showPlus,
                another.sprOffsetX, another.sprOffsetY,
                another.ina
        );
    }

    /**
     * Takes the partial-edge flags as given instead of deriving them from the bounds as init does.
     */
    public CollageLayer(int id,
                        float x, float y, float w, float h,
                        boolean still, float aspect, boolean reverse, String shape,
                        float rotation, boolean isHFlip, boolean isVFlip, boolean isPartLeft, boolean isPartTop,
                        boolean isPartRight, boolean isPartBottom, String image,
                        boolean showPlus,
                        float sprOffsetX, float sprOffsetY, boolean ina) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.still = still;
        this.aspect = aspect;
        this.reverse = reverse;
        this.shape = shape;
        this.rotation = rotation;
        this.isHFlip = isHFlip;
        this.isVFlip = isVFlip;
        this.isPartLeft = isPartLeft;
        this.isPartTop = isPartTop;
        this.isPartRight = isPartRight;
        this.isPartBottom = isPartBottom;
        this.image = image;
        this.ina = ina;
        this.showPlus = showPlus;
        this.sprOffsetX = sprOffsetX;
        this.sprOffsetY = sprOffsetY;
    }

    /**
     * For example, shape heart gives collage/svg/heart.svg, and a null shape gives
     * collage/svg/null.svg.
     */
    @JsonIgnore
    public String getShapeAssetPath() {
        return "collage/svg/" + shape + ".svg";
    }
}
