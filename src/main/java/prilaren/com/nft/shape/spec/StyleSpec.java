/*
 * Carries one of several style descriptions, with kind telling which fields a constructor filled:
 * 6 for start and end points, 5 for a width and height, 4 for a label and caption. Fields a
 * constructor does not fill stay 0 or null.
 */
package prilaren.com.nft.shape.spec;

import android.graphics.PointF;

public class StyleSpec {

    public int kind;

    public int top;
    public int left;
    public int bottom;
    public int width;
    public int height;
    public String label;
    public String caption;

    public PointF startPoint;
    public PointF endPoint;


    public StyleSpec(int l, int t, int w, int h) {
        this.kind = w;
        this.top = l;

        this.bottom = h;
        this.left = t;
    }

    /**
     * The PointF objects are stored as given, so later changes the caller makes to them show up
     * here.
     */
    public StyleSpec(PointF s, PointF e) {
        this.kind = 6;
        this.startPoint = s;
        this.endPoint = e;
    }

    public StyleSpec (int w, int h) {
        this.kind = 5;

        this.width = w;
        this.height = h;
    }

    public StyleSpec (String l, String c) {
        this.kind = 4;

        this.label = l;
        this.caption = c;
    }
}
