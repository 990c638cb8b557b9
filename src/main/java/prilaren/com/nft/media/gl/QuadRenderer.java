/*
 * Renders one textured quad through a colour-lookup or overlay filter, with optional grain. draw
 * builds the program on first use, looks up every uniform and attribute by name on each call,
 * binds the layer to texture unit 0 and the filter texture to unit 1, and draws a four-vertex
 * triangle strip. Colours are handled as premultiplied: the shader divides alpha out, filters,
 * adds grain and multiplies alpha back in. release deletes the program, so the next draw rebuilds
 * it.
 */
package prilaren.com.nft.media.gl;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.nft.video.gpuimage.GlBuffers;

/**
 * Draws a layer quad with its filter: lutType 0 is a 512x512 colour lookup table (8x8 tiles of
 * 64x64), any other type an overlay image screened over the layer; intensity mixes the result
 * in, grain adds noise. Null buffers and matrices take the full quad and identity.
 */
public class QuadRenderer {

    /**
     * In lookup, blue picks one of 64 slices. Slice n sits at column n mod 8, row n / 8 of the 8x8
     * grid. Red and green place the sample inside that tile, inset by half a texel so it never
     * reads a neighbouring tile, and the two nearest slices are mixed by the fractional part.
     * Example: blue 0.5 gives b = 31.5, so slices 31 (column 7, row 3) and 32 (column 0, row 4)
     * are mixed half and half. A fully transparent pixel stays transparent.
     */
    private static final String FRAGMENT = "precision highp float;\n"
            + "varying vec2 uv;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D lutTexture;\n"
            + "uniform int hasLut;\n"
            + "uniform int lutType;\n"
            + "uniform float intensity;\n"
            + "uniform float grain;\n"
            + "vec3 lookup(vec3 c) {\n"
            + "    float b = c.b * 63.0;\n"
            + "    vec2 q1 = vec2(mod(floor(b), 8.0), floor(floor(b) / 8.0));\n"
            + "    vec2 q2 = vec2(mod(ceil(b), 8.0), floor(ceil(b) / 8.0));\n"
            + "    vec2 t = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;\n"
            + "    vec3 c1 = texture2D(lutTexture, q1 * 0.125 + t).rgb;\n"
            + "    vec3 c2 = texture2D(lutTexture, q2 * 0.125 + t).rgb;\n"
            + "    return mix(c1, c2, fract(b));\n"
            + "}\n"
            + "void main() {\n"
            + "    vec4 src = texture2D(inputImageTexture, uv);\n"
            + "    vec3 c = src.a > 0.0 ? src.rgb / src.a : vec3(0.0);\n"
            + "    if (hasLut == 1) {\n"
            + "        vec3 f = lutType == 0 ? lookup(c) : 1.0 - (1.0 - c) * (1.0 - texture2D(lutTexture, uv).rgb);\n"
            + "        c = mix(c, f, intensity);\n"
            + "    }\n"
            + "    float n = fract(sin(dot(uv, vec2(12.9898, 78.233))) * 43758.5453) - 0.5;\n"
            + "    c = clamp(c + n * grain, 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(c * src.a, src.a);\n"
            + "}";

    /**
     * 0 means not built; draw builds it on demand.
     */
    private int program;

    /** Builds the program; flags are not used (0 is passed). */
    public void init(int flags) {
        program = GlBuffers.createProgram("attribute vec4 position;\n"
                + "attribute vec4 inputTextureCoordinate;\n"
                + "uniform mat4 vertexMatrix;\n"
                + "uniform mat4 texMatrix;\n"
                + "varying vec2 uv;\n"
                + "void main() {\n"
                + "    gl_Position = vertexMatrix * position;\n"
                + "    uv = (texMatrix * inputTextureCoordinate).xy;\n"
                + "}", FRAGMENT);
    }

    public void draw(FloatBuffer positions, FloatBuffer texCoords, float[] texMatrix, float[] vertexMatrix,
                     int texture, int lutTexture, float intensity, float grain, int lutType, boolean blend) {
        if (program == 0) {
            init(0);
        }
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "texMatrix"), 1, false,
                texMatrix != null ? texMatrix : GlBuffers.identityMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "vertexMatrix"), 1, false,
                vertexMatrix != null ? vertexMatrix : GlBuffers.identityMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // With no filter texture, unit 1 is left unbound and hasLut switches the filter off, so
        // only grain applies.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture > 0 ? lutTexture : 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "lutTexture"), 1);
        // Unit 0 is made active again so texture binds made after this point land on it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "hasLut"), lutTexture > 0 ? 1 : 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "lutType"), lutType);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "intensity"), intensity);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "grain"), grain);
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Premultiplied blending matches the premultiplied colour the shader writes.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        FloatBuffer v = positions != null ? positions : GlBuffers.vertexBuffer;
        FloatBuffer t = texCoords != null ? texCoords : GlBuffers.textureBuffer;
        int position = GLES20.glGetAttribLocation(program, "position");
        int coord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        // Rewinding matters because glVertexAttribPointer reads from the buffer's current
        // position; each vertex takes two floats.
        v.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, v);
        GLES20.glEnableVertexAttribArray(position);
        t.position(0);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, t);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Unbinding the program keeps the next pass from drawing with these uniforms.
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
