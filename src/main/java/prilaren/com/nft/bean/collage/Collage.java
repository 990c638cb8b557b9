/*
 * Groups a collage's canvas size, background, frame and layout settings.
 */
package prilaren.com.nft.bean.collage;

import prilaren.com.nft.bean.CanvasSize;

public class Collage {

    public CanvasSize canvasSize;

    public CollageBackground collageBackground;
    public CollageFrame collageFrame;

    public CollageLayout collageLayout;

}
