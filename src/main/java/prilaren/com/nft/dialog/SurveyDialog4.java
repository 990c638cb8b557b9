/*
 * A dialog type whose protected no-argument constructor passes null to BaseDialog.
 */
package prilaren.com.nft.dialog;

public class SurveyDialog4 extends BaseDialog {
    protected SurveyDialog4() {
        super(null);
    }
}
