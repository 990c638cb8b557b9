/*
 * Holds one Path with its ARGB color and a masked flag, as SvgIcon.load builds them; the
 * no-argument constructor leaves path null, masked false and color 0.
 */
package prilaren.com.nft.view.svg;

import android.graphics.Path;

public class SvgPath {
    private Path path;
    private boolean masked;
    private int color;

    public Path getPath() {
        return path;
    }

    public boolean isMasked() {
        return masked;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
    }

    public SvgPath(Path path, boolean masked, int color) {
        this.path = path;
        this.masked = masked;
        this.color = color;
    }

    public SvgPath() {
    }
}
