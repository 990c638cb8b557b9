package com.prilaren.vavcomposition.export;

import com.media.composition.gl.EglCore;

import app.graphics.compose.gl.resource.RenderSize;

/** A frame source in the form the character exporter gives it; ExportTask.setDataSource takes it. */
public interface FrameProvider {
    void start(EglCore eglCore, ExportInfo info, int width, int height);

    void onFrame(ExportInfo exportInfo, RenderSize dstSize, long timeUs);

    void close();
}
