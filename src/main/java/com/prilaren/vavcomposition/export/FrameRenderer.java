package com.prilaren.vavcomposition.export;

import com.media.composition.gl.EglCore;

import app.graphics.compose.gl.resource.RenderSize;

/** A frame source in the form the p5.js exporter gives it; ExportTask.init takes it. */
public interface FrameRenderer {
    void init(EglCore eglCore, ExportInfo exportInfo, int outWidth, int outHeight);

    void renderFrame(ExportInfo exportInfo, RenderSize renderSize, long time);

    void release();
}
