package lib.media.player.frames;

import android.graphics.Bitmap;

import app.graphics.compose.canvas.SourceInfo;

/** A sequence of still frames that a player shows at a fixed frame rate. */
public interface ShopManager extends SourceInfo {
    long id();

    int srcW();

    int srcH();

    long durationUs();

    int frameCnt();

    double frameRate();

    Bitmap decodeFrame(int index);

    int timeUs2FrameIdx(long timeUs);
}
