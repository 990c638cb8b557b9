/*
 * Holds the parameters for one feature step; which fields matter depends on the type of the step
 * that owns it.
 */
package prilaren.com.nft.bean.feature;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class FeatureParams implements Serializable {
    public float intensity;
    public String color;
    public int Blur;
    public String name;
    public int filterId;
    public float x;
    public float y;
    public float inset;
    public float threshold;
    public int layerIndex;
    public RemouldParams remouldParams;

    /**
     * Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
     * text it cannot parse; a null color gives 0.
     */
    @JsonIgnore
    public int getColorRgb() {
        return color != null ? Color.parseColor(color) : 0;
    }
}
