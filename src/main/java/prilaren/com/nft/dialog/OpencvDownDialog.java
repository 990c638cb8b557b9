/*
 * Declares a BaseDialog subtype that only subclasses or same-package code may construct.
 */
package prilaren.com.nft.dialog;

public class OpencvDownDialog extends BaseDialog{

    protected OpencvDownDialog() {
        super(null);
    }
}
