package app.lib.ml.kit.options;

import app.task.ModelType;

/** Names a downloadable model and its type; a translation model is stored under its language pair. */
public class ModelOptions {
    private final String name;
    private final String translationName;
    private final ModelType modelType;

    public ModelOptions(String name, String translationName, ModelType modelType) {
        this.name = name;
        this.translationName = translationName;
        this.modelType = modelType;
    }

    public String getName() {
        return name;
    }

    public String getTranslationName() {
        return translationName;
    }

    public ModelType getModelType() {
        return modelType;
    }
}
