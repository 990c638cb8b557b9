/*
 * Wraps an org.json array and turns its checked parse error into an IllegalArgumentException.
 */
package json.core;

import org.json.JSONArray;
import org.json.JSONException;

/** A parsed JSON array (org.json) whose parse errors are unchecked. */
public class JsonArray {
    private final JSONArray json;

    public JsonArray(String text) {
        try {
            json = new JSONArray(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Wraps an array that is already parsed, as JsonObject.getArray does.
     */
    JsonArray(JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public Object get(int index) {
        // opt gives null for an index out of range instead of throwing.
        return json.opt(index);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
