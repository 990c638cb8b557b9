/*
 * Builds every row as a vertical LinearLayout holding an optional square ImageView over a one-line
 * white label. Sizes are given in dp and converted with the display density. Adapters call
 * setChecked on every bind; it both marks the view selected and paints its background blue or
 * transparent.
 */
package prilaren.com.nft.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the editor's pickers that have no layout of their own: an image over a label, built in
 * code. The selected row gets a highlighted background.
 */
class CellHolder extends RecyclerView.ViewHolder {

    final ImageView image;
    final TextView text;

    private CellHolder(LinearLayout cell, ImageView image, TextView text) {
        super(cell);
        this.image = image;
        this.text = text;
    }

    /** imageDp 0 gives a text-only cell. */
    static CellHolder create(ViewGroup parent, int imageDp) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // 4dp padding; for example, a density of 2.0 gives 8px.
        int pad = Math.round(4 * density);
        cell.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example: 48dp at density 3.0 gives a 144px square.
        int size = Math.round(imageDp * density);
        // The ImageView exists even when imageDp is 0, so image is never null; it is just not
        // added to the cell.
        if (imageDp > 0) {
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
        }
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        text.setMaxLines(1);
        // With an image, the label is exactly as wide as the image, so a long one-line name is cut
        // at the thumbnail's edge.
        cell.addView(text, new LinearLayout.LayoutParams(imageDp > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CellHolder(cell, image, text);
    }

    void setChecked(boolean checked) {
        itemView.setSelected(checked);
        // The background is set on every call, so a recycled row loses the highlight of the item
        // it showed before.
        itemView.setBackgroundColor(checked ? Color.rgb(0x3D, 0x7B, 0xFF) : Color.TRANSPARENT);
    }
}
