/*
 * Keeps named effect parameters in an insertion-ordered map and reads them back as floats,
 * converting Double and Integer values and returning 0 when a key is missing or its value is of
 * another type.
 */
package app.fx;

import android.util.Log;

import java.util.LinkedHashMap;

public class FxBean {

    public final LinkedHashMap<String, Object> params;

    public FxBean() {
        this(4);
    }

    private void putParam(String key, Object value) {
        params.put(key, value);
    }

    public FxBean(int cap) {
        params = new LinkedHashMap<>(cap);
    }

    public float getFloatParam(String key) {
        Object param = params.get(key);
        if ( param == null ) {
            return 0f;
        }

        try {
            if ( param instanceof Double ) {
                return ((Double) param).floatValue();
            } else if ( param instanceof Integer ) {
                return ((Integer)param).floatValue();
            } else {
                // Any other boxed type, such as a Long, fails this cast with a ClassCastException,
                // which is logged below and gives 0f.
                return (float) param;
            }
        } catch (Exception e) {
            Log.e("FxBean", "getFloatParam: " + key + " " + param );
            return 0f;
        }
    }

    public void setFloatParam(String key, float value) {
        putParam(key, value);
    }

}
