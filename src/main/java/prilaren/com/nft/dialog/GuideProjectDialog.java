/*
 * Declares a BaseDialog subtype that only subclasses or same-package code can construct.
 */
package prilaren.com.nft.dialog;

public class GuideProjectDialog extends BaseDialog{

    protected GuideProjectDialog() {
        super(null);
    }

}
