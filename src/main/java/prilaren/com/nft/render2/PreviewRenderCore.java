/*
 * Adds nothing to RenderCore and inherits all of its behaviour.
 */
package prilaren.com.nft.render2;

public class PreviewRenderCore extends RenderCore {


}
