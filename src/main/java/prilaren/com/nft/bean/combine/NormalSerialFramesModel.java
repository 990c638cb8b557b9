/*
 * Plays a character widget's animation as a frame source: frame i is the file animateList[i] in
 * the widget's resource folder, decoded on demand. The constructor resolves that folder and reads
 * the pixel size of frame 0 once. durationUs and timeUs2FrameIdx follow from the frame count and
 * animateFPS.
 */
package prilaren.com.nft.bean.combine;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.List;

import image.bitmap.BitmapUtil;
import lib.media.player.frames.Analytics;
import lib.media.player.frames.ShopManager;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.bean.charactermaker.CMAnimatedWidget;

/**
 * Serves a character widget's frame sequence (animateList, in the widget's resource folder of
 * the model) as frames. The size of frame 0 is used for every frame.
 */
public class NormalSerialFramesModel implements ShopManager {
    private final CMAnimatedWidget widget;
    private final String dir;
    private int imageW;
    private int imageH;

    public NormalSerialFramesModel(String modelId, CMAnimatedWidget widget) {
        this.widget = widget;
        this.dir = CharacterStaticManager.getWidgetResDirBySymbol(widget, modelId,
                CMDraftManager.getInstance().getFromType());
        if (frameCnt() > 0) {
            try {
                int[] size = BitmapUtil.getImageSize(framePath(0), 0);
                // Negative sizes are clamped to 0, and if reading the size fails, both stay 0.
                imageW = Math.max(0, size[0]);
                imageH = Math.max(0, size[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String framePath(int index) {
        // The index must lie within animateList; the frame names resolve against dir.
        return new File(dir, widget.animateList.get(index)).getAbsolutePath();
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
        // Frame count over frame rate, in microseconds; e.g. 24 frames at 12 fps gives 2,000,000.
        return (long) (frameCnt() * 1.0f / frameRate() * 1000000.0);
    }

    @Override
    public int frameCnt() {
        List<String> frames = widget.animateList;
        return frames == null ? 0 : frames.size();
    }

    @Override
    public double frameRate() {
        return widget.animateFPS;
    }

    @Override
    public Bitmap decodeFrame(int index) {
        // The second argument is frame 0's pixel count, which is used for every frame.
        return BitmapUtil.decodeFile(framePath(index), srcW() * srcH());
    }

    @Override
    public int timeUs2FrameIdx(long timeUs) {
        return Analytics.frameIndexAt(this, timeUs);
    }
}
