package lib.base.utils.common;

import com.dranonix.mintlib.utils.JsonUtil;

import java.io.IOException;

/** JSON to objects through the app's shared mapper. */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) throws IOException {
        return JsonUtil.readValue(json, type);
    }

    /** A collection type with its element types, e.g. (json, ArrayList.class, Item.class); null when the text does not parse. */
    public static Object fromJson(String json, Class<?> collectionType, Class<?>... elementTypes) {
        return JsonUtil.deserialize(json, collectionType, elementTypes);
    }
}
