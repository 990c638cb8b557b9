/*
 * A project as a list of widgets; clone builds a new list and calls each widget's own clone, so
 * subclass overrides copy their inner lists too.
 */
package prilaren.com.nft.bean.charactermaker;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.BaseProject;

public class CMProjectDetail extends BaseProject implements Cloneable {
    public List<CMWidgetBase> widgets;

    @Override
    @NonNull
    public CMProjectDetail clone() throws CloneNotSupportedException {
        CMProjectDetail clone = (CMProjectDetail)super.clone();
        clone.widgets = new ArrayList<>();
        // widgets must be non-null here, since it is iterated directly.
        for (CMWidgetBase w: this.widgets) {
            clone.widgets.add(w.clone());
        }
        return clone;
    }
}
