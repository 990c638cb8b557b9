/*
 * Text layer that keeps font, colour, outline, shadow, spacing and background settings on top of
 * Layer. It writes a small TemplateLayer.Extra with text, alignment, font and colour, and
 * initExtra reads a fuller Extra and rescales its stroke, shadow and spacing values into this
 * layer's units. Duplicating copies the text settings first, then the base twin step and the
 * non-JSON currentImagePath.
 */
package prilaren.com.nft.bean.layers;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import prilaren.com.nft.bean.template.TemplateLayer;
import prilaren.com.nft.utils.GeometryUtils;

public class TextLayer extends Layer {

    public String text;
    public int gravity;
    public String headerImageName;
    public String footerImageName;
    public String bottomImageName;
    public String wordartName;
    public float outlineSize = 0;
    public int outlineColor = 0XFFFFFFFF;// 描边颜色
    public int color = 0XFFFFFFFF;// 文字颜色
    public int textColorMode = 0;
    public String textColorImg = "";
    public int textColorAlpha = 255;
    public int shadowColor = 0xFF000000;
    public float shadowBlur;
    public float shadowX;
    public float shadowY;
    public float shadowRadius;
    public double shadowOpacity = 0x88;
    public float letterSpacing = 0;
    public float lineSpacingMult = 1;
    public String textFont;
    public int backgroundColor = 0x00000000;
    public boolean importFontFromLocal; //标记字体是否为本地导入
    public String importFontLocalPath; //导入字体的本地路径
    @JsonIgnore
    public String currentImagePath;

    public TextLayer() {
    }

    public TextLayer(long id, String text) {
        super(id, text);
    }

    /**
     * copyFromTextLayer fills the base and text fields but leaves out currentImagePath, so
     * duplicateToLayer must run afterwards to add it along with Layer's twin step.
     */
    @Override
    public Layer duplicateLayer(long twinsId) {
        Layer result = new TextLayer();
        ((TextLayer) result).copyFromTextLayer(this);
        duplicateToLayer(result, twinsId);
        return result;
    }

    @Override
    public void duplicateToLayer(Layer target, long twinsId) {
        ((TextLayer) target).currentImagePath = currentImagePath;
        super.duplicateToLayer(target, twinsId);
    }

    @JsonIgnore
    public void copyFromTextLayer(TextLayer layer) {
        if (layer == null)
            return;
        super.copyFromLayer(layer);
        text = layer.text;
        gravity = layer.gravity;
        color = layer.color;
        outlineSize = layer.outlineSize;
        outlineColor = layer.outlineColor;
        shadowColor = layer.shadowColor;
        shadowBlur = layer.shadowBlur;
        shadowX = layer.shadowX;
        shadowY = layer.shadowY;
        shadowRadius = layer.shadowRadius;
        shadowOpacity = layer.shadowOpacity;
        letterSpacing = layer.letterSpacing;
        lineSpacingMult = layer.lineSpacingMult;
        textFont = layer.textFont;
        textColorMode = layer.textColorMode;
        textColorImg = layer.textColorImg;
        backgroundColor = layer.backgroundColor;
        textColorAlpha = layer.textColorAlpha;
        headerImageName = layer.headerImageName;
        footerImageName = layer.footerImageName;
        bottomImageName = layer.bottomImageName;
        wordartName = layer.wordartName;
        importFontFromLocal = layer.importFontFromLocal;
        importFontLocalPath = layer.importFontLocalPath;
    }

    @JsonIgnore
    public void copyFromTextLayer(TextLayer textLayer, boolean id) {
        copyFromTextLayer(textLayer);
        if (id) {
            this.id = textLayer.id;
        }
    }

    @Override
    public void export2TemplateLayer(TemplateLayer layer, int canvasSize) {
        super.export2TemplateLayer(layer, canvasSize);
        // Replaces layer.extra with a new Extra after the base export, so this method alone
        // decides what the extra holds.
        TemplateLayer.Extra extra = layer.extra = new TemplateLayer.Extra();

        extra.text = text;
        // Only an exact Gravity.LEFT (0) or Gravity.RIGHT (2) keeps its side; CENTER and every
        // other value, including combined flags, export as 1.
        switch (gravity) {
            case Gravity.LEFT:
                extra.textAlignment = 0;
                break;
            case Gravity.RIGHT:
                extra.textAlignment = 2;
                break;
            case Gravity.CENTER:
            default:
                extra.textAlignment = 1;
                break;
        }
        extra.fontName = textFont;
        // %08x prints the int as eight ARGB hex digits, e.g. opaque white becomes "#ffffffff", a
        // form that Color.parseColor in initExtra reads back.
        extra.textColorHexString = String.format("#%08x", color);
    }


    @JsonIgnore
    public void init(float w, float h, boolean autoFitCenter) {
        if (autoFitCenter) {
            super.init(w, h);
        } else {
            if (isInitialized) return;
            isInitialized = true;
            GeometryUtils.FloatRect rectF = GeometryUtils.fillCenter(w, h, this.width * 1f / this.height);
            this.width = (int) rectF.width;
            this.height = (int) rectF.height;
            this.originWidth = this.width;
            this.originHeight = this.height;
        }
    }

    @JsonIgnore
    public void initExtra(TemplateLayer.Extra extra) {
        text = extra.text;
        switch (extra.textAlignment) {
            case 0:
                gravity = Gravity.LEFT;
                break;
            case 2:
                gravity = Gravity.RIGHT;
                break;
            case 1:
            default:
                gravity = Gravity.CENTER;
                break;
        }
        textFont = extra.fontName;
        color = Color.parseColor(extra.textColorHexString);

        // "grad" is tested first, so a name containing both "grad" and "text" gets mode 1. Either
        // texture mode resets color to opaque white, replacing the colour parsed above.
        if (extra.textTextureName != null && extra.textTextureName.contains("grad")) {
            textColorMode = 1;
            textColorImg = extra.textTextureName;
            color = 0XFFFFFFFF;

        } else if (extra.textTextureName != null && extra.textTextureName.contains("text")) {
            textColorMode = 2;
            textColorImg = extra.textTextureName;
            color = 0XFFFFFFFF;
        } else {
            textColorMode = 0;
        }

        // 描边
        outlineSize = extra.strokeWidth * 30.0f / 4;
        // The stroke width above is multiplied by 7.5 (0.4 gives 3.0); an empty stroke colour
        // falls back to opaque white.
        if (TextUtils.isEmpty(extra.strokeColorHexString)) {
            outlineColor = 0XFFFFFFFF;
        } else {
            outlineColor = Color.parseColor(extra.strokeColorHexString);
        }
        // 阴影
        shadowRadius = extra.shadowOffset * 5.0f;
        // shadowRadius above takes the template offset times 5, while shadowBlur takes the
        // template radius times 10 plus 0.2, so a radius of 0 gives 0.2.
        shadowBlur = extra.shadowRadius * 10.0f + 0.2f;
        // Rescales the 0–1 opacity to 0–255, e.g. 0.5 gives 127.5.
        shadowOpacity = extra.shadowOpacity * 255.0;
        // shadowAngle is a fraction of a full turn, converted to degrees and then radians; the
        // offset lies on a circle of radius 10, so 0.25 gives 90 degrees, x about 0 and y 10.
        shadowX = (float) (Math.cos(extra.shadowAngle * 360.0 * Math.PI / 180.0) * 10.0);
        shadowY = (float) (Math.sin(extra.shadowAngle * 360.0 * Math.PI / 180.0) * 10.0);
        if (TextUtils.isEmpty(extra.shadowColorHexString)) {
            shadowColor = 0XFF000000;
        } else {
            shadowColor = Color.parseColor(extra.shadowColorHexString);
        }
        // 背景
        if (TextUtils.isEmpty(extra.backgroundColorHexString)) {
            backgroundColor = 0;
        } else {
            // The alpha fraction goes to the top byte and only the RGB bits of the parsed colour
            // are kept: alpha 0.5 and "#FF0000" give 0x7F000000 | 0xFF0000 = 0x7FFF0000.
            int alpha = (int)(extra.backgroundAlpha * 255.0) << 24;
            // This local variable named color shadows the field, so the text colour set earlier is
            // left as it is.
            int color = Color.parseColor(extra.backgroundColorHexString) & 0xffffff;
            backgroundColor =  alpha | color;
        }
        // Adding 1 turns the template spacing into a multiplier (0.2 gives 1.2). Letter spacing
        // and text alpha are reset to defaults rather than read from the template.
        lineSpacingMult = extra.lineSpacing + 1.0f;
        letterSpacing = 0.0f;
        textColorAlpha = 255;
    }

}
