/*
 * GenerativeOp that records a removed art block together with the position it was removed from.
 */
package prilaren.com.nft.bean.unidream;

public class DeleteShaderOperate extends GenerativeOp {
    public GenerativeZaldeRio generativeZaldeRio;
    public int position;

    public DeleteShaderOperate(GenerativeZaldeRio generativeZaldeRio, int position) {
        this.generativeZaldeRio = generativeZaldeRio;
        this.position = position;
    }
}
