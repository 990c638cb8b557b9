/*
 * One art block: a name, shader text, category and an ordered list of ZaldeRioParamConfig values.
 * copy and clone both duplicate each param config through its clone method, and equals compares
 * the three strings plus the configs position by position.
 */
package prilaren.com.nft.bean.unidream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weltetec.artblocks.param.ZaldeRioParamConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GenerativeZaldeRio implements Serializable, Cloneable {
    public String zaldeRioName;
    public @NonNull List<ZaldeRioParamConfig> paramConfigs = new ArrayList<>();
    public String shader;
    public String category;

    /**
     * Overwrites this block in place from another one; the param list is replaced by a new list of
     * cloned configs, so later edits to either block's configs stay separate.
     */
    public void copy(GenerativeZaldeRio zaldeRio) {
        this.zaldeRioName = zaldeRio.zaldeRioName;
        this.shader = zaldeRio.shader;
        this.category = zaldeRio.category;

        this.paramConfigs = new ArrayList<>();
        for (ZaldeRioParamConfig config : zaldeRio.paramConfigs) {
            this.paramConfigs.add(config.clone());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GenerativeZaldeRio that = (GenerativeZaldeRio) o;
        // Sizes are compared first so the loop below can index both lists safely; for example,
        // [a,b] and [a,c] differ at index 1 and the loop stops there.
        boolean result = Objects.equals(zaldeRioName, that.zaldeRioName)
                && Objects.equals(shader, that.shader)
                && Objects.equals(category, that.category)
                && Objects.equals(paramConfigs.size(), that.paramConfigs.size());

        if (result) {
            for (int i = 0; i < paramConfigs.size(); i++) {
                ZaldeRioParamConfig a = paramConfigs.get(i);
                ZaldeRioParamConfig b = that.paramConfigs.get(i);
                if (!a.equals(b)) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(zaldeRioName, paramConfigs, shader, category);
    }

    @Nullable
    @Override
    public GenerativeZaldeRio clone() {
        try {
            GenerativeZaldeRio clone = (GenerativeZaldeRio) super.clone();
            // Null configs are dropped from the cloned list.
            if (paramConfigs.size() != 0) {
                clone.paramConfigs = new ArrayList<>();
                for (ZaldeRioParamConfig paramConfig : paramConfigs) {
                    if (paramConfig == null) continue;

                    clone.paramConfigs.add(paramConfig.clone());
                }
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return null;
    }

}
