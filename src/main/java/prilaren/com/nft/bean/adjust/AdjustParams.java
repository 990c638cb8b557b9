package prilaren.com.nft.bean.adjust;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;

/** A layer's adjust values by name (brightness, contrast, ...); 0 is each one's default. */
public class AdjustParams {
    public HashMap<String, Float> values = new HashMap<>();

    @JsonIgnore
    public boolean isDefaultVal() {
        for (Float v : values.values()) {
            if (v != null && v != 0f) {
                return false;
            }
        }
        return true;
    }
}
