/*
 * Declares a BaseDialog subtype whose constructor only subclasses or same-package code can reach.
 */
package prilaren.com.nft.dialog;

public class NotifySettingDialog extends BaseDialog {

    protected NotifySettingDialog() {
        super(null);
    }
}
