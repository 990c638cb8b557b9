/*
 * Builds the create tab of the character maker as one grid. The grid has a full-width create-new
 * row, then an optional full-width row that holds a horizontal list of the user's own collections,
 * then an optional title row followed by one half-width card per third-party collection, and
 * finally a full-width empty row. setCollections swaps both lists and redraws. getItemCount,
 * getItemViewType and CollectionViewHolder.bind all work out positions from the same two emptiness
 * checks, so they must stay in step. User actions from every row, and from the nested
 * MTCharacterMyCollectionAdapt, go to the single CreateCollectionListener, which may be null.
 */
package prilaren.com.nft.adapter.mint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventTracker;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.activity.mint.charactermaker.MTCMReportActivity;
import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollection;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.dialog.character.CreateCollectionDialog;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;

public class MTCharacterCreateCollectionAdapter extends RecyclerView.Adapter{

    /**
     * Column count used to size the half-width cards in onCreateViewHolder; the grid's own span
     * count comes from its layout manager.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Replaced by a new instance every time the my-collections row is bound.
     */
    private MTCharacterMyCollectionAdapt myCollectionAdapter;

    private Context context;

    private List<CMThirdPartCollection> thirdPartCollections;

    /**
     * The user's own collections; also read to mark third-party cards as already added.
     */
    private List<CollectionListItem> collectionItems;

    private CreateCollectionListener listener;

    public MTCharacterCreateCollectionAdapter(Context context){
        this.context = context;
    }

    /**
     * Both lists are stored as given, by reference, so changes made to them later appear only
     * after another notifyDataSetChanged.
     */
    public void setCollections(List<CollectionListItem> collectionItems, List<CMThirdPartCollection> thirdPartCollections){
        this.collectionItems = collectionItems;
        this.thirdPartCollections = thirdPartCollections;
        notifyDataSetChanged();
    }

    public void setListener(CreateCollectionListener listener) {
        this.listener = listener;
    }

    /**
     * Null and empty count the same, so an empty list hides the my-collections row just as a
     * missing list does.
     */
    private boolean hasCollectionItems() {
        return collectionItems != null && !collectionItems.isEmpty();
    }

    private boolean hasThirdPartCollections() {
        return thirdPartCollections != null && !thirdPartCollections.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Base counts the create-new row, plus the my-collections row when there are own
        // collections. The third-party part adds one title row above its cards, and the final 1 is
        // the empty row. For 2 own collections and 3 third-party ones this gives 2 + 4 + 1 = 7
        // rows.
        int base = hasCollectionItems() ? 2 : 1;
        int thirdPartCount = hasThirdPartCollections() ? thirdPartCollections.size() + 1 : 0;
        return base + thirdPartCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View types are layout resource ids, which onCreateViewHolder inflates directly. With
        // both lists filled and 3 third-party items the rows are 0 create-new, 1 my collections, 2
        // title, 3 to 5 cards, 6 empty. With neither list the rows are 0 create-new and 1 empty.
        if (position == 0) {
            return R.layout.item_mt_character_create_new;
        } else if (position == 1 && hasCollectionItems()) {
            return R.layout.item_mt_character_my_collections;
        } else if (position == 1 && hasThirdPartCollections()) {
            return R.layout.item_mt_character_title;
        } else if (position == 2 && hasCollectionItems() && hasThirdPartCollections()) {
            return R.layout.item_mt_character_title;
        } else if (position == getItemCount() - 1) {
            return R.layout.item_mt_character_project_empty;
        } else {
            return R.layout.item_mt_character_hot_nft;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets a span lookup; with any other manager each row keeps its
        // default width.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Every row type except the third-party card takes the full span count, so on
                    // a two-column grid the cards sit two to a line.
                    int viewType = getItemViewType(position);
                    if(viewType == R.layout.item_mt_character_title
                            || viewType == R.layout.item_mt_character_my_collections
                            || viewType == R.layout.item_mt_character_create_new
                            || viewType == R.layout.item_mt_character_project_empty)
                        return gridLayoutManager.getSpanCount();
                    return 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Title and empty rows carry no data and are not bound.
        if(holder instanceof  CollectionViewHolder){
            ((CollectionViewHolder) holder).bind();
        }else if(holder instanceof MyCollectionsViewHolder){
            ((MyCollectionsViewHolder) holder).bind();
        }else if(holder instanceof CreateNewViewHolder){
            ((CreateNewViewHolder) holder).bind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the parent's layout params apply unless
        // a branch below replaces them.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if(viewType == R.layout.item_mt_character_create_new){
            return new CreateNewViewHolder(itemView);
        }else if(viewType == R.layout.item_mt_character_my_collections){
            return new MyCollectionsViewHolder(itemView);
        } else if (viewType == R.layout.item_mt_character_title) {
            return new TitleViewHolder(itemView);
        } else if (viewType == R.layout.item_mt_character_project_empty) {
            // The empty row gets full width and a fixed 40dp height, and uses a bare holder that
            // is never bound.
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(40)));
            return new RecyclerView.ViewHolder(view) {};
        }else{
            // Card width is the screen width less 35dp, split over SPAN_COUNT, and height is that
            // width plus 35dp. On a 1080px screen where 35dp is 105px, each card is 487px wide and
            // 592px tall, with 5dp side margins and a 15dp bottom margin.
            int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(35)) / SPAN_COUNT;
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width,
                    width + DensityUtils.dp2px(35));
            params.setMarginEnd(DensityUtils.dp2px(5));
            params.setMarginStart(DensityUtils.dp2px(5));
            params.bottomMargin = DensityUtils.dp2px(15);
            itemView.setLayoutParams(params);
            return new CollectionViewHolder(itemView);
        }
    }

    /**
     * Receives every user action from this adapter and from the nested my-collections list; each
     * call site skips it when it is null.
     */
    public interface CreateCollectionListener {
        void onCollectionSelected(CollectionListItem collectionData);
        void onThirdPartSelected(CMThirdPartCollection collection);
        void onThirdPartAdd(CMThirdPartCollection collection);
        void onCollectionDelete(CollectionListItem collectionData);
        void onCollectionCopy(CollectionListItem collectionListItem);
        void onNewCollectionCreated(String collectionName, boolean isCreateCollection);
        void onCollectionRenamed(CollectionListItem collectionData , String newName);
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder{
        private ImageView thumbnailImage;
        private ImageView addIcon;
        private TextView nameText;
        private ImageView settingButton;
        private TextView reportText;

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailImage = itemView.findViewById(R.id.iv_hot_new_item_image);
            addIcon = itemView.findViewById(R.id.iv_add_icon);
            nameText = itemView.findViewById(R.id.tv_nft_name);
            settingButton = itemView.findViewById(R.id.iv_btn_setting);
            reportText = itemView.findViewById(R.id.tv_report);
        }

        /**
         * The tracking event fires on every card tap, whether or not a listener is set.
         */
        private void onItemClick(CMThirdPartCollection collection, View v){
            if(listener != null){
                listener.onThirdPartSelected(collection);
            }
            EventTracker.trackCreateTabInfoPopup();
        }

        /**
         * A third-party collection is not passed on if its identifier matches the symbolIdentifier
         * of one of the user's collections, so the same collection is not added twice.
         */
        private void onAddClick(CMThirdPartCollection collection, View v){
            if(collectionItems != null){
                for(CollectionListItem item : collectionItems){
                    if(item.symbolIdentifier.equals(collection.collectionIdentifier)){
                        return;
                    }
                }
            }
            if(listener != null){
                listener.onThirdPartAdd(collection);
            }
        }

        /**
         * Switches only between VISIBLE and INVISIBLE; a report view that is GONE stays GONE.
         */
        private void toggleReportVisibility(View v) {
            if (reportText.getVisibility() == View.VISIBLE) {
                reportText.setVisibility(View.INVISIBLE);
            } else if (reportText.getVisibility() == View.INVISIBLE) {
                reportText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Opens the report screen for this card and passes only the collection name, under the
         * "collectionName" extra.
         */
        private void openReport(CMThirdPartCollection collection, View v) {
            Intent intent = new Intent(context, MTCMReportActivity.class);
            intent.putExtra("collectionName", collection.collectionName);
            context.startActivity(intent);
        }

        public void bind(){
            // skip the create-new row, the title row and, if shown, the my-collections row
            int pos = getAdapterPosition() - 2;
            if(hasCollectionItems()){
                pos -= 1;
            }
            // pos indexes thirdPartCollections. This holder is created only for rows that
            // getItemViewType maps to cards, and those rows come after the skipped rows and before
            // the empty row.
            CMThirdPartCollection collection = thirdPartCollections.get(pos);
            nameText.setText(collection.collectionName);
            // Holders are recycled, so the report label and the add icon's state and image are
            // reset here before the duplicate check below may change them.
            reportText.setVisibility(View.INVISIBLE);
            addIcon.setClickable(true);
            addIcon.setImageResource(R.drawable.createfrom_icon_add);
            // A card whose identifier matches one of the user's own collections shows the done
            // icon instead of the add icon.
            if(collectionItems != null){
                for(CollectionListItem item : collectionItems){
                    if(item.symbolIdentifier.equals(collection.collectionIdentifier)){
                        addIcon.setClickable(false);
                        addIcon.setImageResource(R.drawable.createfrom_icon_done);
                    }
                }
            }

            // load image
            Glide.with(thumbnailImage).load(collection.getThumbnailUrl())
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(10)))
                    )
                    .placeholder(R.drawable.mycolletions_icon_empty_portrait)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .into(thumbnailImage);

            // Listeners are set on every bind so they capture the collection this row shows now.
            itemView.setOnClickListener(v -> onItemClick(collection, v));
            addIcon.setOnClickListener(v -> onAddClick(collection, v));
            settingButton.setOnClickListener(v -> toggleReportVisibility(v));
            reportText.setOnClickListener(v -> openReport(collection, v));
        }
    }

    /**
     * Holds the title row, which needs no binding.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder{

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class CreateNewViewHolder extends RecyclerView.ViewHolder{

        /**
         * Badge on the create-new row, shown when a tap will open the membership screen instead of
         * the create dialog.
         */
        private ImageView vipIcon;

        public CreateNewViewHolder(@NonNull View itemView) {
            super(itemView);
            vipIcon = itemView.findViewById(R.id.iv_vip_icon);
        }

        /**
         * Returns true when the short-info list is null, empty, or has no item with collectionType
         * 1, and false once at least one such item exists. bind and openCreateDialog both treat
         * false, together with no billing access, as the case that leads to the membership screen.
         */
        private boolean needsVip() {
            List<CMCollectionShortInfoItem> shortInfoList = CharacterCollectionManager.getInstance().getShortInfoList();
            if (shortInfoList == null || shortInfoList.size() == 0) {
                return true;
            }

            int count = 0;
            for (CMCollectionShortInfoItem item : shortInfoList) {
                if (item != null && item.collectionType == 1) {
                    count++;
                }
            }

            return count >= 1 ? false : true;
        }

        private void onCreateClick(View v){
            openCreateDialog();
        }

        public void bind(){
            // The badge shows only when BillingManager2 reports no access and needsVip() is false.
            // This is the same condition under which openCreateDialog opens the membership screen
            // instead of the dialog.
            vipIcon.setVisibility((BillingManager2.hasAnyAccess() || needsVip() ? View.GONE : View.VISIBLE));
            itemView.setOnClickListener(v -> onCreateClick(v));
        }

        public void openCreateDialog(){
            if(!BillingManager2.hasAnyAccess() && !needsVip()){
                // This branch casts context to Activity, so on this path the adapter must have
                // been built with an Activity or the tap throws ClassCastException.
                VipActivity.startVipFromMint((Activity) context, 6, 0);
            }else{
                // A saved name is forwarded with isCreateCollection set to true; cancelling does
                // nothing.
                CreateCollectionDialog dialog = new CreateCollectionDialog(context);
                dialog.setListener(new CreateCollectionDialog.CreateCollectionListener() {
                    @Override
                    public void onSave(String enterName) {
                        if(listener != null){
                            listener.onNewCollectionCreated(enterName, true);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        }
    }

    class MyCollectionsViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;

        public MyCollectionsViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }

        public void bind(){
            // The inner adapter gets the same list object as this adapter, and a new inner adapter
            // replaces the old one on every bind of this row.
            myCollectionAdapter = new MTCharacterMyCollectionAdapt(context, collectionItems);
            // Each of the four callbacks goes unchanged to this adapter's listener, which is read
            // when the callback fires.
            myCollectionAdapter.setListener(new MTCharacterMyCollectionAdapt.MyCollectionListener() {
                @Override
                public void onCollectionSelected(CollectionListItem collectionData) {
                    if(listener != null){
                        listener.onCollectionSelected(collectionData);
                    }
                }

                @Override
                public void onCollectionDelete(CollectionListItem collectionListItem) {
                    if(listener != null){
                        listener.onCollectionDelete(collectionListItem);
                    }
                }

                @Override
                public void onCollectionCopy(CollectionListItem collectionListItem) {
                    if(listener != null){
                        listener.onCollectionCopy(collectionListItem);
                    }
                }

                @Override
                public void onCollectionRenamed(CollectionListItem collectionData, String newName) {
                    if(listener != null){
                        listener.onCollectionRenamed(collectionData, newName);
                    }
                }
            });
            // Own collections scroll horizontally inside this single full-width grid row.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(myCollectionAdapter);
        }
    }
}
