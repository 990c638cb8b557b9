/*
 * Shows a row of color swatches built from ConfigManager's pixelate color list, together with the
 * special entries "colorful" and "colorPicker", which show icons instead of a swatch. selectColor
 * stores the chosen color. If that color matches no listed entry, it is inserted at index 2 and
 * every row is redrawn. Each bound row compares its own parsed color with currentColor to decide
 * whether to draw the selected ring. Clicks go to ColorListener: the two special strings map to
 * their own callbacks, and any other string is passed on as a color.
 */
package prilaren.com.nft.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.utils.DensityUtils;

public class PixelizerColorAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * 颜色列表
     */
    private List<String> colors;
    /**
     * Starts as white. It is always compared by parsed ARGB value, not by text, so "#FFFFFF" and
     * "#ffffff" both match it.
     */
    private String currentColor = "#FFFFFF";
    /**
     * 自定义的颜色(若选中自定义的颜色，需要替换手动删除替换)
     */
    private String customColor;
    /**
     * 点击颜色回调
     */
    private ColorListener listener;

    public PixelizerColorAdapter(Context context) {
        this.context = context;
        // The entries are copied into a new ArrayList, so selectColor can add and remove entries
        // without changing the list ConfigManager returned.
        colors = new ArrayList<>(ConfigManager.getInstance().getPixelateColorList());
    }

    /**
     * Returns the total number of items in the data set held by the
     * adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        if (colors == null) {
            return 0;
        }
        return colors.size();
    }


    /**
     * Returns the last value given to selectColor, or "#FFFFFF" before any call.
     */
    public String getCurrentColor() {
        return currentColor;
    }

    public void setListener(ColorListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectColor(String color) {
        currentColor = color;
        // A color counts as existing when its parsed value equals any entry's. Entries that do not
        // parse, such as "colorful" and "colorPicker", throw inside the try and are skipped.
        // Example: with ["colorful", "colorPicker", "#FF0000"], selectColor("#00FF00") gives
        // ["colorful", "colorPicker", "#00FF00", "#FF0000"]. Fully transparent colors are never
        // inserted. The insert at index 2 needs the list to hold at least two entries.
        boolean isExistColor = false;
        for (String c : colors) {
            try {
                if (Color.parseColor(currentColor) == Color.parseColor(c)) {
                    isExistColor = true;
                }
            } catch (Exception e) {
            }
        }
        // 如果颜色有效且没有存在在家集合里
        if (!isExistColor && Color.parseColor(currentColor) != Color.TRANSPARENT) {
            // 移除上一个自定义颜色
            colors.remove(customColor);
            // 加进去当前自定义颜色
            colors.add(2, color);
            // Remembering the inserted value lets the next custom pick remove it first, so the
            // list holds at most one custom entry. On the first pick customColor is null and the
            // remove simply returns false.
            customColor = color;
        }
        // A full refresh is used because the selection ring can move between any two rows and the
        // list may have grown by one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof ColorViewHolder) {
            ColorViewHolder viewHolder = (ColorViewHolder) holder;
            viewHolder.bindItem();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pixelizer_color_view, viewGroup, false);
        return new ColorViewHolder(view);
    }

    /**
     * 颜色
     */
    class ColorViewHolder extends RecyclerView.ViewHolder {
        /**
         * 颜色
         */
        private View colorView;
        /**
         * 颜色选中
         */
        private RelativeLayout selectItemLayout;

        /**
         * Selected-state views: colorSelectView and selectFlag are tinted with the item's color,
         * and selectFlag2 is set to white.
         */
        private View colorSelectView, selectFlag, selectFlag2;
        /**
         * 选择颜色列表项
         */
        private ImageView colorImage;


        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);

            colorView = itemView.findViewById(R.id.color_view);
            selectItemLayout = itemView.findViewById(R.id.rl_select_item);
            colorSelectView = itemView.findViewById(R.id.color_select_view);
            selectFlag = itemView.findViewById(R.id.select_flag);
            selectFlag2 = itemView.findViewById(R.id.select_flag2);
            colorImage = itemView.findViewById(R.id.color_image);
        }

        /**
         * Only the string decides which callback fires. Nothing happens while no listener is set.
         */
        private void onItemClick(String itemContent, View view) {
            if (listener != null) {
                if ("colorful".equals(itemContent)) {
                    listener.onColorfulRequested();
                } else if ("colorPicker".equals(itemContent)) {
                    listener.onColorPickerRequested();
                } else {
                    listener.onColorSelected(itemContent);
                }
            }
        }

        public void bindItem() {
            // The value can be RecyclerView.NO_POSITION (-1); the range check below stops such a
            // binding after the layers are hidden.
            int position = getAdapterPosition();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Only the first row gets the 22dp start margin. Every other row is reset to 0 because
            // a recycled view may still carry the first row's margin.
            if (position == 0) {
                //首项左侧间距
                layoutParams.setMarginStart(DensityUtils.dp2px(22.0f));
            } else {
                layoutParams.setMarginStart(DensityUtils.dp2px(0.0f));
            }
            itemView.setLayoutParams(layoutParams);

            //颜色
            colorView.setVisibility(View.INVISIBLE);
            // All three layers are hidden first so a recycled view shows nothing stale. Each early
            // return below leaves the row blank.
            selectItemLayout.setVisibility(View.INVISIBLE);
            colorImage.setVisibility(View.INVISIBLE);

            if (position < 0 || colors == null || position >= colors.size()) {
                return;
            }
            String itemContent = colors.get(position);
            // An empty entry leaves the row blank.
            if (TextUtils.isEmpty(itemContent)) {
                return;
            }
            if ("colorful".equals(itemContent)) {
                //多彩
                colorImage.setVisibility(View.VISIBLE);
                colorImage.setImageResource(R.drawable.color_icon_select_color);
            } else if ("colorPicker".equals(itemContent)) {
                //吸取取色
                colorImage.setVisibility(View.VISIBLE);
                colorImage.setImageResource(R.drawable.color_icon_absorp);
            } else {
                //普通颜色
                ((GradientDrawable) colorView.getBackground()).setColor(Color.parseColor(itemContent));
                colorView.setVisibility(View.VISIBLE);
                // A matching row hides the plain swatch and shows the ring layout tinted with the
                // item's color instead. Example: an item "#ff0000" with currentColor "#FF0000" is
                // drawn as selected.
                try {
                    if (Color.parseColor(itemContent) == Color.parseColor(currentColor)) {
                        selectItemLayout.setVisibility(View.VISIBLE);
                        ((GradientDrawable) colorSelectView.getBackground()).setColor(Color.parseColor(itemContent));
                        ((GradientDrawable) selectFlag.getBackground()).setColor(Color.parseColor(itemContent));
                        ((GradientDrawable) selectFlag2.getBackground()).setColor(Color.WHITE);
                        colorView.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {

                }
            }
            // The lambda captures this binding's itemContent, so a tap reports the entry the row
            // currently shows.
            itemView.setOnClickListener(v -> onItemClick(itemContent, v));
        }
    }

    /**
     * onColorSelected receives the swatch's color string. The other two callbacks take no argument
     * and answer the "colorful" and "colorPicker" entries.
     */
    public interface ColorListener {
        void onColorSelected(String color);

        void onColorfulRequested();

        void onColorPickerRequested();
    }
}
