/*
 * Dialog subclass whose protected constructor passes a null context to BaseDialog.
 */
package prilaren.com.nft.interactive;

import prilaren.com.nft.dialog.BaseDialog;

public class InteractiveRateDialog extends BaseDialog {
    protected InteractiveRateDialog() {
        super(null);
    }
}
