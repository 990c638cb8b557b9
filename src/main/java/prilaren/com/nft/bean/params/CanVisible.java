/*
 * Implemented by items that expose non-null VisibleParams and report whether they may be moved and
 * may show a border.
 */
package prilaren.com.nft.bean.params;

import androidx.annotation.NonNull;

public interface CanVisible {

    @NonNull
    VisibleParams getVisibleParams();

    boolean canMove();

    boolean canShowBorder();
}
