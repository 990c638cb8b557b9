/*
 * A brush variant whose stamp bitmaps are recolored on demand. getImageBitmaps takes the parent's
 * bitmaps and, when the requested color differs from the cached brushColor, replaces each one with
 * a tinted copy. Thumbnails load from the brushes asset folder, while getAssetDir points at
 * doodles/.
 */
package prilaren.com.nft.bean;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dranonix.nft.R;

import java.util.List;

public class Doodle extends Brush {

    public Doodle() {
    }


    /**
     * Last color applied; it starts as opaque white, so a request for white skips tinting.
     */
    @JsonIgnore
    public int brushColor = 0xffffffff;

    @Override
    @JsonIgnore
    public List<Bitmap> getImageBitmaps(int color) {
        imageBitmaps = super.getImageBitmaps(color);
        // Tinting runs only on a color change, and the new color is recorded before the loop.
        if (color != brushColor) {
            brushColor = color;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(color);
            PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            for (int i = 0; i < imageBitmaps.size(); i++) {
                Bitmap bitmap = imageBitmaps.get(i);
                Bitmap subBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(subBitmap);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                // SRC_IN keeps the alpha of the bitmap just drawn and fills it with the paint
                // color, so each shape keeps its outline but becomes one solid tint. The mode is
                // cleared again so the next bitmap draws plainly.
                paint.setXfermode(mode);
                canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
                paint.setXfermode(null);
                imageBitmaps.set(i, subBitmap);
            }
        }
        return imageBitmaps;
    }

    @Override
    @JsonIgnore
    public void loadThumbnail(ImageView ivImage) {
        String thumbnailPath = "file:///android_asset/brushes/thumbnail/" + this.thumbnail;
        Glide.with(ivImage).load(thumbnailPath)
                .transition(GenericTransitionOptions.with(R.anim.slide_in_left))
                .into(ivImage);
    }

    @Override
    @JsonIgnore
    public String getAssetDir() {
        return "doodles/";
    }
}
