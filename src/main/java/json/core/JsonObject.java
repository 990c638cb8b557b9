package json.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A parsed JSON object (org.json) whose parse errors are unchecked. */
public class JsonObject {
    private final JSONObject json;

    public JsonObject(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The value of a key: a JSONObject, JSONArray, String, number, boolean, or null if absent. */
    public Object get(String key) {
        return json.opt(key);
    }

    /** The array under a key, or null. */
    public JsonArray getArray(String key) {
        JSONArray array = json.optJSONArray(key);
        return array == null ? null : new JsonArray(array);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
