package prilaren.com.nft.utils;

import android.view.View;

/** The text's 3D tilt: degrees about the X and Y axes, and the in-plane rotation. */
public final class RotationUtils {
    private RotationUtils() {
    }

    public static void applyRotation(View view, float rotateX, float rotateY, float rotation) {
        if (view == null) return;
        view.setCameraDistance(view.getResources().getDisplayMetrics().density * 8000);
        view.setRotationX(rotateX);
        view.setRotationY(rotateY);
        view.setRotation(rotation);
    }

    public static void rotate3D(View view, float rotateX, float rotateY, float rotation) {
        applyRotation(view, rotateX, rotateY, rotation);
    }
}
