// Stand-in for an obfuscated JSON object class of an unidentified library, under the name the code
// uses: a map of names to values that parses from and prints as JSON (through org.json).
package k.b;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 extends LinkedHashMap<String, Object> {

    public c_2() {
    }

    public c_2(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            put(key, o.get(key));
        }
    }

    public c_2 C(String name, double value) {
        put(name, value);
        return this;
    }

    public c_2 D(String name, int value) {
        put(name, value);
        return this;
    }

    /** The number under name as a double; throws when there is none. */
    public double c(String name) throws JSONException {
        return number(name).doubleValue();
    }

    /** The number under name as an int; throws when there is none. */
    public int d(String name) throws JSONException {
        return number(name).intValue();
    }

    private Number number(String name) throws JSONException {
        Object v = get(name);
        if (v instanceof Number) {
            return (Number) v;
        }
        throw new JSONException("No number for " + name);
    }

    @Override
    public String toString() {
        return new JSONObject(this).toString();
    }
}
