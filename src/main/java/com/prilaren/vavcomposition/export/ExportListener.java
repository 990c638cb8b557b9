package com.prilaren.vavcomposition.export;

import android.net.Uri;

/** Told of an export's progress (microseconds written of the total) and of its end. */
public interface ExportListener {

    default void onProgress(long current, long total) {
    }

    /** Called once when the export ends, whatever the result code. */
    default void onEnd(ExportInfo info, ExportResult result, Uri file) {
        onSuccess(info, result, file);
    }

    default void onSuccess(ExportInfo info, ExportResult result, Uri file) {
    }
}
