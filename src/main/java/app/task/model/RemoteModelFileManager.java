/*
 * Finds the local file for a remote model by passing a model name and type, taken from the
 * options, to a ModelFileStore lookup. The constructor works out those values once. getModelFile
 * then hands them to the store, along with the caller's flag for a shared downloaded file.
 */
package app.task.model;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lib.ml.kit.options.ModelOptions;
import app.task.ModelStorage;
import app.task.ModelType;
import app.task.RemoteModel;

import lib.ml.base.core.internal.logging.SdkLogger;

import java.io.File;

public class RemoteModelFileManager {
    private static final SdkLogger logger = new SdkLogger("RemoteModelFileManager", "");
    private final RemoteModel remoteModel;
    private final ModelType modelType;
    private final String modelName;
    /**
     * May be null; the constructor stores it without checking.
     */
    @Nullable
    private final ModelObserver observer;
    private final ModelStorage storage;
    private final ModelFileStore fileStore;
    private final ModelCallback callback;

    @SuppressLint("FirebaseLambdaLast")
    public RemoteModelFileManager(@NonNull RemoteModel remoteModel, @NonNull ModelOptions modelOptions, @Nullable ModelObserver observer, @NonNull ModelFileStore fileStore, @NonNull ModelCallback checkpoint) {
        this.remoteModel = remoteModel;
        this.modelType = modelOptions.getModelType();
        // Translation models are keyed by their translation name; every other type uses the plain
        // name from the options.
        this.modelName = this.modelType == ModelType.TRANSLATE ? modelOptions.getTranslationName() : modelOptions.getName();
        this.observer = observer;
        this.storage = ModelStorage.forModel(remoteModel);
        this.fileStore = fileStore;
        this.callback = checkpoint;
    }

    @NonNull
    public File getModelFile(boolean sharedDownloadedFile) {
        return this.fileStore.getFile(this.modelName, this.modelType, sharedDownloadedFile);
    }
}
