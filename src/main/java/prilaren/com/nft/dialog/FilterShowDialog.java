/*
 * A BaseDialog subtype whose only, protected constructor passes null upward.
 */
package prilaren.com.nft.dialog;

public class FilterShowDialog extends BaseDialog {

    protected FilterShowDialog() {
        super(null);
    }
}
