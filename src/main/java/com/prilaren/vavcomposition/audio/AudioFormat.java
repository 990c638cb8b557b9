package com.prilaren.vavcomposition.audio;

/** PCM audio that an AudioCallback supplies: sample rate and channel count. */
public class AudioFormat {
    public final int sampleRate;
    public final int channelCount;

    public AudioFormat(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
