/*
 * Holds one layer record: a type, a position, a level and a visibility flag, two FrameBuffer2
 * references, a start and end index, and full and thumbnail bitmaps. Each constructor fills only
 * some of these, and any field it skips keeps its Java default of 0, null or false.
 */
package prilaren.com.nft.shape.layer;

import android.graphics.Bitmap;

import prilaren.com.nft.gl.buffer.FrameBuffer2;

public class LayerItem {

    public int x;
    public int y;

    public int level;

    public int type;
    public FrameBuffer2 from;
    public FrameBuffer2 to;

    public int startIndex;
    public int endIndex;

    public boolean visible;

    public Bitmap bitmap;
    public Bitmap thumbnail;

    /**
     * Parameters map crosswise: a becomes to, b becomes from, c becomes endIndex and d becomes
     * startIndex. For example, new LayerItem(t, A, B, 3, 7) gives to=A, from=B, endIndex=3,
     * startIndex=7. Every buffer constructor here uses the same mapping.
     */
    public LayerItem(int type, Bitmap bitmap, Bitmap thumbnail, int x, int y, FrameBuffer2 a, FrameBuffer2 b, int c, int d) {
        this.type = type;
        this.from = b;
        this.to = a;
        this.startIndex = d;
        this.endIndex = c;

        this.x = x;
        this.y = y;

        this.bitmap = bitmap;
        this.thumbnail = thumbnail;
    }

    public LayerItem(int type, FrameBuffer2 a, FrameBuffer2 b, int c, int d) {
        this.type = type;
        this.from = b;
        this.to = a;
        this.startIndex = d;
        this.endIndex = c;
    }

    /**
     * Only this constructor sets level and visible, so visible is false for items built any other
     * way.
     */
    public LayerItem(int type, FrameBuffer2 a, FrameBuffer2 b, int c, int d, int level, boolean visible) {
        this.type = type;
        this.from = b;
        this.to = a;
        this.startIndex = d;
        this.endIndex = c;
        this.level = level;
        this.visible = visible;
    }

    public LayerItem(int type, int x, int y) {
        this.type = type;
        this.y = y;
        this.x = x;
    }

    public LayerItem(int type, int x, int y, FrameBuffer2 a, FrameBuffer2 b, int c, int d) {
        this.type = type;
        this.y = y;
        this.x = x;
        this.from = b;
        this.to = a;
        this.startIndex = d;
        this.endIndex = c;
    }
}
