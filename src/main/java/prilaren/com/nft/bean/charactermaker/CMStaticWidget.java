/*
 * A widget made of sub-widgets, each with an image name and a colorable flag; it reports whether
 * any part can be recolored, lists image names as resources and clones each sub-widget.
 */
package prilaren.com.nft.bean.charactermaker;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CMStaticWidget extends CMWidgetBase {
    public List<CMSubWidgetBase> subWidgetList;

    public boolean colorable() {
        if (subWidgetList == null) {
            return false;
        }
        for (CMSubWidgetBase staticSubWidget : subWidgetList) {
            // Only the value 1 counts: flags [0, 1] give true, [0, 2] give false; null entries are
            // skipped.
            if(staticSubWidget != null && staticSubWidget.colorable == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<String> getResNameList() {
        if(subWidgetList == null) {
            // A fresh empty list, so callers may add to it without touching the widget.
            return new ArrayList<>();
        } else {
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < subWidgetList.size(); i++) {
                stringList.add(subWidgetList.get(i).imageName);
            }
            return stringList;
        }
    }

    @Override
    @NonNull
    public CMStaticWidget clone() throws CloneNotSupportedException {
        CMStaticWidget copy = (CMStaticWidget) super.clone();
        // A null list stays null in the copy, since super.clone already carried the null
        // reference.
        if (this.subWidgetList != null) {
            copy.subWidgetList = new ArrayList<>();
            for (CMSubWidgetBase subWidget : this.subWidgetList) {
                CMSubWidgetBase cmsw = subWidget.clone();
                copy.subWidgetList.add(cmsw);
            }
        }
        return copy;
    }
}
