/*
 * Implementations report the downloaded models of a given options type as a pending set.
 */
package app.task.model;

import androidx.annotation.NonNull;

import app.lib.base.common.tasks.PendingTask;
import app.lib.ml.kit.options.ModelOptions;

import java.util.Set;

public interface RemoteModelSource<RemoteT extends ModelOptions> {
    @NonNull
    PendingTask<Set<RemoteT>> getDownloadedModels();
}
