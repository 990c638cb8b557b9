/*
 * A BaseDialog subtype whose only, protected constructor passes null upward.
 */
package prilaren.com.nft.dialog;

public class ExposureShowDialog extends BaseDialog {

    protected ExposureShowDialog() {
        super(null);
    }
}
