/*
 * Bridge object whose @JavascriptInterface methods can be called from page script in a WebView.
 * Three of the calls just forward to the optional JSInterfaceCallBack. setValue turns a base64
 * image string from the page into a Bitmap, redraws it at the export size when one is set, and
 * hands it to P5JsTemplateManager.saveFrameBitmap. Only the three-argument constructor sets the
 * export size; with the one-argument form it stays 0 and frames are saved as decoded.
 */
package prilaren.com.nft.bean.unidream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import prilaren.com.nft.p5js.P5JsTemplateManager;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.GeometryUtils;

public class JSInterface {

    private static final String TAG = "JSInterface";

    private final JSInterfaceCallBack callBack;
    private int exportW, exportH;

    public JSInterface(JSInterfaceCallBack callBack) {
        this.callBack = callBack;
    }

    public JSInterface(int exportW,int exportH,JSInterfaceCallBack callBack){
        this.exportW = exportW;
        this.exportH = exportH;
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void getThumbPicData(String data) {
        if (callBack != null) {
            callBack.onSaveThumbData(data);
        }
    }

    @JavascriptInterface
    public void onRenderFinished() {
        if (callBack != null) {
            callBack.onRenderFinished();
        }
    }

    @JavascriptInterface
    public void setValue(String imageString){
        // 得js传递过来的编码过的图片数据 string
        String value = imageString.split(",")[1];
        byte[] bytes = Base64.decode(value,Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(bytes,0,bytes.length);

        if (exportW != 0 && exportH != 0){
            // 长方形找一个正方形中距离最近的最大值，利用fillCenter
            Bitmap finalB = Bitmap.createBitmap(exportW, exportH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalB);

            // The rect that fillCenter returns for a maxBound square and ratio exportW/exportH
            // becomes the source region, stretched over the whole export bitmap; for example,
            // 1080x1920 gives maxBound 1920 and a ratio of 0.5625.
            int maxBound = Math.max(exportW, exportH);
            float bitmapRatio = (float) exportW/exportH;
            GeometryUtils.FloatRect bitmapRect = GeometryUtils.fillCenter(maxBound,maxBound,bitmapRatio);
            Rect rect = new Rect();
            rect.left = bitmapRect.xInt();
            rect.top = bitmapRect.yInt();
            rect.right =  bitmapRect.xInt() + bitmapRect.wInt();
            rect.bottom = bitmapRect.yInt() + bitmapRect.hInt();

            canvas.drawBitmap(b, rect,
                    new Rect(0, 0, exportW, exportH),
                    null);

            // The decoded bitmap is recycled once drawn, and b then points at the scaled copy.
            BitmapUtils.recycle(b);
            b = finalB;
        }

        // 处理后的目标图片
        P5JsTemplateManager.saveFrameBitmap(b);
    }

    @JavascriptInterface
    public void saveEnd(String s) {
        // The string argument is unused; only the end signal is forwarded.
        if (callBack != null) {
            callBack.onSaveEnd();
        }
    }

    public interface JSInterfaceCallBack {
        /**
         * 缩略图数据
         *
         * @param str 缩略图数据字符串
         */
        void onSaveThumbData(String str);

        /**
         * 渲染完毕
         */
        void onRenderFinished();

        /**
         * 保存完毕
         */
        void onSaveEnd();
    }
}
