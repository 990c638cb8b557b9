/*
 * Clip that holds an ordered list of child clips and keeps each child's parent link in step with
 * that list. Insertion methods refuse a child that already has a parent, so a clip must be removed
 * from its old parent before it is added elsewhere; the removal methods clear the link. Reordering
 * goes through swapChildren, which matches by identity, or bringChildTo, which removes the child
 * and inserts it again.
 */
package prilaren.com.nft.bean.posterTemplate.clip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClipGroup extends ClipBase implements IClipParent, Cloneable {

    /**
     * Order matters: bringChildToFront moves a child to the end of this list.
     */
    private List<ClipBase> children = new ArrayList<>();

    public ClipGroup() {
        super();
    }

    public ClipGroup(int id) {
        super(id);
    }

    /**
     * Children are cloned one by one, so the copy owns a separate list. Each cloned child has its
     * parent set to the new copy.
     */
    @Nullable
    @Override
    public ClipGroup clone() {

        ClipGroup clone = (ClipGroup) super.clone();
        if (clone != null && children != null) {
            clone.children = new ArrayList<>();
            for (ClipBase clip : children) {
                final ClipBase copy = clip.clone();
                if (copy != null) {
                    copy.setParent(clone);
                }
                clone.children.add(copy);
            }
        }
        return clone;
    }

    @Override
    public final int getChildCount() {
        return children.size();
    }

    @Override
    public List<ClipBase> getChildren() {
        return children;
    }

    /**
     * Gives null for an index out of range instead of throwing; bringChildTo relies on this when
     * it checks what the target slot holds.
     */
    @Override
    public final ClipBase getChildAt(int index) {
        if (index >= 0 && index < children.size()) {
            return children.get(index);
        }
        return null;
    }

    /**
     * Lookup uses equals, which compares class and id, so a different clip object with the same
     * class and id is also found.
     */
    @Override
    public int indexOfChild(ClipBase child) {
        return children.indexOf(child);
    }

    @Override
    public final void addChild(ClipBase child) {
        addChild(children.size(), child);
    }

    /**
     * An index equal to the current size appends the child.
     */
    @Override
    public final void addChild(int index, ClipBase child) {
        final int nChild = children.size();
        if (child == null || index < 0 || index > nChild) {
            throw new IllegalArgumentException(
                    "child->" + child + " index->" + index + " nChild->" + nChild);
        }
        if (child.getParent() != null) {
            throw new IllegalStateException("child parent->" + child.getParent());
        }
        children.add(index, child);
        child.setParent(this);
    }

    @Override
    public final boolean removeChild(ClipBase child) {
        if (child == null) {
            throw new IllegalArgumentException("child->null");
        }
        final boolean removed = children.remove(child);
        if (removed) {
            child.setParent(null);
        }
        return removed;
    }

    @Override
    public final ClipBase removeChild(int index) {
        final int nChild = children.size();
        if (index < 0 || index >= nChild) {
            throw new IllegalArgumentException("index->" + index + " nChild->" + nChild);
        }
        final ClipBase child = children.remove(index);
        if (child != null) {
            child.setParent(null);
        }
        return child;
    }

    @Override
    public void setChildAt(int index, ClipBase child) {
        final int nChild = children.size();
        if (child == null || index < 0 || index > nChild) {
            throw new IllegalArgumentException(
                    "child->" + child + " index->" + index + " nChild->" + nChild);
        }
        if (child.getParent() != null) {
            throw new IllegalStateException("child parent->" + child.getParent());
        }
        final ClipBase old = children.set(index, child);
        if (old != null) {
            old.setParent(null);
        }
        child.setParent(this);
    }

    @Override
    public boolean swapChildren(ClipBase child1, ClipBase child2) {
        int index1 = -1;
        int index2 = -1;
        final int nChild = children.size();
        for (int i = 0; i < nChild; i++) {
            final ClipBase child = children.get(i);
            if (child1 == child) {
                index1 = i;
            } else if (child2 == child) {
                index2 = i;
            }
            if (index1 != -1 && index2 != -1) {
                break;
            }
        }
        if (index1 != -1 && index2 != -1) {
            Collections.swap(children, index1, index2);
            return true;
        }
        return false;
    }

    @Override
    public void bringChildToFront(ClipBase child) {
        // The target index is computed before the child is removed. With children A, B, C,
        // bringing A to front asks for index 2, where C sits. A is removed, leaving B, C, and
        // since 2 is no longer below the count of 2, A is appended, giving B, C, A.
        bringChildTo(getChildCount() - 1, child);
    }

    /**
     * Acts only when the group is empty or the given slot does not already hold this child. Any
     * move it makes is a remove followed by an insert at the given index, or an append when that
     * index is out of range.
     */
    @Override
    public void bringChildTo(int index, ClipBase child) {
        if (getChildCount() <= 0 || getChildAt(index) != child) {
            // A child that belongs to another parent is not removed from there, so the addChild
            // that follows throws IllegalStateException.
            removeChild(child);
            if (index >= 0 && index < getChildCount()) {
                addChild(index, child);
            } else {
                addChild(child);
            }
        }
    }

    @Override
    public final void forEachChild(@NonNull Consumer<ClipBase> action) {
        for (ClipBase child : children) {
            action.accept(child);
        }
    }
}
