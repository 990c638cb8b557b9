/*
 * A widget whose resources are a list of frame names played at animateFPS; cloning gives the copy
 * a new list, so adding or removing frames on one leaves the other unchanged.
 */
package prilaren.com.nft.bean.charactermaker;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CMAnimatedWidget extends CMWidgetBase {
    //序列帧动画信息
    public List<String> animateList;
    public float animateFPS = 0;


    @Override
    public List<String> getResNameList() {
        // Returns the live list, which may be null, not a copy.
        return animateList;
    }

    @Override
    @NonNull
    public CMAnimatedWidget clone() throws CloneNotSupportedException {
        CMAnimatedWidget colorWidget = (CMAnimatedWidget)super.clone();
        if(this.animateList != null) {
            //字符串直接删减，无必要深拷贝
            colorWidget.animateList = new ArrayList<>(this.animateList);
        }
        return colorWidget;
    }
}
