/*
 * Declares a BaseDialog subtype that can be constructed only by subclasses or same-package code.
 */
package prilaren.com.nft.dialog;

public class OpencvFailureDialog extends BaseDialog {

    protected OpencvFailureDialog() {
        super(null);
    }
}
