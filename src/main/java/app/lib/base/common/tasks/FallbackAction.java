/*
 * An action with no arguments or result, run through fallback.
 */
package app.lib.base.common.tasks;

public interface FallbackAction {
    void fallback();
}
