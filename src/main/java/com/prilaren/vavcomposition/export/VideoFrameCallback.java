package com.prilaren.vavcomposition.export;

import com.media.composition.gl.EglCore;

import app.graphics.compose.gl.resource.RenderSize;

/** Draws the frames of an export on the encoder's GL thread, into the target it is given. */
public interface VideoFrameCallback {
    void onStart(EglCore eglCore, ExportInfo exportInfo, int width, int height);

    void onFrame(ExportInfo exportInfo, RenderSize renderSize, long presentationTimeUs);

    void onRelease();
}
