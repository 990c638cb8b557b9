/*
 * GenerativeOp holding two versions of an art block, pre and cur, for a parameter change, plus the
 * block's position.
 */
package prilaren.com.nft.bean.unidream;

public class ChangeShaderParamOperate extends GenerativeOp {
    public int position;
    public GenerativeZaldeRio preGenerativeZaldeRio;
    public GenerativeZaldeRio curGenerativeZaldeRio;

    /**
     * Leaves position at 0, so this form points at the first slot unless position is set
     * afterwards.
     */
    public ChangeShaderParamOperate(GenerativeZaldeRio preGenerativeZaldeRio, GenerativeZaldeRio curGenerativeZaldeRio) {
        this.preGenerativeZaldeRio = preGenerativeZaldeRio;
        this.curGenerativeZaldeRio = curGenerativeZaldeRio;
    }

    public ChangeShaderParamOperate(GenerativeZaldeRio preGenerativeZaldeRio, GenerativeZaldeRio curGenerativeZaldeRio, int position) {
        this.preGenerativeZaldeRio = preGenerativeZaldeRio;
        this.curGenerativeZaldeRio = curGenerativeZaldeRio;
        this.position = position;
    }
}
