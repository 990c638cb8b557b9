/*
 * Feeds a grid where the user picks widgets grouped by property. The constructor flattens the data
 * into one list: for each property, in list order, a header marker (id -1000) followed by the
 * widgets of every map key with the same groupIdentifier. The adapter reports one extra trailing
 * position beyond that list as a footer. View types are the layout resource ids, and the span
 * lookup makes headers and the footer full width. Widget cells show a thumbnail, a selection
 * overlay taken from selectedWidgets, a done mark when the widget matches one in ownedWidgets, and
 * a VIP badge. Taps go to OnSelectListener.
 */
package prilaren.com.nft.view.mint.character;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DensityUtils;

public class CharacterWidgetSelectorAdapter extends RecyclerView.Adapter {
    /**
     * Holds headers and widgets only; the footer has no entry here.
     */
    private List<CMWidgetBase> items = new ArrayList<>();
    private Map<CMPropertyBase, List<CMWidgetBase>> widgetsByProperty;
    private CollectionListItem collectionItem;
    private OnSelectListener listener;
    private List<CMWidgetBase> ownedWidgets;
    private List<CMWidgetBase> selectedWidgets = new ArrayList<>();
    private List<CMPropertyBase> properties;

    /**
     * Example: properties [A, B] with a map of A to [w1, w2] and B to an empty list give items
     * [headerA, w1, w2, headerB]; with the footer, getItemCount returns 5. If several map keys
     * share a groupIdentifier, all of their lists are appended in the map's key order.
     */
    public CharacterWidgetSelectorAdapter(Map<CMPropertyBase, List<CMWidgetBase>> widgetsByProperty, List<CMPropertyBase> properties, CollectionListItem collectionItem, List<CMWidgetBase> ownedWidgets) {
        this.widgetsByProperty = widgetsByProperty;
        this.collectionItem = collectionItem;
        this.ownedWidgets = ownedWidgets;
        this.properties = properties;
        for (CMPropertyBase prop : properties) {
            CMWidgetBase importAll = new CMWidgetBase();
            // -1000 is the marker getItemViewType uses to recognize a header row.
            importAll.id = -1000;
            importAll.groupIdentifier = prop.groupIdentifier;
            items.add(importAll);
            for (CMPropertyBase key : widgetsByProperty.keySet()) {
                List<CMWidgetBase> ws = widgetsByProperty.get(key);
                // Each property's groupIdentifier must be non-null, because equals is called on
                // it.
                if (importAll.groupIdentifier.equals(key.groupIdentifier)) {
                    if (ws != null) {
                        items.addAll(ws);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The +1 is the footer position.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
         // The footer is checked first because its position equals items.size(), and items.get
         // there would be out of range.
         if (position == getItemCount() - 1) {
            return R.layout.item_mt_character_project_empty;
        } else  if (items.get(position).id == -1000) {
            return R.layout.item_mt_character_widget_import_all;
        }
        return R.layout.item_character_widget_selector;
    }

    public List<CMWidgetBase> getItems() {
        return items;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the reference only; it is read at bind time and nothing is notified here, so visible
     * cells change only when they are rebound.
     */
    public void setSelectedWidgets(List<CMWidgetBase> selectedWidgets) {
        this.selectedWidgets = selectedWidgets;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The full-width spans apply only under a GridLayoutManager. Example with 3 columns: a
        // header or the footer takes all 3 spans, and each widget takes 1.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType == R.layout.item_character_widget_selector_line
                            || viewType == R.layout.item_mt_character_widget_import_all || viewType == R.layout.item_mt_character_project_empty) {
                        return gridLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  WidgetViewHolder) {
            ((WidgetViewHolder)holder).bind();
        } else if (holder instanceof ImportAllViewHolder) {
            ((ImportAllViewHolder)holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because view types are layout ids, viewType can be inflated directly.
        if (viewType == R.layout.item_mt_character_widget_import_all) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new ImportAllViewHolder(v);
        } else if (viewType == R.layout.item_mt_character_project_empty) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // Cell size: with a 1080 px screen at density 3, 107 dp is 321 px, so each cell is (1080 -
        // 321) / 3 = 253 px square, with 5 dp side margins and 15 dp below.
        int itemWidthPx = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(107.0F)) / 3f);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(itemWidthPx, itemWidthPx);
        layoutParams.setMarginEnd(DensityUtils.dpToPx(5.0F));
        layoutParams.setMarginStart(DensityUtils.dpToPx(5.0F));
        layoutParams.bottomMargin = DensityUtils.dpToPx(15.0F);
        v.setLayoutParams(layoutParams);
        return new WidgetViewHolder(v);
    }

    /**
     * Binds a header row: it finds the property for its group, shows a divider, shows a VIP icon,
     * and reports taps on the import text.
     */
    class ImportAllViewHolder extends RecyclerView.ViewHolder{
        View lineView;
        ImageView vipIcon;
        TextView importText;
        private CMPropertyBase selectedProperty;

        public ImportAllViewHolder(@NonNull View v) {
            super(v);
            lineView = v.findViewById(R.id.viewLine);
            vipIcon = v.findViewById(R.id.ivVipImport);
            importText = v.findViewById(R.id.tvImport);
        }

        /**
         * A header whose group matched no property ignores taps.
         */
        private  void onPropertyClick(View v){
            if (listener != null && selectedProperty != null) {
                listener.onPropertySelected(selectedProperty);
            }
        }

        /**
         * If several properties share the group id, the last match in properties wins. The divider
         * is hidden only on the first row, and the VIP icon is hidden when
         * BillingManager2.hasAnyAccess is true.
         */
        public void bind() {
            int pos = getAbsoluteAdapterPosition();
            CMWidgetBase curItem = items.get(pos);
            for (CMPropertyBase prop : properties) {
                if (curItem.groupIdentifier.equals(prop.groupIdentifier)) {
                   this.selectedProperty  = prop;
                }
            }
            lineView.setVisibility(View.VISIBLE);
            if (pos == 0) {
                lineView.setVisibility(View.GONE);
            }
            vipIcon.setVisibility(View.VISIBLE);
            if (BillingManager2.hasAnyAccess()) {
                vipIcon.setVisibility(View.INVISIBLE);
            }
            importText.setOnClickListener(
                    v -> this.onPropertyClick(v)
            );
        }
    }

    class WidgetViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout selectItem;
        ImageView vipIcon;
        ImageView selectDoneIcon;

        public WidgetViewHolder(@NonNull View v) {
            super(v);
            image = v.findViewById(R.id.iv_image);
            selectItem = v.findViewById(R.id.rl_select_item);
            vipIcon = v.findViewById(R.id.iv_vip);
            selectDoneIcon = v.findViewById(R.id.iv_select_done);
        }

        /**
         * Taps on widgets already marked done are ignored; any other tap reports the widget.
         */
        private void onItemClick(boolean selected,CMWidgetBase prop, View v) {
            if (listener != null) {
                if (selected) {
                    return;
                }
                listener.onWidgetSelected(prop);
            }
        }

        /**
         * Looks up ownership, the owning property and the thumbnail source, then sets the overlay,
         * the badges and the tap handler.
         */
        public void bind() {
            int pos = getAbsoluteAdapterPosition();
            CMWidgetBase curItem = items.get(pos);


            boolean isSelectedDone = false;
            // Because && binds tighter than ||, a widget matches if either its ori pair or its own
            // pair is fully non-empty and equals curItem's symbolIdentifier and identifier.
            for(CMWidgetBase widget: ownedWidgets) {
                if (!TextUtils.isEmpty(widget.oriSymbolIdentifier) && !TextUtils.isEmpty(widget.oriIdentifier) && widget.oriSymbolIdentifier.equals(curItem.symbolIdentifier) && widget.oriIdentifier.equals(curItem.identifier) ||
                        (!TextUtils.isEmpty(widget.symbolIdentifier) && !TextUtils.isEmpty(widget.identifier) && widget.symbolIdentifier.equals(curItem.symbolIdentifier) && widget.identifier.equals(curItem.identifier))) {
                    isSelectedDone = true;
                    break;
                }
            }

            RoundedCorners multi = new RoundedCorners(DensityUtils.dpToPx(5.0F));
            RequestOptions options = RequestOptions.bitmapTransform(multi);
            CMPropertyBase selectedProperty = null;
            // Finds the property whose list contains this item; contains uses equals, and the last
            // match wins.
            for (CMPropertyBase property : widgetsByProperty.keySet()) {
                List<CMWidgetBase> list = widgetsByProperty.get(property);
                if (list != null && list.contains(curItem)) {
                    selectedProperty = property;
                }
            }
            // User-imported widgets load from a file path (variant 1 for a new collection,
            // otherwise 0), and only when an owning property was found.
            if (curItem.userImport == 1) {
                if (selectedProperty != null) {
                      String folderPath = CharacterStaticManager.getWidgetFilePath(curItem.symbolIdentifier, curItem, 0);
                      if (collectionItem.isCreateCollection) {
                          folderPath = CharacterStaticManager.getWidgetFilePath(curItem.symbolIdentifier, curItem, 1);
                      }
                      String thumb = folderPath + "/" + curItem.thumbnail;
                      Glide.with(itemView.getContext())
                              .load(thumb)
                              .apply(options)
                              .optionalTransform(
                                      WebpDrawable.class, new WebpDrawableTransformation(multi)
                              )
                              .into(image);
                }
            } else {
                   String thumb = "";
                   if  (selectedProperty != null) {
                       // The path uses the owning property's symbolIdentifier. A packaged asset
                       // loads through an android_asset URL; otherwise the path goes through
                       // ParamCodec.decodeParam and its result is loaded.
                       String assetPath = "charactermaker/" + selectedProperty.symbolIdentifier + "/thumb/" + curItem.thumbnail;
                       boolean exists = AssetUtils.assetExists(itemView.getContext(), assetPath);
                       if (exists) {
                           thumb  = "file:///android_asset/" + assetPath;
                       } else {
                           thumb = ParamCodec.decodeParam(assetPath);
                       }
                   }
                   Glide.with(itemView.getContext())
                            .load(thumb)
                            .apply(options)
                            .optionalTransform(
                                    WebpDrawable.class, new WebpDrawableTransformation(multi)
                            )
                            .into(image);
            }
            if (selectedWidgets.contains(curItem)) {
                selectItem.setVisibility(View.VISIBLE);
            } else {
                selectItem.setVisibility(View.INVISIBLE);
            }
            // The VIP badge shows only for pro items when the user has no access.
            boolean isVip = curItem.pro == 1 && !BillingManager2.hasAnyAccess();
            vipIcon.setVisibility(isVip? View.VISIBLE : View.INVISIBLE);
            if(isSelectedDone) {
                selectDoneIcon.setVisibility(View.VISIBLE);
            } else {
                selectDoneIcon.setVisibility(View.INVISIBLE);
            }
            // isSelectedDone is reassigned above, so the lambda needs this effectively final copy.
            boolean isSelected = isSelectedDone;
            itemView.setOnClickListener(v -> onItemClick(isSelected, curItem, v));
        }
    }

    /**
     * Receives single-widget picks from widget cells and whole-property imports from header rows.
     */
    public interface OnSelectListener {
        void onWidgetSelected(CMWidgetBase widget);

        void onPropertySelected(CMPropertyBase property);
    }
}
