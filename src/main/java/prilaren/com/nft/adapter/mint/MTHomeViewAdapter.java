/*
 * Builds the home feed: five fixed section rows at the top, then a paged two-column grid of
 * OpenSea assets, with a loading row before the first page arrives and a footer when the last page
 * is in. Positions 0 to 4 are the banner, learn, trending, top and hot-header rows, all bound by
 * ColumnHolder, which chooses its content from its adapter position and fills either a nested
 * horizontal list or the shared banner view. Asset cells begin at position 5. getItemCount,
 * getItemViewType and isFullSpan all read the hasData, pageLoaded and lastPage flags, so each data
 * setter updates those flags and then rebinds the whole list. No row is shown until
 * setCollectionInfo sets hasData.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventTracker;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.model.opensea.MTCollectionAssetPackModel;
import com.dranonix.mintlib.model.opensea.MTCollectionInfoPackModel;
import com.dranonix.mintlib.model.opensea.MTOpenSeaAssetModel;
import com.dranonix.mintlib.model.opensea.MTOpenSeaCollectionModel;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.mint.MTOpenSeaCollectionActivity;
import prilaren.com.nft.activity.mint.MTOpenSeaCollectionItemDetailActivity;
import prilaren.com.nft.bean.Config;
import prilaren.com.nft.bean.home.MTHomeBannerGroup;
import prilaren.com.nft.bean.mint.MTCourse;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ImageTransformation;
import prilaren.com.nft.view.mint.home.HomeBannerView;

public class MTHomeViewAdapter extends RecyclerView.Adapter {

    /**
     * Used for Glide, the nested adapters and starting activities; the click handlers cast it to
     * Activity, so it must be an Activity.
     */
    private Context context;

    /**
     * These constants are adapter positions, not view types; rows 0 to 4 share the column layout,
     * and ColumnHolder branches on these values.
     */
    private final int rowBanner = 0;
    private final int rowLearn = 1;
    private final int rowTrending = 2;
    private final int rowTop = 3;
    private final int rowHotHeader = 4;
    /**
     * Position of the loading row, and also the position of the first asset once a page has
     * loaded.
     */
    private final int rowHotLoading = 5;

    private List<MTOpenSeaCollectionModel> trendCollections = new ArrayList<>();
    private List<MTOpenSeaCollectionModel> topCollections = new ArrayList<>();

    private List<String> trendCreatorNames = new ArrayList<>();
    private List<String> topCreatorNames = new ArrayList<>();
    private List<String> editableCreatorNames = new ArrayList<>();

    private List<MTOpenSeaAssetModel> hotAssets = new ArrayList<>();

    private HomeListener listener;

    /**
     * False until setCollectionInfo runs, and while it is false the adapter reports no rows at
     * all.
     */
    private boolean hasData;

    private MTCourse course;

    /**
     * Starts true, so the footer already shows before any page has loaded; each applied page
     * replaces it with that page's flag.
     */
    private boolean lastPage = true;
    /**
     * False until the first asset page is applied; while it is false, position 5 is the loading
     * row instead of an asset.
     */
    private boolean pageLoaded = false;

    /**
     * One banner view shared by every ColumnHolder, created lazily on the first banner bind.
     */
    private HomeBannerView helper;

    public MTHomeViewAdapter(Context context) {
        this.context = context;
    }

    private boolean isFullSpan(int position) {
        // Mirrors getItemViewType: column rows, the loading row and the footer take the whole grid
        // width, and only asset cells take one span. With 7 rows, no assets and lastPage true,
        // positions 0 to 6 are all full span.
        return position == rowTrending || position == rowBanner
                || position == rowLearn
                || position == rowTop
                || position == rowHotHeader
                || (position == rowHotLoading && !pageLoaded)
                || (position == getItemCount() - 1 && lastPage);
    }

    @Override
    public int getItemCount() {
        if(!hasData){
            return 0;
        }
        if(hotAssets == null || hotAssets.size() == 0){
            // With no assets there are 7 rows: the five columns, position 5 (the loading row, or
            // an empty asset cell once a page has loaded) and position 6, which is the footer when
            // lastPage is true and an empty asset cell otherwise.
            return rowHotLoading + 2;
        }
        // Five columns, one cell per asset starting at position 5, plus the footer; for example,
        // 10 assets with lastPage true gives 5 + 10 + 1 = 16 rows, with the assets at 5 to 14 and
        // the footer at 15.
        return rowHotLoading + hotAssets.size() + (lastPage ? 1 :0);
    }

    @Override
    public int getItemViewType(int position) {
        if(position < rowHotLoading){
            return R.layout.item_mt_home_column;
        }
        if(!pageLoaded && position == rowHotLoading ){
            return R.layout.item_mt_home_hot_loading;
        }
        // The last row is the footer only when lastPage is set; otherwise it is an ordinary asset
        // cell.
        if(position == getItemCount() - 1 && lastPage){
            return R.layout.item_mt_home_footer;
        }
        return R.layout.item_mt_home_hot_item;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span lookup is installed only when a GridLayoutManager is already set at attach
        // time; a manager set later keeps the default of one span per item, and all rows then take
        // one cell.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullSpan(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ColumnHolder){
            ((ColumnHolder)holder).bind();
        } else if(holder instanceof ViewHolderHotItem){
            ((ViewHolderHotItem)holder).bind();
        } else if(holder instanceof FooterHolder){
            ((FooterHolder)holder).bind();
        } else if(holder instanceof LoadingHolder){
            ((LoadingHolder)holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent gives the view its layout params, which the hot-item sizing
        // below and the holders' margin code cast and change.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType,parent,false);
        if(viewType == R.layout.item_mt_home_column){
            return new ColumnHolder(itemView);
        } else if(viewType == R.layout.item_mt_home_footer){
            return new FooterHolder(itemView);
        } else if (viewType == R.layout.item_mt_home_hot_loading){
            return new LoadingHolder(itemView);
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Two asset columns after 45dp of total spacing; on a 1080px screen where 45dp is 135px,
        // each cell is (1080 - 135) / 2 = 472px wide, with integer division dropping the half
        // pixel.
        params.width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(45)) / 2;
        itemView.setLayoutParams(params);
        return new ViewHolderHotItem(itemView);
    }

    /**
     * Binds any of the five section rows; the content comes from getAdapterPosition, because all
     * five rows share one view type.
     */
    class ColumnHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private RecyclerView recyclerView;
        
        private RelativeLayout otherContainer;

        public ColumnHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_column_title);
            recyclerView = itemView.findViewById(R.id.recycler_view_column);
            otherContainer = itemView.findViewById(R.id.rl_other);
            otherContainer.setVisibility(View.GONE);
        }

        /**
         * Attaches the shared banner view only while the container is still empty, creating the
         * view on first use.
         */
        private void attachOtherView(){
            if(otherContainer.getChildCount() == 0){
                if (helper == null){
                    helper = new HomeBannerView(context);
                }
                helper.attachTo(otherContainer);
            }
        }

        public void bind(){
            // Every section row uses the same layout, so a holder last bound as one section can be
            // rebound as another; all views are reset here before the branches hide what their row
            // does not use.
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The first row sits flush at the top, and every other section row gets a 15dp gap
            // above it.
            params.topMargin = DensityUtils.dp2px(getAdapterPosition() == 0 ? 0 :15);
            itemView.setLayoutParams(params);

            otherContainer.setVisibility(View.GONE);
            // Banner content is detached on every bind and reattached only by the banner branch,
            // so a holder rebound to another section drops the banner it was showing.
            otherContainer.removeAllViews();
            if(getAdapterPosition() == rowTrending){
                itemView.setLayoutParams(params);
                titleView.setText("Trending Collections");
                recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                // A new horizontal manager and a new adapter are created on every bind, reading
                // the trend lists held by this adapter.
                MTTrendingCollectionAdapter adapter = new MTTrendingCollectionAdapter(context,trendCollections, trendCreatorNames, false);
                adapter.setListener(new MTTrendingCollectionAdapter.CollectionClickListener() {
                    @Override
                    public void onItemClick(MTOpenSeaCollectionModel openSeaCollectionModel, View view) {
                        if(openSeaCollectionModel == null){
                            return;
                        }
                        Intent intent = new Intent(context, MTOpenSeaCollectionActivity.class);
                        intent.putExtra("OpenSeaCollectionModel", openSeaCollectionModel);
                        // The cast requires the context to be an Activity, and the tapped card is
                        // passed to the transition.
                        ActivityHelper.startActivityWithTransition(intent, (Activity) context, view);
                        EventTracker.trackAppHomeOpenseaClick();
                    }

                    @Override
                    public void onEditClick(MTOpenSeaCollectionModel openSeaCollectionModel) {

                    }
                });
                recyclerView.setAdapter(adapter);
            } else if (getAdapterPosition() == rowLearn){
                titleView.setText("Learn To UniPixel");
                recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                MTMainLearnAdapter adapter = new MTMainLearnAdapter(context,course);
                adapter.setClickListener(new MTMainLearnAdapter.CourseClickListener() {
                    @Override
                    public void onClick(int position, View view) {
                        Intent intent = TutorialCourseNavigator.createCourseIntent(context, position);
                        // The course at TutorialCourseNavigator.courseIndex starts without the
                        // transition, while every other course animates from the tapped card.
                        if(position == TutorialCourseNavigator.courseIndex){
                            context.startActivity(intent);
                        }else {
                            ActivityHelper.startActivityWithTransition(intent, (Activity) context, view);
                        }
                        EventTracker.trackAppHomeLearnClick();
                    }
                });
                recyclerView.setAdapter(adapter);
            } else if (getAdapterPosition() == rowTop){
                titleView.setText("Top");
                recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
                // Behaves like the trending row but is fed by the top collection lists.
                MTTrendingCollectionAdapter adapter = new MTTrendingCollectionAdapter(context,topCollections, topCreatorNames,false);
                adapter.setListener(new MTTrendingCollectionAdapter.CollectionClickListener() {
                    @Override
                    public void onItemClick(MTOpenSeaCollectionModel openSeaCollectionModel, View view) {
                        if(openSeaCollectionModel == null){
                            return;
                        }
                        Intent intent = new Intent(context, MTOpenSeaCollectionActivity.class);
                        intent.putExtra("OpenSeaCollectionModel", openSeaCollectionModel);
                        ActivityHelper.startActivityWithTransition(intent, (Activity) context, view);
                        EventTracker.trackAppHomeOpenseaClick();
                    }

                    @Override
                    public void onEditClick(MTOpenSeaCollectionModel openSeaCollectionModel) {

                    }
                });
                recyclerView.setAdapter(adapter);
            } else if (getAdapterPosition() == rowHotHeader){
                titleView.setText("Hot new items");
                // The hot header is only a title; the asset cells that follow it form the section.
                recyclerView.setVisibility(View.GONE);
            }
            else if (getAdapterPosition() == rowBanner){
                recyclerView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                // With no config, or no banners from getUsedBanners(0), the row returns with its
                // title, list and banner container all hidden.
                Config config = ConfigManager.getInstance().getConfig();
                if(config == null) {
                    return;
                }
                MTHomeBannerGroup bannerGroup = config.homeBanner;
                if(bannerGroup == null || bannerGroup.getUsedBanners(0).size() == 0){
                    return;
                }
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.Features_Activity));
                otherContainer.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) otherContainer.getLayoutParams();
                // The container width is set to the full screen width in pixels.
                layoutParams.width = DensityUtils.getScreenWidth();
                otherContainer.setLayoutParams(layoutParams);
                if(helper == null){
                    // On first use the banner view is created and attached in a task posted to run
                    // after this bind returns, and attachOtherView checks again that the container
                    // is empty at that time.
                    otherContainer.post(()->{
                        attachOtherView();
                    });
                }else if (otherContainer.getChildCount() == 0){
                    // removeAllViews ran earlier in this bind, so the existing banner view is
                    // reattached at once.
                    helper.attachTo(otherContainer);
                }
            }
        }
        
    }

    public class ViewHolderHotItem extends RecyclerView.ViewHolder{
        
        ImageView image;
        TextView nameView;
        TextView favoriteView;
        TextView priceView;
        ImageTransformation transformation;

        ImageView priceIcon, favoriteIcon;

        public ViewHolderHotItem(@NonNull View itemView) {
            super(itemView);
            // Margins are set once per holder: 7dp above and 8dp below each asset cell.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(7);
            params.bottomMargin = DensityUtils.dp2px(8);
            itemView.setLayoutParams(params);

            image = itemView.findViewById(R.id.iv_hot_new_item_image);
            ViewGroup.LayoutParams imageParams = image.getLayoutParams();
            // The image is a square as wide as the cell width computed in onCreateViewHolder.
            imageParams.width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(45)) / 2;
            imageParams.height = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(45)) / 2;
            image.setLayoutParams(imageParams);

            nameView = itemView.findViewById(R.id.tv_nft_name);
            priceView = itemView.findViewById(R.id.tv_nft_price);
            favoriteView = itemView.findViewById(R.id.tv_nft_favorite);

            priceIcon = itemView.findViewById(R.id.iv_price_icon);
            favoriteIcon = itemView.findViewById(R.id.iv_nft_favorite);

            // INVISIBLE rather than GONE, so the price label and its icon keep their layout space.
            priceView.setVisibility(View.INVISIBLE);
            priceIcon.setVisibility(View.INVISIBLE);

            // Built once per holder and reused for every image the holder loads.
            transformation = new ImageTransformation(
                    10,
                    true, false);
        }


        private void onItemClick(MTOpenSeaAssetModel model,View view ){
            Intent intent = new Intent(context, MTOpenSeaCollectionItemDetailActivity.class);
            intent.putExtra("mtOpenSeaAssetModel", model);
            // The transition starts from the whole cell, which is also the view the click listener
            // is set on.
            ActivityHelper.startActivityWithTransition(intent, (Activity) context, itemView);
            EventTracker.trackAppHomeOpenseaClick();
        }

        public void bind(){
            // hot items start right after the five column rows
            int position  = getAdapterPosition() - rowHotLoading;
            // Returns for the cells that the row count adds when there are no assets, where
            // positions 5 and 6 give indexes 0 and 1 against an empty list.
            if(hotAssets == null || hotAssets.size() <= position){
                return;
            }
            MTOpenSeaAssetModel item = hotAssets.get(position);
            if(item == null){
                return;
            }
            // With a preview URL, the placeholder shows until the download completes; with none,
            // the same placeholder image goes through the same crop and transformation, so empty
            // cells are shaped like the others.
            if(!TextUtils.isEmpty(item.imagePreviewUrl)){
                Glide.with(context)
                        .load(item.imagePreviewUrl)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), transformation)))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .placeholder(R.drawable.make_nft_empty)
                        .into(image);
            } else {
                Glide.with(context)
                        .load(R.drawable.make_nft_empty)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), transformation)))
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .into(image);
            }
            // The name falls back to the token id; with neither, the label is hidden but keeps its
            // space.
            if(!TextUtils.isEmpty(item.name)){
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(item.name);
            } else if (!TextUtils.isEmpty(item.tokenId)){
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(item.tokenId);
            } else {
                nameView.setVisibility(View.INVISIBLE);
            }
            favoriteView.setVisibility(View.INVISIBLE);
            favoriteIcon.setVisibility(View.INVISIBLE);
            // Set again on each full bind, so the click opens the asset this bind displayed.
            itemView.setOnClickListener((view)->onItemClick(item,view));
        }
    }

    /**
     * Static row whose layout alone shows the loading state, so bind has nothing to set.
     */
    class LoadingHolder extends RecyclerView.ViewHolder{

        public LoadingHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(){

        }
    }

    class FooterHolder extends RecyclerView.ViewHolder{

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(){

        }
    }


    public void setListener(HomeListener listener) {
        this.listener = listener;
    }

    public void refreshCourse(){
        course = ConfigManager.getInstance().getMtCourse();
        // Only the learn row is rebound, and its bind builds a new MTMainLearnAdapter from the
        // course just read.
        notifyItemChanged(rowLearn);
    }

   @SuppressLint("NotifyDataSetChanged")
    public void appendAssets(MTCollectionAssetPackModel model){
        // The whole list is rebound because the count, the trailing row and position 5's type can
        // all change. For example, 7 rows with no assets plus 10 assets with lastPage false gives 15.
        hotAssets.addAll(model.pageContent);
        // Assets are appended, not replaced, so each call should carry only the next page;
        // lastPage takes this page's value, and pageLoaded turns position 5 from the loading row
        // into the first asset.
        lastPage = model.lastPage;
        pageLoaded = true;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCollectionInfo(MTCollectionInfoPackModel model){
        // All five lists are cleared before refilling, so calling this again replaces the sections
        // instead of doubling them.
        editableCreatorNames.clear();
        trendCollections.clear();
        topCollections.clear();
        trendCreatorNames.clear();
        topCreatorNames.clear();

        // OpenSeaDataLoader leaves the names null when they are missing or do not match.
        if (model.editableCreatorNames != null) {
            editableCreatorNames.addAll(model.editableCreatorNames);
        }
        // These four lists must be non-null, because addAll throws a NullPointerException on a
        // null argument.
        trendCollections.addAll(model.trendCollectionInfos);
        topCollections.addAll(model.topCollectionInfos);
        trendCreatorNames.addAll(model.trendCreatorNames);
        topCreatorNames.addAll(model.topCreatorNames);
        // The course is read again here so that the learn row shows the current course after the
        // full rebind.
        course = ConfigManager.getInstance().getMtCourse();
        // With no assets yet, this gives 7 rows: the loading row at 5 and the footer at 6, because
        // lastPage starts true.
        hasData = true;
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setAllData(MTCollectionInfoPackModel infoPackModel, MTCollectionAssetPackModel assetPackModel){
        // This does the same refill as setCollectionInfo and also replaces the hot assets and
        // lastPage. It leaves hasData as it is, so rows appear only once hasData is set.
        editableCreatorNames.clear();
        trendCollections.clear();
        topCollections.clear();
        trendCreatorNames.clear();
        topCreatorNames.clear();

        // OpenSeaDataLoader leaves the names null when they are missing or do not match.
        if (infoPackModel.editableCreatorNames != null) {
            editableCreatorNames.addAll(infoPackModel.editableCreatorNames);
        }
        trendCollections.addAll(infoPackModel.trendCollectionInfos);
        topCollections.addAll(infoPackModel.topCollectionInfos);
        trendCreatorNames.addAll(infoPackModel.trendCreatorNames);
        topCreatorNames.addAll(infoPackModel.topCreatorNames);
        course = ConfigManager.getInstance().getMtCourse();

        // Unlike appendAssets, this replaces the hot assets, so paging restarts from the given
        // page.
        hotAssets.clear();
        hotAssets.addAll(assetPackModel.pageContent);
        lastPage = assetPackModel.lastPage;
        pageLoaded = true;
        notifyDataSetChanged();
    }


    public interface HomeListener {

    }
}
