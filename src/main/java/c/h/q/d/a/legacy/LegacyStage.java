/*
 * An abstract BaseLayer subclass that declares no members of its own.
 */
package c.h.q.d.a.legacy;

import render.layer.BaseLayer;

@Deprecated
public abstract class LegacyStage extends BaseLayer {
}
