/*
 * Records a shader swap as a GenerativeOp holding the art block lists from before and after the
 * swap. Both lists are stored as passed, not copied, so later changes to them show through the
 * getters.
 */
package prilaren.com.nft.bean.unidream;

import java.util.List;

public class SwapShaderOperate extends GenerativeOp{
    private final List<GenerativeZaldeRio> preGenerativeArtBlocks;
    private final List<GenerativeZaldeRio> curGenerativeArtBlocks;

    public SwapShaderOperate(List<GenerativeZaldeRio> preGnrtArtBlocks, List<GenerativeZaldeRio> curGnrtArtBlocks){
        preGenerativeArtBlocks = preGnrtArtBlocks;
        curGenerativeArtBlocks = curGnrtArtBlocks;
    }

    public List<GenerativeZaldeRio> getCurGenerativeArtBlocks() {
        return curGenerativeArtBlocks;
    }

    public List<GenerativeZaldeRio> getPreGenerativeArtBlocks() {
        return preGenerativeArtBlocks;
    }
}
