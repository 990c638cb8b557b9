/*
 * Answers, through shouldFallback, whether a fallback is wanted.
 */
package app.lib.base.common.tasks;

public interface FallbackPolicy {
    boolean shouldFallback();
}
