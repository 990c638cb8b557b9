/*
 * Composites a preview bitmap in three layers: a background drawable stretched over the whole
 * canvas, the given image scaled into an area inside a frame, then a frame drawable on top.
 * getFrameRect places the frame as canvas fractions, and getInnerRect places the image as
 * fractions of the frame. offsetRect then moves that inner rect into canvas coordinates.
 */
package prilaren.com.nft.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dranonix.nft.R;

import prilaren.com.nft.App;
import prilaren.com.nft.utils.BitmapUtils;

public class PreviewImageRenderer {

    public static Bitmap renderPreview(Bitmap pixel, int maxWidth, int maxHeight) {
        // 1. 创建目标画布
        Bitmap canvasBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(canvasBitmap);

        // 2. 绘制背景图
        android.graphics.Bitmap bg =
                BitmapFactory.decodeResource(App.appContext.getResources(),
                        R.drawable.preview_def_bg);
        cvs.drawBitmap(bg, new android.graphics.Rect(0, 0, bg.getWidth(), bg.getHeight()),
                new android.graphics.Rect(0, 0, maxWidth, maxHeight), null);

        // 3. 计算边框矩形
        Rect frameRect = getFrameRect(maxWidth, maxHeight);

        // 4. 绘制边框内的图像
        Rect imageRect = getInnerRect(frameRect.width(), frameRect.height());
        // For a 1000x1000 canvas the frame is 198,177 to 811,790 (613 square), the inner rect is
        // 50,46 to 561,557, and the image lands at 248,223 to 759,734.
        Rect imageOffset = offsetRect(frameRect, imageRect);

        cvs.drawBitmap(pixel, new Rect(0, 0, pixel.getWidth(), pixel.getHeight()),
                imageOffset,null);
        // 5. 绘制边框
        android.graphics.Bitmap frame =
                BitmapFactory.decodeResource(App.appContext.getResources(),
                        R.drawable.preview_def_frame);
        // The frame is drawn last so it covers the edges of the image.
        cvs.drawBitmap(frame, new Rect(0, 0, frame.getWidth(), frame.getHeight()),
                frameRect, null);

        // The input bitmap goes to BitmapUtils.recycle along with the decoded resources, so
        // callers should treat pixel as used up.
        BitmapUtils.recycle(pixel);
        BitmapUtils.recycle(bg);
        BitmapUtils.recycle(frame);

        return canvasBitmap;
    }

    public static Rect getInnerRect(float frameW, float frameH) {
        Rect r = new Rect();
        r.left = (int) (frameW * 0.08260869f);
        r.top = (int) (frameH * 0.07608695f);
        r.right = r.left + (int) (frameW * 0.8347826f);
        r.bottom = r.top + (int) (frameH * 0.8347826f);
        return r;
    }

    public static Rect offsetRect(Rect frameRect, Rect imageInFrameRect) {
        Rect r = new Rect();
        r.left = imageInFrameRect.left + frameRect.left;
        // Only left and top are shifted; the inner rect keeps its width and height.
        r.right = imageInFrameRect.left + frameRect.left + imageInFrameRect.width();
        r.top = imageInFrameRect.top + frameRect.top;
        r.bottom = imageInFrameRect.top + frameRect.top + imageInFrameRect.height();
        return r;
    }

    public static Rect getFrameRect(float canvasW, float canvasH) {
        Rect r = new Rect();
        r.left = (int) (canvasW * 0.19866666f);
        r.top = (int) (canvasH * 0.17733334f);
        r.right = r.left + (int) (canvasW * 0.61333334f);
        r.bottom = r.top + (int) (canvasH * 0.61333334f);
        return r;
    }
}
