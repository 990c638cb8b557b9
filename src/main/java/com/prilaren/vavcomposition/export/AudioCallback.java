package com.prilaren.vavcomposition.export;

import com.prilaren.vavcomposition.audio.AudioFormat;

import java.nio.ByteBuffer;

/** The audio side of an export; init returns null when there is no audio. */
public interface AudioCallback {
    AudioFormat init();

    void onAudioFrame(ExportInfo exportInfo, ByteBuffer buffer, int[] textureId, long presentationTimeUs);

    void onStop();
}
