/*
 * Builds triangle meshes over a 100 by 100 grid of points. setSize resets gridCoords to an even
 * grid over 0..1, writes its triangles into meshVertexData, then calls buildVertexData.
 * buildVertexData maps gridCoords to NDC (-1..1) and writes them into meshVertices. Both use the
 * same layout of two triangles per cell, 99 x 99 x 2 = 19602 triangles. setSize must run first
 * because it sets vertexCount, which bounds the writes. createTriangleCoords is a standalone
 * static variant for pixel grids of any size, with y flipped.
 */
package prilaren.com.nft.mockup.gl;

import android.graphics.PointF;

public class MeshBuilder {

    /**
     * setSize sets this to 19602, the triangle count. The loops stop once index reaches
     * vertexCount * 6 floats, exactly the 117612 floats of a full mesh. While it is still 0,
     * buildVertexData stops after its first triangle.
     */
    public int vertexCount;
    /**
     * Grid point positions in 0..1 space, indexed [row][column][x or y]. setSize overwrites them
     * with the even grid, and buildVertexData reads them.
     */
    public float[][][] gridCoords = new float[100][100][2];
    private final float[][][] gridNormalized = new float[100][100][2]; // NDC坐标
    public float[][][] gridTexCoords; // UV坐标
    public float[] meshVertexData; //原始顶点
    /**
     * Sized for 19602 triangles x 3 corners x 2 floats = 117612.
     */
    public float[] meshVertices = new float[19602 * 2 * 3];
    public float scale = 1.0f;
    public float aspectRatio = 1.0f; // 高:宽
    public float inverseAspectRatio = 1.0f; // 宽:高
    public PointF anchor = new PointF();

    // Converts pixel grid points into NDC triangle coordinates, two triangles per grid cell.
    public static float[] createTriangleCoords(float[] grids, int col, int row, int width, int height) {
        // grids holds row-major interleaved pixel pairs, so it needs at least 2 * row * col
        // values. Dividing by width and height scales them to 0..1.
        float[][][] coords = new float[row][col][2];
        int i = 0;
        for (int r = 0; r < row; r++) {
            for (int c = 0; c < col; c++) {
                coords[r][c][0] = grids[i++] * 1.0f / width;
                coords[r][c][1] = grids[i++] * 1.0f / height;
            }
        }
        float[][][] coordsNormalized = new float[row][col][2];
        int blockCol = (col - 1);
        int blockRow = (row - 1);
        // Each cell yields two triangles of three x,y pairs, or 12 floats. A 3x3 grid gives 4
        // cells and 48 floats, and a single row or column gives an empty array.
        float[] vertexCoordData = new float[blockRow * blockCol * 2 * 6];

        for (int j = 0; j < row; j++) {
            for (int i1 = 0; i1 < col; i1++) {
                // y is flipped so that pixel row 0 lands at the top: pixel (0, 0) maps to (-1, 1)
                // and (width, height) to (1, -1).
                coordsNormalized[j][i1][0] = (coords[j][i1][0] * 2 - 1);
                coordsNormalized[j][i1][1] = 1 - coords[j][i1][1] * 2;
            }
        }

        // Row and column offsets for each corner. Triangle 0 uses (r,c), (r+1,c), (r,c+1) and
        // triangle 1 uses (r+1,c), (r,c+1), (r+1,c+1). They share the edge from (r+1,c) to (r,c+1)
        // and together cover the cell.
        int[][] indices = new int[][]{
                new int[]{0, 0, 1, 0, 0, 1},
                new int[]{1, 0, 0, 1, 1, 1}};
        int vertexCount = blockRow * blockCol * 2 * 3;

        int index = 0;
        for (int r = 0; r < blockRow; r++) {
            for (int c = 0; c < blockCol; c++) {
                for (int j = 0; j < 2; j++) {
                    vertexCoordData[index + 0] = coordsNormalized[r + indices[j][0]][c + indices[j][1]][0];
                    vertexCoordData[index + 1] = coordsNormalized[r + indices[j][0]][c + indices[j][1]][1];

                    vertexCoordData[index + 2] = coordsNormalized[r + indices[j][2]][c + indices[j][3]][0];
                    vertexCoordData[index + 3] = coordsNormalized[r + indices[j][2]][c + indices[j][3]][1];

                    vertexCoordData[index + 4] = coordsNormalized[r + indices[j][4]][c + indices[j][5]][0];
                    vertexCoordData[index + 5] = coordsNormalized[r + indices[j][4]][c + indices[j][5]][1];

                    index += 6;

                    if (index >= vertexCount * 6) {
                        break;
                    }
                }

                if (index >= vertexCount * 6) {
                    break;
                }
            }

            if (index >= vertexCount * 6) {
                break;
            }
        }

        return vertexCoordData;
    }

    // Maps gridCoords to NDC and lays them out as triangles in meshVertices.
    public void buildVertexData() {
        final int WIDTH = 100;
        final int HEIGHT = 100;
        for (int j = 0; j < HEIGHT; j++) {
            for (int i = 0; i < WIDTH; i++) {
                // Unlike createTriangleCoords, y is not flipped here, so (0.5, 0) maps to (0, -1).
                gridNormalized[j][i][0] = (gridCoords[j][i][0] * 2 - 1);
                gridNormalized[j][i][1] = (gridCoords[j][i][1] * 2 - 1);
            }
        }

        int[][] indices = new int[][]{
                new int[]{0, 0, 1, 0, 0, 1},
                new int[]{1, 0, 0, 1, 1, 1}};

        // index advances 6 floats per triangle, so cell (j, i) starts at float (j * 99 + i) * 12.
        int index = 0;
        for (int j = 0; j < HEIGHT - 1; j++) {
            for (int i = 0; i < WIDTH - 1; i++) {
                for (int k = 0; k < 2; k++) {
                    meshVertices[index + 0] = gridNormalized[j + indices[k][0]][i + indices[k][1]][0];
                    meshVertices[index + 1] = gridNormalized[j + indices[k][0]][i + indices[k][1]][1];

                    meshVertices[index + 2] = gridNormalized[j + indices[k][2]][i + indices[k][3]][0];
                    meshVertices[index + 3] = gridNormalized[j + indices[k][2]][i + indices[k][3]][1];

                    meshVertices[index + 4] = gridNormalized[j + indices[k][4]][i + indices[k][5]][0];
                    meshVertices[index + 5] = gridNormalized[j + indices[k][4]][i + indices[k][5]][1];

                    index += 6;

                    if (index >= vertexCount * 6) {
                        break;
                    }
                }

                if (index >= vertexCount * 6) {
                    break;
                }
            }

            if (index >= vertexCount * 6) {
                break;
            }
        }
    }

    /**
     * width and height only feed the two aspect ratios. The division is in float, so a zero width
     * with a nonzero height gives an infinite aspectRatio rather than an exception.
     */
    public void setSize(int width, int height) {
        // gridTexCoords and meshVertexData are allocated on the first call only and reused
        // afterwards.
        if (gridTexCoords == null) {
            gridTexCoords = new float[100][100][2];
        }

        if (meshVertexData == null) {
            meshVertexData = new float[19602 * 2 * 3];
        }

        aspectRatio = height * 1.0f / width;
        inverseAspectRatio = width * 1.0f / height;

        vertexCount = 19602;

        for (int j = 0; j < 100; j++) {
            for (int i = 0; i < 100; i++) {
                // The step 0.01010101 is about 1/99, so column 0 maps to 0 and column 99 to
                // 0.99999999. gridCoords is reset to these same values, which discards any earlier
                // edits to it.
                gridTexCoords[j][i][0] = i * 0.01010101F;
                gridTexCoords[j][i][1] = j * 0.01010101F;

                gridCoords[j][i][0] = gridTexCoords[j][i][0];
                gridCoords[j][i][1] = gridTexCoords[j][i][1];
            }
        }

        int[][] indices = new int[][]{
                new int[]{0, 0, 1, 0, 0, 1},
                new int[]{1, 0, 0, 1, 1, 1}};

        int index = 0;
        for (int j = 0; j < 99; j++) {
            for(int i = 0; i<99;i++){
                for(int k = 0; k<2;k++){
                    // meshVertexData keeps this triangle layout in 0..1 coordinates, before the
                    // NDC conversion that buildVertexData applies to meshVertices.
                    meshVertexData[index+0] =  gridCoords[j+indices[k][0]][i + indices[k][1]][0];
                    meshVertexData[index+1] =  gridCoords[j+indices[k][0]][i + indices[k][1]][1];
                    meshVertexData[index+2] =  gridCoords[j+indices[k][2]][i + indices[k][3]][0];
                    meshVertexData[index+3] =  gridCoords[j+indices[k][2]][i + indices[k][3]][1];
                    meshVertexData[index+4] =  gridCoords[j+indices[k][4]][i + indices[k][5]][0];
                    meshVertexData[index+5] =  gridCoords[j+indices[k][4]][i + indices[k][5]][1];

                    index += 6;

                    if(index >= vertexCount * 6)
                        break;
                }
                if(index >= vertexCount * 6)
                    break;
            }
            if(index >= vertexCount * 6)
                break;
        }
        // Runs after vertexCount is set, so the whole mesh is written.
        buildVertexData();
    }
}
