package app.task.model;

import java.io.File;

import app.task.ModelType;

/** Where model files live: one folder per model type, shared downloads apart. */
public class ModelFileStore {
    private final File root;

    public ModelFileStore(File root) {
        this.root = root;
    }

    public File getFile(String name, ModelType type, boolean shared) {
        File dir = new File(new File(root, shared ? "shared" : "private"), type.name().toLowerCase());
        return new File(dir, name);
    }
}
