/*
 * Holds two script strings, preScript and curScript; the no-argument constructor leaves both null
 * to be assigned later.
 */
package prilaren.com.nft.bean.unidream;

public class AiAbstractCodeOp {

    public String preScript;
    public String curScript;

    public AiAbstractCodeOp() {
    }

    public AiAbstractCodeOp(String preScript, String curScript) {
        this.preScript = preScript;
        this.curScript = curScript;
    }
}
