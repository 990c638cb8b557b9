package app.task;

import java.util.HashMap;
import java.util.Map;

/** The stored state of the models of one model context. */
public class ModelStorage {
    private static final Map<RemoteModel, ModelStorage> storages = new HashMap<>();

    public static synchronized ModelStorage forModel(RemoteModel model) {
        ModelStorage s = storages.get(model);
        if (s == null) {
            s = new ModelStorage();
            storages.put(model, s);
        }
        return s;
    }
}
