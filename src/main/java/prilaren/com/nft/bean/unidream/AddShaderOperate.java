/*
 * GenerativeOp that records an art block together with the position it was added at in a project's
 * block list.
 */
package prilaren.com.nft.bean.unidream;

public class AddShaderOperate extends GenerativeOp {
    public GenerativeZaldeRio generativeZaldeRio;
    public int position;

    public AddShaderOperate(GenerativeZaldeRio generativeZaldeRio, int position) {
        this.generativeZaldeRio = generativeZaldeRio;
        this.position = position;
    }
}
