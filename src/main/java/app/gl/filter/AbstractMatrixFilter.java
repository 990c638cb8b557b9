/*
 * Base for shader filters that upload a vertex matrix and a texture matrix and wire up the
 * texture-coordinate attribute. Subclasses supply the attribute name. Callers edit the two
 * MatrixStack objects through the getters before a draw, and bindUniforms then uploads both
 * buffers. Any uniform or attribute whose location comes back as -1 is skipped rather than set.
 */
package app.gl.filter;

import androidx.annotation.NonNull;

import app.gl.core.MatrixStack;
import app.gl.filter.base.ShaderProgram;
import app.gl.filter.base.VertexAttribs;

public abstract class AbstractMatrixFilter extends ShaderProgram {
    private final VertexAttribs attribs = VertexAttribs.create();
    private final MatrixStack vertexMatrix = new MatrixStack();
    private final MatrixStack textureMatrix = new MatrixStack();

    public AbstractMatrixFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @NonNull
    protected abstract String getTextureCoordName();

    @Override
    protected void bindAttribs() {
        int loc = getAttribLocation(getTextureCoordName());
        if (loc != -1) {
            attribs.enableAttrib(loc);
        }
    }

    @Override
    protected void bindUniforms() {
        // Rewinding to position 0 makes the upload read the matrix from its first element,
        // whatever position earlier use left behind.
        vertexMatrix.getBuffer().position(0);
        if (getUniformLocation("uVertexMatrix") != -1) {
            setUniformMatrix4fv("uVertexMatrix", 1, vertexMatrix.getBuffer());
        }

        textureMatrix.getBuffer().position(0);
        if (getUniformLocation("uTextureMatrix") != -1) {
            setUniformMatrix4fv("uTextureMatrix", 1, textureMatrix.getBuffer());
        }

        // The location is looked up again here rather than cached from bindAttribs, and a -1
        // result skips binding the pointer.
        int loc = getAttribLocation(getTextureCoordName());
        if (loc != -1) {
            attribs.bindAttrib(loc);
            attribs.setAttribPointer(loc);
        }
    }

    public MatrixStack getTextureMatrix() {
        return textureMatrix;
    }

    public VertexAttribs getVertexAttribs() {
        return attribs;
    }

    public MatrixStack getVertexMatrix() {
        return vertexMatrix;
    }
}
