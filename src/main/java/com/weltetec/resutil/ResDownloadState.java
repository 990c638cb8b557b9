/*
 * Mutable download progress for one resource. Each field is volatile, so a write on one thread is
 * seen by readers on others. The four fields are read and written separately, not as one unit.
 */
package com.weltetec.resutil;

import androidx.annotation.FloatRange;

public final class ResDownloadState {
    public volatile long resId;
    public volatile boolean downloading;
    public volatile boolean downloaded;
    /**
     * A fraction from 0 to 1, not a percent; 0.5 means half downloaded.
     */
    @FloatRange(from = 0, to = 1) public volatile float downloadedPercent;

    @Override
    public String toString() {
        return "ResDownloadState{" +
                "resId=" + resId +
                ", downloading=" + downloading +
                ", downloaded=" + downloaded +
                ", downloadedPercent=" + downloadedPercent +
                '}';
    }
}
