/*
 * A BaseDialog subtype whose only, protected constructor passes null upward.
 */
package prilaren.com.nft.dialog;

public class FaceDetectDialog extends BaseDialog {

    protected FaceDetectDialog() {
        super(null);
    }
}
