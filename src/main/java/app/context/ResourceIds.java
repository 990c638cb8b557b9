/*
 * Exposes one constant resource identifier, assigned once in the static initializer.
 */
package app.context;

public final class ResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131427486;
    }
}
