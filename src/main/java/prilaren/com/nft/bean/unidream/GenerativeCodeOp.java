/*
 * Holds a preScript and a curScript string behind getters and setters with no logic; both start
 * null.
 */
package prilaren.com.nft.bean.unidream;

public class GenerativeCodeOp {

    private String preScript;
    private String curScript;

    public String getCurScript() {
        return curScript;
    }

    public String getPreScript() {
        return preScript;
    }

    public void setCurScript(String curScript) {
        this.curScript = curScript;
    }

    public void setPreScript(String preScript) {
        this.preScript = preScript;
    }
}
