/*
 * Checks where RemoteModelFileManager places a model file under the store root "models": a shared
 * translate model goes under shared/translate, named by the second option argument, and a private
 * custom model goes under private/custom, named by the first.
 */
package app.task.model;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

import app.lib.ml.kit.options.ModelOptions;
import app.task.ModelType;
import app.task.RemoteModel;

public class RemoteModelFileManagerTest {
    private final ModelFileStore store = new ModelFileStore(new File("models"));

    private File file(ModelType type, boolean shared) {
        ModelOptions options = new ModelOptions("lid", "en_de", type);
        // Only getModelFile is called on the manager, so an empty callback and a null third
        // argument are enough to build it.
        return new RemoteModelFileManager(RemoteModel.getInstance(), options, null, store, new ModelCallback() {
        }).getModelFile(shared);
    }

    @Test
    public void translateModelsAreFiledUnderTheirTranslationName() {
        assertEquals(new File("models/shared/translate/en_de"), file(ModelType.TRANSLATE, true));
        assertEquals(new File("models/private/custom/lid"), file(ModelType.CUSTOM, false));
    }
}
