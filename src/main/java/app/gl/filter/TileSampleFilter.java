/*
 * Feeds a tiling shader read from an asset with sizes, a tile mode and two 4x4 matrices built on
 * each bind. The first maps viewport coordinates into a tile-origin area, using that area's
 * rotation and origin point. The second maps that area into texture coordinates by scaling with
 * the area offset over the area size and then applying the tile's rotation and offset. Setters
 * only store values, and originAreaWidth and originAreaHeight start at 0 and act as divisors until
 * setTileOriginArea provides them.
 */
package app.gl.filter;

import androidx.annotation.NonNull;

import app.gl.core.MatrixStack;

import com.prilaren.vavcomposition.utils.file.FileUtil;

public class TileSampleFilter extends AbstractMatrixFilter {
    private float opacity = 1f;

    private float texWidth;
    private float texHeight;

    private float tileOffsetX;
    private float tileOffsetY;
    private float tileAngleX;
    private float tileAngleY;
    private float tileAngleZ;
    private float originX;
    private float originY;
    private float originAreaWidth;
    private float originAreaHeight;
    private float areaOffsetX;
    private float areaOffsetY;
    private float areaAngleX;
    private float areaAngleY;
    private float areaAngleZ;

    private int tileMode;

    /**
     * Filled by onSizeChanged from its last two arguments.
     */
    private float viewportWidth;
    private float viewportHeight;

    /**
     * The four stacks are kept as fields and reset with identity() on each bind instead of being
     * allocated for every draw.
     */
    private final MatrixStack matVpcToTileOrigin = new MatrixStack();
    private final MatrixStack matTileOriginToTex = new MatrixStack();

    private final MatrixStack tmpMatrixA = new MatrixStack();
    private final MatrixStack tmpMatrixB = new MatrixStack();

    public TileSampleFilter() {
        super("attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "\n" +
                        "uniform mat4 uVertexMatrix;\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main(){\n" +
                        "    gl_Position = uVertexMatrix*position;\n" +
                        "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                        "}",
                FileUtil.readAssetString("shader/tile_sample/tile_sample_fs.glsl"));
    }

    @NonNull
    @Override
    protected String getVertexCoordName() {
        return "position";
    }

    @NonNull
    @Override
    protected String getTextureCoordName() {
        return "inputTextureCoordinate";
    }

    @NonNull
    public String getTextureUniformName() {
        return "inputImageTexture";
    }

    /**
     * originOffsetX/Y are stored as areaOffsetX/Y and later divided by the origin area size. An
     * offset of 50 over an area width of 200 gives an x scale of 0.25.
     */
    public void setTileTransform(
            float texWidth,
            float texHeight,
            float tileOffsetX,
            float tileOffsetY,
            float originOffsetX,
            float originOffsetY,
            float tileAngleX,
            float tileAngleY,
            float tileAngleZ
    ) {
        this.texWidth = texWidth;
        this.texHeight = texHeight;

        this.tileOffsetX = tileOffsetX;
        this.tileOffsetY = tileOffsetY;
        this.areaOffsetX = originOffsetX;
        this.areaOffsetY = originOffsetY;
        this.tileAngleX = tileAngleX;
        this.tileAngleY = tileAngleY;
        this.tileAngleZ = tileAngleZ;
    }

    public void setTileMode(int tileMode) {
        this.tileMode = tileMode;
    }

    @Override
    public void onSizeChanged(int x, int y, int width, int height) {
        super.onSizeChanged(x, y, width, height);
        // Stored as floats for the vpSize uniform.
        this.viewportWidth = width;
        this.viewportHeight = height;
    }

    @Override
    protected void bindAttribs() {
        super.bindAttribs();
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();

        setUniform1f("opacity", opacity);
        setUniform2f("vpSize", viewportWidth, viewportHeight);
        setUniform2f("tileOriginAreaSize", originAreaWidth, originAreaHeight);
        setUniform2f("texSize", texWidth, texHeight);
        setUniform1i("tileMode", tileMode);

        // tmpMatrixA is used twice in this method. This first result is copied out at the next
        // step, before the texture-side transform overwrites it.
        tmpMatrixA.identity();
        tmpMatrixA.rotate(areaAngleX, areaAngleY, areaAngleZ);
        tmpMatrixA.translate(originX, originY, 0);

        MatrixStack.copy(tmpMatrixA, matVpcToTileOrigin);
        setUniformMatrix4fv("matVPCSYS2TileOriginAreaCSYS", 1, matVpcToTileOrigin.getBuffer());

        tmpMatrixB.identity();
        // The first three arguments are the two offset-to-size ratios and 1, and the last three
        // are zeros.
        tmpMatrixB.setScaleTranslate(
                areaOffsetX / originAreaWidth,
                areaOffsetY / originAreaHeight,
                1,
                0, 0, 0);

        // texture image coordinates system
        tmpMatrixA.identity();
        tmpMatrixA.rotate(tileAngleX, tileAngleY, tileAngleZ);
        tmpMatrixA.translate(tileOffsetX, tileOffsetY, 0);

        // The product is built as identity, then the scale, then the tile transform. Swapping the
        // two multiply calls would change the result, because matrix products do not commute.
        matTileOriginToTex.identity();
        matTileOriginToTex.multiply(tmpMatrixB);
        matTileOriginToTex.multiply(tmpMatrixA);

        setUniformMatrix4fv("matTileOriginAreaCSYS2TexCSYS",  1, matTileOriginToTex.getBuffer());
    }

    /**
     * The angles arrive in Z, X, Y order, while bindUniforms passes them to rotate in X, Y, Z
     * order.
     */
    public void setTileOriginArea(
            float x,
            float y,
            float areaWidth,
            float areaHeight,
            float angleZ,
            float angleX,
            float angleY
    ) {
        this.originX = x;
        this.originY = y;
        this.originAreaWidth = areaWidth;
        this.originAreaHeight = areaHeight;
        this.areaAngleZ = angleZ;
        this.areaAngleX = angleX;
        this.areaAngleY = angleY;
    }
}
