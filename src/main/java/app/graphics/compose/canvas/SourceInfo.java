package app.graphics.compose.canvas;

/** The pixel size of a canvas-drawn source. */
public interface SourceInfo {
    int srcW();

    int srcH();
}
