/*
 * Static Node helpers: centres are position plus half the size, and getFittedSize runs
 * computeFittedSize for the node's own mode. The paired setters call X before Y and width before
 * height.
 */
package app.effect.motionblur;

public final class ViewGeometry {
    public static float centerX(Node node) {
        return node.getX() + node.getWidth() / 2.0f;
    }

    public static float centerY(Node node) {
        return node.getY() + node.getHeight() / 2.0f;
    }

    public static int[] getFittedSize(Node node) {
        return node.computeFittedSize(node.getRenderMode());
    }

    public static void setPosition(Node node, float x, float y) {
        node.setX(x);
        node.setY(y);
    }

    public static void setSize(Node node, float width, float height) {
        node.setWidth(width);
        node.setHeight(height);
    }
}
