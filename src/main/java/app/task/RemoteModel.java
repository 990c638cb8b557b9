package app.task;

import java.util.HashMap;
import java.util.Map;

/** Holds one instance of each model component, made on first use. */
public class RemoteModel {
    private static final RemoteModel instance = new RemoteModel();
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static RemoteModel getInstance() {
        return instance;
    }

    public synchronized <T> T get(Class<T> type) {
        Object c = components.get(type);
        if (c == null) {
            try {
                java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                c = ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no component " + type.getName(), e);
            }
            components.put(type, c);
        }
        return type.cast(c);
    }
}
