package prilaren.com.nft.media.gl;

/** The pass that puts the finished frame on the window surface. */
public class ScreenRenderer extends Canvas2 {
}
