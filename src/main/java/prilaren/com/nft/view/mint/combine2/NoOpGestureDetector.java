/*
 * Supplies empty down, up and pointer callbacks, while canScale, onPan and onScale throw
 * AbstractMethodError when called, so a concrete subclass has to supply those three.
 */
package prilaren.com.nft.view.mint.combine2;

public class NoOpGestureDetector extends BaseGestureDetector {

    protected boolean canScale() {
        throw new AbstractMethodError();
    }

    @Override
    protected void onDown(float x, float y) {
    }

    @Override
    protected void onUp(float x, float y, boolean tapped) {
    }

    @Override
    protected void onPointerDown() {
    }

    @Override
    protected void onPointerUp(float x1, float y1, float x2, float y2) {
    }

    protected void onPan(float x, float y, float dx, float dy) {
        throw new AbstractMethodError();
    }

    protected void onScale(float translateX, float translateY, float scale, float rotate) {
        throw new AbstractMethodError();
    }
}
