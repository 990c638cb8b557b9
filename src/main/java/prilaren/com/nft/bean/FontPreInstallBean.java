/*
 * Plain holder for a preset text style. It covers background box, outline, font, gradient, 3D
 * rotation, shadow, text, texture and thumbnail settings, each with a getter and setter. There is
 * no logic or validation, so any value, including null strings or negative ints, passes through
 * unchanged. The boolean uses isPro rather than getPro, which is the bean naming that maps to a
 * property called pro.
 */
package prilaren.com.nft.bean;

public class FontPreInstallBean {
    /**
     * Colors are kept as strings; nothing in this class parses or checks their format.
     */
    private String backgroundColor;
    /**
     * Background corner, height and width are plain ints with no unit or range enforced here.
     */
    private int backgroundCorner;
    private int backgroundHeight;
    private int backgroundWidth;
    /**
     * Outline color and size; a size of 0 is stored like any other value.
     */
    private String contourColor;
    private int contourSize;
    private String fontName;
    /**
     * Gradient and texture are stored as raw strings and are not interpreted in this class.
     */
    private String gradient;
    private boolean pro;
    /**
     * Horizontal and vertical 3D rotation amounts are stored as ints without any clamping.
     */
    private int rotate3dHorizon;
    private int rotate3dVertical;
    /**
     * Shadow color, opacity, radius and x/y offsets; opacity is an int with no range check here.
     */
    private String shadowColor;
    private int shadowOpacity;
    private int shadowRadius;
    private int shadowX;
    private int shadowY;
    /**
     * Preset text, its color and its size are stored exactly as given.
     */
    private String text;
    private String textColor;
    private int textSize;
    private String texture;
    /**
     * Thumbnail name only; no path is built from it in this class.
     */
    private String thumbnail;

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getBackgroundCorner() {
        return this.backgroundCorner;
    }

    public int getBackgroundHeight() {
        return this.backgroundHeight;
    }

    public int getBackgroundWidth() {
        return this.backgroundWidth;
    }

    public String getContourColor() {
        return this.contourColor;
    }

    public int getContourSize() {
        return this.contourSize;
    }

    public String getFontName() {
        return this.fontName;
    }

    public String getGradient() {
        return this.gradient;
    }

    public int getRotate3dHorizon() {
        return this.rotate3dHorizon;
    }

    public int getRotate3dVertical() {
        return this.rotate3dVertical;
    }

    public String getShadowColor() {
        return this.shadowColor;
    }

    public int getShadowOpacity() {
        return this.shadowOpacity;
    }

    public int getShadowRadius() {
        return this.shadowRadius;
    }

    public int getShadowX() {
        return this.shadowX;
    }

    public int getShadowY() {
        return this.shadowY;
    }

    public String getText() {
        return this.text;
    }

    public String getTextColor() {
        return this.textColor;
    }

    public int getTextSize() {
        return this.textSize;
    }

    public String getTexture() {
        return this.texture;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public boolean isPro() {
        return this.pro;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundCorner(int backgroundCorner) {
        this.backgroundCorner = backgroundCorner;
    }

    public void setBackgroundHeight(int backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }

    public void setBackgroundWidth(int backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
    }

    public void setContourColor(String contourColor) {
        this.contourColor = contourColor;
    }

    public void setContourSize(int contourSize) {
        this.contourSize = contourSize;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setGradient(String gradient) {
        this.gradient = gradient;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public void setRotate3dHorizon(int rotate3dHorizon) {
        this.rotate3dHorizon = rotate3dHorizon;
    }

    public void setRotate3dVertical(int rotate3dVertical) {
        this.rotate3dVertical = rotate3dVertical;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowOpacity(int shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowX(int shadowX) {
        this.shadowX = shadowX;
    }

    public void setShadowY(int shadowY) {
        this.shadowY = shadowY;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
