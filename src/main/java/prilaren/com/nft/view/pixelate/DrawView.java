/*
 * Shows a grid of colour cells taken one per pixel from a bitmap, and lets the user pan,
 * pinch-zoom and paint cells with a chosen colour. loadBitmap must run first: it copies the source
 * into the mutable drawingBitmap and starts a 20 ms loop that calls updateAnimation for eased
 * zooming and fling decay. The overridden touch hooks drive touchMode, which decides whether a
 * drag pans through setOffset or paints through paintAt. scale, offsetX and offsetY are shared by
 * drawing, hit-testing and clamping. The cells recoloured in one gesture collect in a map that the
 * listener reads in onDrawFinished, before the map is cleared.
 */
package prilaren.com.nft.view.pixelate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import prilaren.com.nft.activity.pixelate.ColoringActivity;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.PointDistance;

public class DrawView extends BaseTouchView2 {
    /**
     * drawingBitmap is a mutable copy of sourceBitmap in which each pixel holds one cell's current
     * colour; gridBitmap is the grid drawable rendered at the same pixel size, so all three share
     * one srcRect in onDraw.
     */
    public Bitmap sourceBitmap,drawingBitmap,gridBitmap;//原图片图像
    public float textSize;

    public int gridRows;
    //缩放与平移
    public float scale = 1.0f;public float offsetX = 0;public float offsetY = 0;
    //平移时的边距
    public float marginX = 0,marginY = 0;
    //扪或惯性移动时的缩放与平移
    public float pinchStartScale = 1;public float downOffsetX = 0;public float downOffsetY = 0;
    public float downX = 0,downY = 0;
    public float lastX = 0,lastY = 0;
    //长按范围
    public float longPressRange = 250;

    protected ColoringActivity activity;
    protected int textBase = 20;
    /**
     * Text stays hidden below fadeRatio times textBase and fades in up to 1.5 times textBase; see
     * setScale.
     */
    protected float fadeRatio = 0.85f;
    public int gridCols = 100;
    protected float minScale = 1;
    public Paint basePaint;
    public Paint bitmapPaint;
    public Paint textPaint;
    public Paint gridPaint;
    public Paint cellPaint;
    public Paint overlayPaint;
    //画布格子大小
    protected int cellSize = 10;
    //块大小（马赛克）
    protected int blockSize = 1;
    protected int minBlockSize = 1;
    //touchMode=1单指按下 2滚动 3pinch 4涂色
    protected int touchMode = 0;
    private long lastTouchTime = 0;
    //缩放时处理动画
    protected boolean animating = false;
    protected boolean flinging = false;

    public float targetScale = 1;
    protected float targetX = 1;
    protected float targetY = 1;
    //滚动时记录速度
    private float velocityX = 0;
    private float velocityY = 0;
    private float prevX = 0;
    private float prevY = 0;
    //上一个click的网格
    protected int lastCellX = -1;protected int lastCellY = -1;

    private boolean layoutDone = false;
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    /**
     * A block drawn narrower than the view width divided by this is drawn as part of a scaled
     * bitmap instead of as its own rectangle; zoomToPoint aims 20% above that size.
     */
    private final float baseDivisor = 30;//画布格子数量

    private int selectedColor = Color.WHITE;
    //私有回调
    private DrawListener callback;
    //动画刷新
    private Handler handler;
    //在一次手势中更改的格子
    private final Map<String,String> colorChanges = new HashMap<>();
    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        basePaint = new Paint();
        bitmapPaint = new Paint();
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        cellPaint = new Paint();
        overlayPaint = new Paint();
    }

    private Bitmap drawableToBitmap(Drawable drawable,int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Clears any earlier loop so that only one chain of 20 ms ticks runs; each tick reschedules
     * itself before updating and stops once the activity is finishing, so activity must already be
     * set.
     */
    private void startRefreshLoop(){
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                handler.postDelayed(this,20);
                updateAnimation();
            }
        },20);
    }

    /**
     * Registered in loadBitmap. A press still in mode 1 (no pan or pinch) switches to paint mode
     * and paints the cell under the down point; returning false leaves the long click unconsumed.
     */
    private boolean onLongPress(View v) {
        if (touchMode==1){
            touchMode = 4;
            paintAt(downX, downY);
            invalidate();
        }
        return false;
    }

    @Override
    protected boolean onTouchDown(float x, float y) {
        // Every gesture starts in mode 1; the down time, point and offsets are kept so onTouchMove
        // can tell a pan from a paint and can pan relative to where the finger landed.
        touchMode = 1;
        lastTouchTime = new Date().getTime();
        downOffsetX = offsetX;
        downOffsetY = offsetY;
        downX = x;
        downY = y;
        lastX = x;
        lastY = y;
        flinging = false;

        if (callback!=null) callback.onScaled();
        // Starts a fresh change map for this gesture.
        colorChanges.clear();
        return true;
    }

    @Override
    protected void onTouchMove(float x, float y) {
        // Distances are squared, so 900 means 30 px. A drag that leaves the 30 px circle within
        // 300 ms pans (mode 2) and keeps panning; one that leaves it after a hold of 300 ms or
        // more paints. E.g. a 40 px move (1600) after 200 ms pans, while the same move after 400
        // ms paints.
        if (touchMode != 2 && (new Date().getTime()-lastTouchTime>= 300 || !(new PointDistance(x,y).squaredDistanceTo(downX,downY)>900))) {
            if (touchMode == 4 || (touchMode==1 && (new PointDistance(x,y).squaredDistanceTo(downX,downY)>900))){
                if (touchMode!=4){
                    touchMode = 4;
                    invalidate();
                }
                lastX = x;lastY = y;
                paintAt(x, y);
                invalidate();
            }
        } else {
            touchMode = 2;
            // Pans relative to the offset at touch-down so the content follows the finger;
            // setOffset then clamps it to the margins.
            setOffset(x-downX+downOffsetX,y-downY+downOffsetY);
        }
    }

    @Override
    public void startPinch(float x0, float y0, float x1, float y1) {
        touchMode = 3;
        super.startPinch(x0, y0, x1, y1);
        // Recorded after the base call so that adjustPinchScale scales relative to the zoom at
        // pinch start.
        pinchStartScale = scale;
    }

    @Override
    public float adjustPinchScale(float scale, float midX, float midY) {
        scale = super.adjustPinchScale(scale, midX, midY);
        animating = false;
        // Stops any running zoom animation so it does not fight the fingers, then zooms about
        // this.midX and this.midY.
        zoomAround(scale / pinchSpacing * pinchStartScale, this.midX, this.midY);
        return scale;
    }

    @Override
    protected void onTouchEnd(float x,float y) {
        // A quick tap (under 300 ms, no pan) near the fitted zoom (below 1.2 times minScale) zooms
        // in on the point instead of painting; any other mode-1 release paints the cell, and a pan
        // release hands over to the fling in updateAnimation.
        if (touchMode == 1 && scale < minScale * 1.2 && new Date().getTime()-lastTouchTime< 300){
            //单击时间<300则缩放
            zoomToPoint(x,y);
        } else if (touchMode == 1) {
            paintAt(x, y);
        } else if (touchMode == 2) {
            //滚动
            flinging = true;
        }
        // Resetting the last cell lets the next gesture paint the same cell again.
        lastCellX = -1;
        lastCellY = -1;
        touchMode = 0;
        invalidate();
        // The listener runs before the clear below, so onDrawFinished is the moment to read
        // getChangeColorMap.
        if (callback!=null) callback.onDrawFinished();
        colorChanges.clear();
    }

    public Bitmap getBitmapDrawing() {
        return drawingBitmap;
    }

    public Map<String,String> getChangeColorMap(){return colorChanges;}

    public interface DrawListener{
        void onScaled();
        void onDrawFinished();
    }

    public void resetZoom() {
        targetScale = minScale;
        animating = true;
    }

    public void zoomToPoint(float x,float y){
        // Aims for a block about 1.2 times the view width divided by baseDivisor on screen. E.g.
        // width 1080, blockSize 1, cellSize 10 gives 1080/30/1/10*1.2 = 4.32. Below minScale, 1.4
        // is used instead; if the view is already zoomed past the target, nothing happens.
        targetScale = getWidth()*1.0f/baseDivisor/blockSize/cellSize*1.2f;
        if (targetScale<minScale) {
            targetScale = 1.4f;
        }
        if (targetScale<scale) return;
        animating = true;
        // updateAnimation eases toward targetScale about this point.
        targetX = x;targetY = y;
    }

    protected void fillCell(int cellX,int cellY) {
        // Cell coordinates are pixel coordinates in drawingBitmap; cells outside the grid are
        // ignored, which lets block loops run past the grid edge.
        if (cellX<gridCols && cellX>=0 && cellY<gridRows && cellY>=0){
            drawingBitmap.setPixel(cellX,cellY,selectedColor);
        }
    }

    protected void setCellColor(int cellX,int cellY,int color) {
        if (cellX<gridCols && cellX>=0 && cellY<gridRows && cellY>=0){
            drawingBitmap.setPixel(cellX,cellY,color);
        }
    }

    protected void paintAt(float ex,float ey){
        float sizeS = scale * cellSize;
        // Screen to cell: subtract the pan offset and divide by the on-screen cell size. E.g.
        // offsetX 54, scale 2, cellSize 10 gives sizeS 20, and x 300 gives floor(246/20) = 12.
        int cellX = (int)Math.floor((ex - offsetX) / sizeS);
        int cellY = (int)Math.floor((ey - offsetY) / sizeS);
        // An index just past the last column folds to gridCols. That fails the range check below,
        // so nothing is painted.
        if (cellX-gridCols>0 && (cellX-gridCols)<sizeS) cellX = gridCols;
        if (cellY-gridRows>0 && (cellY-gridRows)<sizeS) cellY = gridRows;
        // Points outside the grid, and moves that stay in the cell painted last, return early, so
        // dragging within one cell records and paints it once.
        if (cellX>=gridCols || cellX<0 || cellY>=gridRows || cellY<0 || (lastCellX==cellX && lastCellY==cellY)) return;
        lastCellX = cellX;lastCellY = cellY;
        if (blockSize==1){
            if (cellX<gridCols && cellY<gridRows && drawingBitmap.getPixel(cellX,cellY)!=selectedColor) {
                // Records only real colour changes, as key "x/y" mapped to "old/new", with the
                // colours as int strings; a later change of the same cell in the gesture
                // overwrites the entry.
                colorChanges.put(cellX+"/"+cellY,drawingBitmap.getPixel(cellX,cellY)+"/"+selectedColor);
            }
            fillCell(cellX,cellY);
        }else {
            // Aligns to the block origin, e.g. blockSize 3 and cellX 7 give startX 6. The first
            // (startX, startY) pair already passes the containment test, so the loop fills that
            // block and leaves.
            int startX = cellX-cellX%blockSize;int startY = cellY-cellY%blockSize;
            loop:
            for (int cx = startX; cx < gridCols; cx+=blockSize) {
                for (int cy = startY; cy < gridRows; cy+=blockSize) {
                    if (cx<=cellX && cx+blockSize>=cellX && cy<=cellY && cy+blockSize>=cellY) {
                        if (cellX<gridCols && cellY<gridRows && drawingBitmap.getPixel(cellX,cellY)!=selectedColor) {
                            // Block changes are keyed by the block origin, but the old colour is
                            // read from the touched cell.
                            colorChanges.put(cx+"/"+cy,drawingBitmap.getPixel(cellX,cellY)+"/"+selectedColor);
                        }
                        for (int p = 0; p < blockSize; p++) {
                            for (int q = 0; q < blockSize; q++) {
                                fillCell(cx+p,cy+q);

                            }
                        }
                        break loop;
                    }
                }
            }
        }
    }

    //改变格子颜色 处理blocksize
    public void paintBlock(int cellX,int cellY,int color) {
        // Unlike paintAt, the given cell is used as the block's top-left corner without aligning
        // it, and nothing is recorded in the change map.
        if (blockSize==1){
            setCellColor(cellX,cellY,color);
        }else {
            for (int p = 0; p < blockSize; p++) {
                for (int q = 0; q < blockSize; q++) {
                    setCellColor(cellX+p,cellY+q,color);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh loop before the bitmaps it redraws are recycled.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        BitmapUtils.recycle(sourceBitmap);
        BitmapUtils.recycle(drawingBitmap);
        BitmapUtils.recycle(gridBitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layout waits for the first draw because it needs the view's measured size.
        initLayout();
        if (sourceBitmap==null || drawingBitmap==null) return;
        float size = cellSize * scale;
        srcRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        // The whole grid maps onto this rectangle: gridCols by gridRows cells of cellSize * scale
        // pixels, starting at the pan offset.
        dstRect.set((int) offsetX, (int) offsetY, (int) (offsetX + gridCols * cellSize * scale), (int) (offsetY + gridRows * cellSize * scale));
        canvas.drawBitmap(gridBitmap, srcRect, dstRect, bitmapPaint);
        // When blocks are small on screen, or zoom is within 10% of the fitted scale, the scaled
        // bitmap is drawn instead of one rectangle per block.
        if (blockSize*size<getWidth()/baseDivisor || scale/minScale<1.1) {
            canvas.drawBitmap(drawingBitmap, srcRect, dstRect, bitmapPaint);
            return;
        }

        // Per-block drawing: each block takes the colour of its top-left cell and gets a stroked
        // outline.
        for (int i = 0; i < gridCols; i+=blockSize) {
            for (int j = 0; j < gridRows; j+=blockSize) {
                float x = i * size + offsetX;
                float y = j * size + offsetY;

                //范围检测
                if (x < -size * blockSize || y < -size * blockSize || x > getWidth() + size || y > getHeight() + size) {
                    continue;
                }

                cellPaint.setColor(drawingBitmap.getPixel(i,j));
                float sizeX = blockSize * size + x;float sizeY = blockSize * size + y;
                // The last block in a row or column may be cut by the grid edge, and only its
                // cells inside the grid are drawn. E.g. gridCols 10, blockSize 3, i 9 gives a
                // width of 3-(12-10) = 1 cell.
                if (i+blockSize>gridCols){
                    sizeX = (blockSize - ((i+blockSize)-gridCols)) * size + x;
                }
                if (j+blockSize>gridRows){
                    sizeY = (blockSize - ((j+blockSize)-gridRows)) * size + y;
                }
                canvas.drawRect(x , y,sizeX, sizeY, cellPaint);
                canvas.drawRect(x - 1, y - 1,sizeX, sizeY, gridPaint);
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void loadBitmap(ColoringActivity context,Bitmap src,int blockSize) {
        activity = context;
        sourceBitmap = src;
        this.blockSize = blockSize;
        // Painting changes only this copy; sourceBitmap stays as loaded.
        drawingBitmap = src.copy(Bitmap.Config.ARGB_8888,true);
        gridCols = src.getWidth();
        gridRows = src.getHeight();
        gridPaint.setStrokeWidth(2);
        // Rendered at one pixel per cell so it scales with the grid exactly like drawingBitmap.
        gridBitmap = drawableToBitmap(context.getDrawable(R.drawable.image_grid_white_repeat),gridCols,gridRows);

        setOnLongClickListener(v -> onLongPress(v));
        startRefreshLoop();
    }

    public void initLayout() {
        if (layoutDone) return;
        layoutDone = true;
        // Runs once. cellSize is 1% of the view width, and minScale fits the whole grid with 10%
        // to spare. E.g. width 1000, height 1500 and a 50x50 grid give cellSize 10, fits of 2 and
        // 3, and minScale 1.8.
        textBase = getWidth() / 50;
        cellSize = getWidth() / 100;
        float matchWidth = getWidth() * 1.0f / (cellSize * gridCols);
        float matchHeight = getHeight() * 1.0f / (cellSize * gridRows);
        minScale = Math.min(matchWidth, matchHeight);
        minScale *= 0.9f;
        pinchStartScale = minScale;
        // The tighter axis gets a 5% margin and the other axis is centred. In the example, offsetX
        // is 50 and offsetY is 750 - 1000*0.45 = 300, so the 900 px grid spans 300 to 1200
        // vertically.
        if (matchWidth < matchHeight) {
            offsetX = getWidth() * 0.05f;
            offsetY = getHeight() / 2f - getWidth() * 1.0f * gridRows / gridCols * 0.45f;
        } else {
            offsetX = getWidth() / 2f - getHeight() * 1.0f * gridCols / gridRows * 0.45f;
            offsetY = getHeight() * 0.05f;
        }
        // These start offsets become the pan margins that setOffset clamps against.
        marginX = offsetX; marginY = offsetY;

        setScale(minScale);

        longPressRange = getWidth()/5f;
    }

    public void setCallBack(DrawListener fn) {
        callback = fn;
    }

    public void setCurSelectColor(int color){
        selectedColor = color;
    }

    /**
     * Clamps so the grid's left and top edges never move inside the margins and its right and
     * bottom edges never move inside the mirrored margins at the far side of the view.
     */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;

        //边缘检测
        if (offsetX>marginX) offsetX = marginX;
        if (offsetY>marginY) offsetY = marginY;
        if (offsetX+gridCols*cellSize*scale< getWidth()-marginX) offsetX = getWidth()-marginX-gridCols*cellSize*scale;
        if (offsetY+gridRows*cellSize*scale< getHeight()-marginY) offsetY = getHeight()-marginY-gridRows*cellSize*scale;

        invalidate();
    }

    /**
     * Works in cell units: adding the offset divided by the cell size turns a grid cell into a
     * screen cell, then checks that the whole block starting there lies strictly inside the view.
     */
    public boolean isCellVisible(int col, int row) {
        return col + offsetX / (cellSize * scale) > 0
                && row + offsetY / (cellSize * scale) > 0
                && col + offsetX / (cellSize * scale) + blockSize < getWidth() / (cellSize * scale)
                && row + offsetY / (cellSize * scale) + blockSize < getHeight() / (cellSize * scale);
    }

    //处理scale改变文字大小自适应alpha
    public void setScale(float scale) {
        // textSize follows scale as textBase/5*scale. Text alpha is 0 up to 0.85*textBase, rises
        // linearly to 255 at 1.5*textBase and stays there. E.g. textBase 20 and scale 5 give
        // textSize 20 and alpha 255 - (20-30)/(-13)*255, about 59.
        if (scale < minScale) scale = minScale;
        this.scale = scale;
        textSize = textBase / 5f * scale;
        textPaint.setTextSize(textSize);
        int alpha;
        if (textSize>textBase*fadeRatio && textSize<textBase*1.5){
            alpha = (int)((textSize-textBase*1.5)/(-textBase*(1.5-fadeRatio))*255);
        }else if (textSize<textBase){
            alpha = 255;
        }else {
            alpha = 0;
        }
        textPaint.setAlpha(255-alpha);
        cellPaint.setAlpha((255-alpha)/3);
        invalidate();
    }

    public void zoomAround(float scaled, float midX, float midY) {
        // Clamps to minScale..15, then moves the offset so that the content point under (midX,
        // midY) stays put: new offset = offset + (offset - mid)*(ratio - 1). E.g. offset 100, mid
        // 500, scale 2 to 3 gives 100 - 400*0.5 = -100.
        if (scaled < minScale) scaled = minScale;
        if (scaled > 15) scaled = 15;

        float ratio = scaled / scale;
        float screenX = offsetX;
        float screenY = offsetY;
        // downOffset moves the same way so that a pan in progress continues from the zoomed
        // position.
        downOffsetX += (screenX - midX) * (ratio - 1);
        downOffsetY += (screenY - midY) * (ratio - 1);
        setScale(scaled);
        setOffset(offsetX + (screenX - midX) * (ratio - 1), offsetY + (screenY - midY) * (ratio - 1));
        invalidate();
    }

    protected void updateAnimation() {
        // Each 20 ms tick closes a quarter of the gap to targetScale, about targetX and targetY,
        // until it is within 0.0001.
        if (animating && Math.abs(targetScale - scale)>0.0001f) {
            float ratio = 4;
            zoomAround(scale + (targetScale - scale) / ratio, targetX, targetY);
        } else {
            animating = false;
        }
        // While flinging, the offset moves by the velocity, which is divided by 1.3 each tick
        // until |vx|+|vy| is 1 or less. E.g. steps of 26 px, then 20, then about 15.4.
        if (flinging && Math.abs(velocityX)+Math.abs(velocityY)>1) {
            setOffset(offsetX + velocityX, offsetY + velocityY);
            velocityX /= 1.3;velocityY /= 1.3;
        } else {
            flinging = false;
            // Otherwise the velocity is sampled as the offset change over the last tick, so at
            // release the final tick's pan speed starts the fling.
            velocityY = offsetY-prevY;
            velocityX = offsetX-prevX;
            prevX = offsetX;
            prevY = offsetY;
        }
    }
}
