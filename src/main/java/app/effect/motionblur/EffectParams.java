/*
 * Empty parameter type, returned by Node.getParams and held by RenderNode.
 */
package app.effect.motionblur;

public class EffectParams {
}
