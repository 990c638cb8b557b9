// Stand-in for an obfuscated JSON array class of an unidentified library, under the name the code
// uses: a list parsed from JSON text (through org.json).
package k.b;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class a extends ArrayList<Object> {

    public a(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            add(array.get(i));
        }
    }

    @Override
    public String toString() {
        return new JSONArray(this).toString();
    }
}
