/*
 * Presents an AiAbstractExportWidget's numbered image frames as a ShopManager source. The frame
 * size is read once from frame 0 in the constructor, frame count and rate come from the widget on
 * each call, and frames are decoded from disk only when asked for by index. Time-to-index lookups
 * are handed to Analytics.
 */
package prilaren.com.nft.bean.unidream;

import android.graphics.Bitmap;

import lib.media.player.frames.Analytics;
import lib.media.player.frames.ShopManager;
import image.bitmap.BitmapUtil;

import java.io.File;
import java.io.IOException;

public class UniDreamNormalSerialFramesModel implements ShopManager {
    private int imageW;
    private int imageH;
    private AiAbstractExportWidget widget;

    public UniDreamNormalSerialFramesModel(AiAbstractExportWidget widget){
        this.widget = widget;
        File resFile = new File(widget.getResPath(0));
        // Stays 0 by 0 if reading the first frame's size fails, so srcW and srcH then report 0.
        int[] size = {0,0};
        try {
            size = BitmapUtil.getImageSize(resFile.getAbsolutePath(), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageW = size[0];
        imageH = size[1];
    }

    @Override
    public long id() {
        return widget.id;
    }

    @Override
    public int srcW() {
        return imageW;
    }

    @Override
    public int srcH() {
        return imageH;
    }

    @Override
    public long durationUs() {
        // For 30 frames at 15 fps: 30 / 15 * 1,000,000 = 2,000,000 µs. A rate of 0 makes the
        // double infinite, which the long cast turns into Long.MAX_VALUE.
        return (long) (frameCnt() * 1.0f / frameRate() * 1000000.0);
    }

    @Override
    public int frameCnt() {
        return widget.resCount;
    }

    @Override
    public double frameRate() {
        return widget.animateFPS;
    }

    @Override
    public Bitmap decodeFrame(int targetIndex) {
        Bitmap bitmap = null;
        try {
            // Passes the first frame's pixel count as the second argument; any failure is rethrown
            // unchecked, so callers never receive null from a caught error.
            bitmap = BitmapUtil.decodeFile(new File(widget.getResPath(targetIndex)).getAbsolutePath(), srcW() * srcH());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return bitmap;
    }

    @Override
    public int timeUs2FrameIdx(long timeInUs) {
        // Analytics receives this model, so it can read the frame count and rate defined above.
        return Analytics.frameIndexAt(this, timeInUs);
    }
}
