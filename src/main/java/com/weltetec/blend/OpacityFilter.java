/*
 * A GpuFilter built from a fragment shader that adds one float uniform, "opacity", which defaults
 * to 1.0 and is set after the base uniforms; vertex positions bind to the "position" attribute.
 */
package com.weltetec.blend;

import androidx.annotation.NonNull;

import app.gl.filter.GpuFilter;

class OpacityFilter extends GpuFilter {
    private float opacity = 1.0f;

    OpacityFilter(String fragmentShader) {
        super(fragmentShader);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected void onSetUniforms() {
        super.onSetUniforms();
        setFloat("opacity", opacity);
    }

    @NonNull
    @Override
    protected String getPositionAttributeName() {
        return "position";
    }

    void setOpacity(float opacity) {
        this.opacity = opacity;
    }
}
