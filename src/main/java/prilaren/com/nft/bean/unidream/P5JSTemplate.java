/*
 * Holds a p5.js render template: canvas size, random seed, render script name, image and video
 * export settings, and the list of editable parameters. clone builds a new params list of cloned
 * elements, so changing an element field on the copy leaves the original untouched. getId derives
 * a short id from the script file name, and Jackson skips the derived getters.
 */
package prilaren.com.nft.bean.unidream;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P5JSTemplate implements Cloneable, Serializable {
    public int width;
    public int height;

    public int randomSeed;
    public String renderFileName;
    public int exportImageFrameIndex;
    public boolean animated;

    public int exportFPS;
    public int exportVideoTime;
    public List<P5JSTemplateElement> params;

    @Override
    public @NonNull P5JSTemplate clone() throws CloneNotSupportedException {
        // super.clone copies every field shallowly; params is then replaced. It must be non-null
        // here, or the loop throws NullPointerException.
        P5JSTemplate clone = (P5JSTemplate) super.clone();

        clone.params = new ArrayList<>();
        for(P5JSTemplateElement e : params) {
            clone.params.add(e.clone());
        }
        return clone;
    }

    @JsonIgnore
    public String getId() {
        // Strips every "absctract_art_render_" and ".js" occurrence, so
        // "absctract_art_render_12.js" gives "12"; a null or empty name gives "".
        return TextUtils.isEmpty(renderFileName) ? "" : renderFileName.replace("absctract_art_render_", "").replace(".js", "");
    }

    @Override
    public String toString() {
        return "P5JSTemplate{" +
                "width=" + width +
                ", height=" + height +
                ", renderFileName='" + renderFileName + '\'' +
                ", exportImageFrameIndex=" + exportImageFrameIndex +
                ", animated=" + animated +
                ", params=" + params +
                '}';
    }

    /**
     * One editable parameter; value and possibleValues are plain Objects, so they hold whatever
     * type the JSON supplied.
     */
    public static class P5JSTemplateElement implements Cloneable, Serializable {
        public String paramName;
        public String displayName;

        public int editType;
        public int valueType;
        public float minValue;
        public float maxValue;

        public Object value;
        public Object possibleValues;

        @Override
        protected @NonNull P5JSTemplateElement clone() throws CloneNotSupportedException {
            P5JSTemplateElement clone = (P5JSTemplateElement) super.clone();

            // Only a List value gets its own new list; its items, any other value type and
            // possibleValues stay shared with the original.
            if(value instanceof List) {
                clone.value = new ArrayList<>();
                for(Object o : (List) value) {
                    ((List)clone.value).add(o);
                }
            }
            return clone;
        }

        @Override
        public String toString() {
            return "P5JSTemplateElement{" +
                    "paramName='" + paramName + '\'' +
                    ", editType=" + editType +
                    ", valueType=" + valueType +
                    ", minValue=" + minValue +
                    ", maxValue=" + maxValue +
                    ", value=" + value +
                    ", possibleValues=" + possibleValues +
                    '}';
        }

        @JsonIgnore
        public boolean isColorType() {
            // edit types 6 to 9 are the color editors
            return editType == 6 || editType == 7 || editType == 8 || editType == 9;
        }
    }
}
