package prilaren.com.nft.interactive;

import prilaren.com.nft.dialog.BaseDialog;

/**
 * Dialog subclass whose only constructor is protected and passes null to BaseDialog.
 */
public class InteractiveFinishDialog extends BaseDialog {

    protected InteractiveFinishDialog() {
        super(null);
    }
}
