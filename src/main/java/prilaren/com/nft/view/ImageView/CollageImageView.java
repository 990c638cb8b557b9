/*
 * Draws one collage cell picture. onDraw works out a cell rectangle from the view size and the
 * aspect ratio. It builds a clip path from that rectangle: the SVG icon's paths stretched onto the
 * cell, or else a rounded rectangle. The image is then drawn through that clip with the rotation
 * and flips applied about the view centre. Each setter stores one value and invalidates, so a
 * change shows on the next draw.
 */
package prilaren.com.nft.view.ImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import prilaren.com.nft.view.svg.SvgIcon;
import prilaren.com.nft.view.svg.SvgPath;

/**
 * Picture of one collage cell: drawn rotated and flipped about its centre, clipped to a rounded
 * rectangle or to an SVG shape scaled to the cell, with an optional border of the part width.
 */
public class CollageImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reset and refilled on every onDraw rather than allocated per frame; the border is later
     * stroked along this same path.
     */
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private boolean showBorder;
    private boolean hFlip;
    private boolean vFlip;
    /**
     * Accumulated degrees added to by rotate; it is never wrapped into 0..360, and canvas.rotate
     * accepts any value.
     */
    private float rotation;
    /**
     * Width over height of the cell; 0 or a negative value makes the cell fill the whole view.
     */
    private float aspect;
    private float roundRadius;
    private float partWidth;
    private SvgIcon svgPath;

    public CollageImageView(Context context) {
        this(context, null);
    }

    public CollageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        // Default border width of 2dp; onDraw sets partWidth on the paint instead whenever
        // partWidth is above zero.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    /** Adds degrees to the picture's rotation. */
    public void rotate(float degrees) {
        rotation += degrees;
        invalidate();
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
        invalidate();
    }

    public void setHFlip(boolean hFlip) {
        this.hFlip = hFlip;
        invalidate();
    }

    public void setVFlip(boolean vFlip) {
        this.vFlip = vFlip;
        invalidate();
    }

    public void setPartWidth(float partWidth) {
        this.partWidth = partWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setSvgPath(SvgIcon svgPath) {
        this.svgPath = svgPath;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // With an aspect set the cell is the largest centred box of that width/height ratio.
        if (aspect > 0 && w > 0 && h > 0) {
            // Example: a 300x200 view with aspect 1 gives bw = min(300, 200) = 200 and bh = 200,
            // so the cell spans x 50..250, y 0..200; with aspect 2, bw = min(300, 400) = 300 and
            // bh = 150, centred at y 25..175.
            float bw = Math.min(w, h * aspect);
            float bh = bw / aspect;
            rect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        } else {
            rect.set(0, 0, w, h);
        }
        clip.reset();
        // An icon with zero width or height has no area to stretch, so the rounded rectangle is
        // used instead.
        if (svgPath != null && svgPath.getWidth() > 0 && svgPath.getHeight() > 0) {
            Matrix fit = new Matrix();
            // FILL scales each axis on its own, so the shape takes the cell's proportions rather
            // than keeping the icon's.
            fit.setRectToRect(new RectF(0, 0, svgPath.getWidth(), svgPath.getHeight()), rect, Matrix.ScaleToFit.FILL);
            for (SvgPath p : svgPath.getPaths()) {
                // Entries without a Path are skipped; all the others are merged into one clip path
                // in icon order.
                if (p.getPath() != null) clip.addPath(p.getPath(), fit);
            }
        } else {
            clip.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
        }
        canvas.save();
        // The clip is set before rotate and scale, so the shape stays upright and in place while
        // only the picture turns and flips inside it.
        canvas.clipPath(clip);
        canvas.rotate(rotation, w / 2, h / 2);
        // A scale of -1 about the view centre mirrors in place; because it comes after rotate in
        // call order, it acts on the picture before the picture is turned.
        canvas.scale(hFlip ? -1 : 1, vFlip ? -1 : 1, w / 2, h / 2);
        super.onDraw(canvas);
        // Restoring drops the clip, rotation and flip, so the border is stroked in plain view
        // coordinates.
        canvas.restore();
        if (showBorder) {
            if (partWidth > 0) borderPaint.setStrokeWidth(partWidth);
            // The stroke is centred on the outline, so half of its width falls outside the shape.
            canvas.drawPath(clip, borderPaint);
        }
    }
}
