package com.weltetec.blend;

/**
 * A final class holding layout ids passed to setContentView.
 */
public final class BlendLayouts {
    // layout resource id used by TestBlendActivity
    public static final int LAYOUT_TEST_BLEND = 2131427485;
}
