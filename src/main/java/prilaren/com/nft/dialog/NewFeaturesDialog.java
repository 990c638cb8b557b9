/*
 * Declares a BaseDialog subtype that is constructible only from subclasses or same-package code.
 */
package prilaren.com.nft.dialog;

public class NewFeaturesDialog extends BaseDialog{

    protected NewFeaturesDialog() {
        super(null);
    }
}
