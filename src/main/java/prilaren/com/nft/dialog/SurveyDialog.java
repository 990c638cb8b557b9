/*
 * A dialog type whose protected no-argument constructor passes null to BaseDialog.
 */
package prilaren.com.nft.dialog;

public class SurveyDialog extends BaseDialog {
    protected SurveyDialog() {
        super(null);
    }
}
