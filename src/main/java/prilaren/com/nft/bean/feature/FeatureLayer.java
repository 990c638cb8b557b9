/*
 * Describes one layer of a feature as an ordered list of typed FeatureStep entries. Its helpers
 * scan that list by each step's type string, either to report whether a step exists or to return
 * that step's params. Every helper acts on the first match and treats a null steps list as having
 * no steps.
 */
package prilaren.com.nft.bean.feature;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

public class FeatureLayer implements Serializable {
    public int idx;
    public boolean aspectFit;
    public boolean aspectFill;
    public boolean aspectFitStart;
    public boolean aspectOrigin;
    public boolean useLayerState;
    public List<FeatureStep> steps;

    @JsonIgnore
    public boolean havePortraitStep() {
        if (steps != null) {
            for (FeatureStep step : steps) {
                if ("portrait".equals(step.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as both a "portrait" step and a "cacheImage" step have been seen, in
     * either order. For example, [cacheImage, filter, portrait] returns true at the third step,
     * while a lone portrait step returns false.
     */
    @JsonIgnore
    public boolean havePortraitCacheStep() {
        boolean portrait = false, cacheImage = false;
        if (steps != null) {
            for (FeatureStep step : steps) {
                if ("portrait".equals(step.type)) {
                    portrait = true;
                } else if ("cacheImage".equals(step.type)) {
                    cacheImage = true;
                }
                if (portrait && cacheImage) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the params of the first "adjust" step. A null result means either there is no such
     * step or that step has null params; the filter and translate finders below behave the same
     * way.
     */
    @JsonIgnore
    @Nullable
    public FeatureParams getAdjustParams() {
        if (steps != null) {
            for (FeatureStep step : steps) {
                if ("adjust".equals(step.type)) {
                    return step.params;
                }
            }
        }
        return null;
    }

    @JsonIgnore
    @Nullable
    public FeatureParams getFilterParams() {
        if (steps != null) {
            for (FeatureStep step : steps) {
                if ("filter".equals(step.type)) {
                    return step.params;
                }
            }
        }
        return null;
    }

    @JsonIgnore
    @Nullable
    public FeatureParams getStepTranslateParams() {
        if (steps != null) {
            for (FeatureStep step : steps) {
                if ("translate".equals(step.type)) {
                    return step.params;
                }
            }
        }
        return null;
    }


    @JsonIgnore
    public boolean needTrim() {
        if (steps != null) {
            for (FeatureStep step : steps) {
                if ("trim".equals(step.type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
