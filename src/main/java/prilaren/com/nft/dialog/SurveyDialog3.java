/*
 * A dialog type whose protected no-argument constructor passes null to BaseDialog.
 */
package prilaren.com.nft.dialog;

public class SurveyDialog3 extends BaseDialog {
    protected SurveyDialog3() {
        super(null);
    }
}
