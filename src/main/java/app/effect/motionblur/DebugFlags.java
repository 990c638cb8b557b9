/*
 * Global static switches that enable extra debug, render-timing and resize logging.
 */
package app.effect.motionblur;

public class DebugFlags {

    public static boolean debugLogging = false;
    public static boolean debugRenderSpeed = false;
    public static boolean debugResize = false;

}
