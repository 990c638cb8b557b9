/*
 * Contract for a clip container that owns an ordered child list and keeps each child's parent link
 * in step with it; ClipBase reaches it through bringToFront and bringTo, and ClipGroup implements
 * it.
 */
package prilaren.com.nft.bean.posterTemplate.clip;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.util.List;

public interface IClipParent {

    int getChildCount();

    List<ClipBase> getChildren();

    ClipBase getChildAt(int index);

    int indexOfChild(ClipBase child);

    void addChild(ClipBase child);

    void addChild(int index, ClipBase child);

    boolean removeChild(ClipBase child);

    ClipBase removeChild(int index);

    void setChildAt(int index, ClipBase child);

    boolean swapChildren(ClipBase child1, ClipBase child2);

    void bringChildToFront(ClipBase child);

    void bringChildTo(int index, ClipBase child);

    void forEachChild(@NonNull Consumer<ClipBase> action);
}
