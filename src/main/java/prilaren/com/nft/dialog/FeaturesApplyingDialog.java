/*
 * A BaseDialog subtype whose only, protected constructor passes null upward.
 */
package prilaren.com.nft.dialog;

public class FeaturesApplyingDialog extends BaseDialog {

    protected FeaturesApplyingDialog() {
        super(null);
    }
}
