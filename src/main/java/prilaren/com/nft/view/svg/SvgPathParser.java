package prilaren.com.nft.view.svg;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/** Turns SVG path data (the d attribute) into a Path; malformed data gives an empty path. */
public final class SvgPathParser {
    private SvgPathParser() {
    }

    public static Path createPath(String pathData) {
        if (pathData == null) return new Path();
        try {
            Path path = PathParser.createPathFromPathData(pathData.trim());
            return path != null ? path : new Path();
        } catch (RuntimeException e) {
            return new Path();
        }
    }
}
