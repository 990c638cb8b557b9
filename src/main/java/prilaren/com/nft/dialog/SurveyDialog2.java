/*
 * A dialog type whose protected no-argument constructor passes null to BaseDialog.
 */
package prilaren.com.nft.dialog;

public class SurveyDialog2 extends BaseDialog {
    protected SurveyDialog2() {
        super(null);
    }
}
