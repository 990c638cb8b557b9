/*
 * Pairs two int ids with an android Matrix; the scale getters read entries 0 and 4 of its
 * nine-value array, which are MSCALE_X and MSCALE_Y.
 */
package prilaren.com.nft.bean.unidream;

import android.graphics.Matrix;

public class EditMatrix {
    public final int id;
    public final int roundId;
    public final Matrix matrix = new Matrix();

    public EditMatrix(int id, int roundId){
        this.id = id;
        this.roundId = roundId;
    }

    public float[] getMatrixScale(){
        float[] f = new float[9];
        matrix.getValues(f);
        return new float[]{f[0],f[4]};
    }

    public float getMatrixScaleY(){
        float[] f = new float[9];
        matrix.getValues(f);
        return f[4];
    }

    /**
     * Copies the matrix values with set, so the copy and the source each keep their own Matrix.
     */
    public EditMatrix (EditMatrix editMatrix){
        id = editMatrix.id;
        roundId = editMatrix.roundId;
        this.matrix.set(editMatrix.matrix);
    }

}
