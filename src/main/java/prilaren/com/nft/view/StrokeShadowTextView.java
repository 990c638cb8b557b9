/*
 * Draws styled text by running the TextView's own onDraw several times on one canvas. Between
 * passes it changes the shared text paint and text colour, so the shadow, outline and fill layers
 * all follow the same layout. Setters store style values in public fields and call invalidate, and
 * onDraw reads them in a fixed order and puts the caller's text colour back afterwards. The
 * drawingLayers flag stops the setTextColor calls made during drawing from scheduling another
 * redraw. resize scales the text size to fit a box, and recycleDecorBitmaps and release drop the
 * decoration bitmaps and the fill.
 */
package prilaren.com.nft.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import prilaren.com.nft.feature.tool.FillItem;

/**
 * Styled text of the text tool. Drawn in layers: background colour, bottom decoration, shadow,
 * outline, then the fill (textColorMode 0: textColor at textColorAlpha; 1 gradient, 2 texture:
 * fillDrawable through the letters), with header and footer decorations
 * above and below the text.
 */
public class StrokeShadowTextView extends AppCompatTextView {
    public int backgroundColor;
    public String fontName;
    public Typeface typeface;
    public Typeface fontTypeface;
    public boolean importFromLocal;
    public String localFontPath;
    public int textColorMode;
    public int textColor = Color.WHITE;
    public int textColorAlpha = 255;
    public String textColorImage;
    public Drawable fillDrawable;
    public int outlineColor = Color.WHITE;
    public float outlineSize;
    public int shadowColor = Color.BLACK;
    public float shadowBlur;
    public float shadowRadius;
    public float shadowX;
    public float shadowY;
    /**
     * onDraw clamps this to 0..255 and uses it as the alpha byte of the shadow colour.
     */
    public double shadowOpacity = 0x88;
    public String wordartName;
    public String headerImageName;
    public String footerImageName;
    public String bottomImageName;
    public Bitmap headerBitmap;
    public Bitmap footerBitmap;
    public Bitmap bottomBitmap;
    public boolean needsDecorRebuild;
    /**
     * True while onDraw switches text colours between layers. invalidate ignores requests while it
     * is set, so a layer pass does not queue another frame.
     */
    private boolean drawingLayers;
    private final Paint plain = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Its SRC_IN mode keeps whatever is drawn into its layer only where the text mask already has
     * pixels. The mode is set once, in the constructor.
     */
    private final Paint srcIn = new Paint();

    public StrokeShadowTextView(Context context) {
        this(context, null);
    }

    public StrokeShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        srcIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /** Background colour with alpha from 0..100. */
    public void setBackgroundColorAlpha(int color, int alphaProgress) {
        // alphaProgress is scaled to 0..255 with integer division, clamped, and then replaces the
        // top byte. For example, 50 gives 50*255/100 = 127, so 0xFF0000 becomes 0x7FFF0000. Values
        // above 100 clamp to 255 and negative values clamp to 0.
        backgroundColor = (color & 0xFFFFFF) | (Math.max(0, Math.min(255, alphaProgress * 255 / 100)) << 24);
        invalidate();
    }

    /**
     * This does not touch the View's background drawable; it only sets the colour that onDraw
     * paints first.
     */
    public void setBackground(int color, int alphaProgress) {
        setBackgroundColorAlpha(color, alphaProgress);
    }

    /** Solid fill colour; the alpha stays textColorAlpha. */
    public void setColorColor(int color) {
        // Mode 0 sends onDraw down the plain colour branch, and clearing fillDrawable also drops
        // the picture of an earlier gradient or texture.
        textColorMode = 0;
        textColor = color;
        fillDrawable = null;
        invalidate();
    }

    /** Fill opacity from 0..100. */
    public void setColorAlpha(int alphaProgress) {
        // This alpha is also applied to fillDrawable in gradient and texture modes, so it affects
        // every fill mode.
        textColorAlpha = Math.max(0, Math.min(255, alphaProgress * 255 / 100));
        invalidate();
    }

    /** Gradient fill: the item's picture stretched over the text. */
    public void setColorGradient(FillItem item) {
        setFill(item, 1);
    }

    /** Texture fill: the item's picture tiled over the text. */
    public void setColorTexture(FillItem item) {
        setFill(item, 2);
    }

    private void setFill(FillItem item, int mode) {
        // A null item, or a file that cannot be decoded, leaves the current fill as it was.
        if (item == null) return;
        Bitmap bitmap = BitmapFactory.decodeFile(item.getImagePath());
        if (bitmap == null) return;
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Only texture mode repeats the bitmap. Gradient mode keeps the default tiling and is
        // stretched over the bounds that onDraw sets.
        if (mode == 2) drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        textColorMode = mode;
        textColorImage = item.img;
        fillDrawable = drawable;
        invalidate();
    }

    /** The shadow's direction in degrees: it is cast 10 px that way (shadowX, shadowY), as TextLayer reads a template's angle. */
    public void setAngle(float degrees) {
        // For example, 0 degrees gives (10, 0) and 90 gives about (0, 10), so growing angles turn
        // toward +y, which is downward on screen.
        shadowX = (float) (Math.cos(Math.toRadians(degrees)) * 10.0);
        shadowY = (float) (Math.sin(Math.toRadians(degrees)) * 10.0);
        invalidate();
    }

    public void recycleDecorBitmaps() {
        // Bitmaps that are already recycled are skipped. The fields are nulled afterwards, so
        // usable() and any later call find nothing to draw or recycle.
        for (Bitmap b : new Bitmap[]{headerBitmap, footerBitmap, bottomBitmap}) {
            if (b != null && !b.isRecycled()) b.recycle();
        }
        headerBitmap = footerBitmap = bottomBitmap = null;
    }

    public void release() {
        recycleDecorBitmaps();
        // The view can still draw after this, because usable() and the fillDrawable null check
        // skip the missing layers.
        fillDrawable = null;
    }

    /** Sets the text size so that the widest line and all lines fit width x height px. */
    public static void resize(StrokeShadowTextView view, int width, int height) {
        CharSequence text = view.getText();
        // Nothing happens for empty text or a box that is not positive in both dimensions.
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) return;
        Paint paint = view.getPaint();
        // The limit -1 keeps trailing empty lines, so text that ends in a newline counts one more
        // line toward the height.
        String[] lines = text.toString().split("\n", -1);
        float widest = 0;
        for (String line : lines) widest = Math.max(widest, paint.measureText(line));
        float lineHeight = paint.getFontSpacing() * view.getLineSpacingMultiplier();
        if (widest <= 0 || lineHeight <= 0) return;
        // The outline's width on both sides is subtracted from the width budget only, not from the
        // height.
        float free = view.outlineSize * 2;
        // The factor is the smaller of the width fit and the height fit, applied to the current
        // size. For example, width 300, outline 5 and widest 145 give 290/145 = 2. Height 200 with
        // two lines of height 40 gives 200/80 = 2.5. So the size doubles.
        float factor = Math.min((width - free) / widest, height / (lineHeight * lines.length));
        // If the outline alone uses up the width, the factor is not positive and the size stays as
        // it was.
        if (factor > 0) view.setTextSize(TypedValue.COMPLEX_UNIT_PX, paint.getTextSize() * factor);
    }

    @Override
    public void invalidate() {
        // Skipped while the layers draw, because setTextColor inside onDraw would otherwise
        // request a redraw for every pass.
        if (!drawingLayers) super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (Color.alpha(backgroundColor) > 0) {
            plain.setColor(backgroundColor);
            canvas.drawRect(0, 0, w, h, plain);
        }
        if (usable(bottomBitmap)) canvas.drawBitmap(bottomBitmap, null, new RectF(0, 0, w, h), plain);
        Paint paint = getPaint();
        // This is the colour the caller set. The finally block restores it, so the layered passes
        // leave getCurrentTextColor unchanged.
        int oldColor = getCurrentTextColor();
        drawingLayers = true;
        try {
            // The shadow pass runs only when some blur or offset would make the shadow visible.
            if (shadowOpacity > 0 && (shadowBlur > 0 || shadowX != 0 || shadowY != 0)) {
                int alpha = (int) Math.max(0, Math.min(255, shadowOpacity));
                // The 0.1 floor keeps a shadow when blur plus radius is 0 but an offset is set,
                // since a zero radius would remove the shadow layer.
                paint.setShadowLayer(Math.max(0.1f, shadowBlur + shadowRadius), shadowX, shadowY,
                        (shadowColor & 0xFFFFFF) | (alpha << 24));
                // The glyphs themselves are transparent, so only their shadow lands in this pass;
                // the later passes paint the text over it.
                setTextColor(Color.TRANSPARENT);
                super.onDraw(canvas);
                // The shadow is cleared here so that the outline and fill passes carry no shadow.
                paint.clearShadowLayer();
            }
            if (outlineSize > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeWidth(outlineSize);
                setTextColor(outlineColor);
                super.onDraw(canvas);
                // The paint is set back to FILL before the fill pass. The stroke width stays on
                // the paint, but the FILL style ignores it.
                paint.setStyle(Paint.Style.FILL);
            }
            // With mode 1 or 2 but no drawable, the solid colour branch runs instead.
            if (textColorMode != 0 && fillDrawable != null) {
                // This offscreen layer receives black glyphs as a mask; only their coverage
                // matters, not their colour.
                int layer = canvas.saveLayer(0, 0, w, h, null);
                setTextColor(Color.BLACK);
                super.onDraw(canvas);
                // When this SRC_IN layer is restored, the drawable drawn into it is kept only
                // where the mask has pixels, and it is composited into the mask layer.
                int fill = canvas.saveLayer(0, 0, w, h, srcIn);
                float d = (float) Math.hypot(w, h);
                // The bounds are a square whose side is the view's diagonal, centred on the view,
                // so the picture covers the whole view. For example, a 300x400 view gets a 500 px
                // square from (-100,-50) to (400,450).
                fillDrawable.setBounds((int) (w / 2f - d / 2), (int) (h / 2f - d / 2), (int) (w / 2f + d / 2), (int) (h / 2f + d / 2));
                fillDrawable.setAlpha(textColorAlpha);
                fillDrawable.draw(canvas);
                canvas.restoreToCount(fill);
                // The inner layer must be restored before the outer one, so the masked fill
                // reaches the canvas only through the mask layer.
                canvas.restoreToCount(layer);
            } else {
                // Solid fill: the colour's own alpha byte is replaced by textColorAlpha.
                setTextColor((textColor & 0xFFFFFF) | (textColorAlpha << 24));
                super.onDraw(canvas);
            }
        } finally {
            setTextColor(oldColor);
            drawingLayers = false;
        }
        if (usable(headerBitmap)) {
            // The header spans the full view width and keeps the bitmap's aspect ratio. For
            // example, a 200x50 bitmap on a 400 px view is 100 px tall, drawn at the top.
            float hh = w * headerBitmap.getHeight() / (float) headerBitmap.getWidth();
            canvas.drawBitmap(headerBitmap, null, new RectF(0, 0, w, hh), plain);
        }
        if (usable(footerBitmap)) {
            float fh = w * footerBitmap.getHeight() / (float) footerBitmap.getWidth();
            // The footer is scaled the same way and aligned to the bottom edge.
            canvas.drawBitmap(footerBitmap, null, new RectF(0, h - fh, w, h), plain);
        }
    }

    private static boolean usable(Bitmap b) {
        // Zero-width bitmaps are rejected, so the aspect divisions in onDraw never divide by zero.
        return b != null && !b.isRecycled() && b.getWidth() > 0;
    }
}
