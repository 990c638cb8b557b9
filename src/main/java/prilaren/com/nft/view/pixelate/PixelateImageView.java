/*
 * Turns a bitmap into a reduced-palette, pixelated preview and draws it scaled to fit. setImage
 * accepts only the first image, picks block and palette sizes from the image's distinct colour
 * count, and samples a palette on a worker thread behind a non-cancelable loading dialog.
 * computeResult then pixelates on another worker, and setColors and setSize rerun it. The hosting
 * context must be an Activity because results return through runOnUiThread. A generation counter
 * drops results overtaken by a newer request.
 */
package prilaren.com.nft.view.pixelate;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.ResourceStyleables;
import prilaren.com.nft.utils.BitmapUtils;

public class PixelateImageView extends AppCompatImageView {
    public int maxWidth = 100;
    public int defaultBlockSize = 30;
    public int paletteSize = 50;
    public int blockSize = 3;

    private int size;
    private Bitmap sourceImage;
    private Bitmap resultImage;
    private Paint paint;
    private int colorCount;
    private List<PixelateHelper.ArgbColor> palette;
    private Context context;
    private LoadingDialog progressDialog;
    private int computeGeneration;

    public PixelateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyleables.PIXELATE_IMAGE_VIEW);
        // Pixel size comes from the first styleable attribute, or 56 when it is unset.
        size = typedArray.getInt(0, 56);
        typedArray.recycle();

        paint = new Paint();
        this.context = context;
        progressDialog = new LoadingDialog(context);
        progressDialog.setCancelable(false);
    }

    private void startProcessing(){
        int distinctColors = BitmapUtils.collectColors(sourceImage,0,0,sourceImage.getWidth(),sourceImage.getHeight()).size();

        // E.g. 30 distinct colours keep all 30 with blockSize 5; 200 are cut to 50 with blockSize
        // 8; 1 or 2 colours give a palette of 3 with blockSize 3.
        if (10<=distinctColors && distinctColors<=50) {
            blockSize=5;paletteSize=distinctColors;
        } else if (distinctColors>50) {
            blockSize=8;paletteSize=50;
        }else if (distinctColors>=3){
            blockSize=5;paletteSize=distinctColors;
        } else {
            blockSize=3;paletteSize=3;
        }
        colorCount = paletteSize;

        progressDialog.show();
        new Thread(() -> computePalette()).start();
    }

    private void computePalette(){
        // Runs on the worker thread started above; dismissing the dialog and starting the
        // pixelation then happen on the main thread.
        palette = PixelateHelper.samplePalette(sourceImage, maxWidth, paletteSize);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PixelateImageView.this.progressDialog.dismiss();
                PixelateImageView.this.computeResult();
            }
        });
    }

    private void computeResult() {
        if (sourceImage != null) {
            this.progressDialog.show();
            // Incremented on the UI thread, so every call, including those from setColors or
            // setSize, makes any computation still running stale.
            final int generation = ++computeGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Computed on the worker thread; stored on the UI thread if still the latest request.
                    final Bitmap result = PixelateHelper.pixelate(sourceImage, palette, size, colorCount);

                    ((Activity) PixelateImageView.this.context).runOnUiThread(() -> onComputed(result));
                }

                private void onComputed(Bitmap result){
                    // A stale result returns without dismissing the dialog; the latest request
                    // dismisses it.
                    if (generation != PixelateImageView.this.computeGeneration) {
                        return;
                    }
                    PixelateImageView.this.resultImage = result;
                    PixelateImageView.this.invalidate();
                    PixelateImageView.this.progressDialog.dismiss();
                }
            }).start();
        }
    }

    public int getColors() {
        return colorCount;
    }

    public Bitmap getImage() {
        return resultImage;
    }

    public Bitmap getResource() {
        return sourceImage;
    }

    public Bitmap getResult() {
        return resultImage;
    }

    public int getSize() {
        return size;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (resultImage != null) {
            float w = (float) getWidth() / (float) resultImage.getWidth();
            float h = (float) getHeight() / (float) resultImage.getHeight();
            // Uniform fit uses the smaller ratio, then centres in scaled units. E.g. a 1000x600
            // view and a 100x100 result give scale 6 and a horizontal shift of (166.7-100)/2 =
            // 33.3 units, which is 200 px.
            float scale = Math.min(w, h);
            canvas.scale(scale, scale);
            canvas.translate(((float) getWidth() / scale - (float) resultImage.getWidth()) / (float) 2, ((float) getHeight() / scale - (float) resultImage.getHeight()) / (float) 2);
            canvas.drawBitmap(resultImage, 0, 0, paint);
        }
    }

    public void setColors(int colors) {
        colorCount = colors;

        computeResult();
    }

    public void setImage(Bitmap image) {
        // Once an image is set, later images are ignored.
        if (this.sourceImage == null) {
            sourceImage = image;
            startProcessing();
        }
    }

    public void setSize(int pixelSize) {
        size = pixelSize;

        computeResult();
    }
}
