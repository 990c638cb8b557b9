/*
 * Shows one OpenSea collection passed in through the Intent: a header with banner, avatar, name,
 * description and formatted stats, over a two-page ViewPager with an items page and an info page.
 * The tab buttons and page swipes both go through selectItemsTab/selectInfoTab, which restyle the
 * tabs and move the pager only when it is not already on the right page. Header icons open or
 * share the collection's opensea.io page built from its slug. The edit button asks for storage
 * permissions and then, on a background thread, finds the matching third-party collection by slug
 * and opens MTCharacterProjectListActivity for it.
 */
package prilaren.com.nft.activity.mint;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import analytics.EventTracker;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.model.opensea.MTOpenSeaCollectionModel;
import com.dranonix.nft.R;
import com.prilaren.utils.AppContext;

import java.text.DecimalFormat;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollection;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.databinding.ActivityMtOpenSeaCollectionBinding;
import prilaren.com.nft.dialog.MessageDialog;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.ImageTransformation;
import prilaren.com.nft.utils.PermissionHelper;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ViewUtils;
import prilaren.com.nft.utils.prefs.PrefsManager;
import prilaren.com.nft.view.mint.OpenSeaCollectionActivityPage;
import prilaren.com.nft.view.mint.OpenSeaCollectionItemPage;

public class MTOpenSeaCollectionActivity extends BaseActivity {
    private ActivityMtOpenSeaCollectionBinding binding;

    /**
     * Read once from the "OpenSeaCollectionModel" extra; a null value ends the activity before
     * anything is bound. It feeds the header, both pager pages, the slug-based links and the slug
     * lookup in findCollection.
     */
    private MTOpenSeaCollectionModel collectionModel;
    /**
     * Holds the two prebuilt page views, keyed by PAGE_ITEMS and PAGE_INFO, so a pager position is
     * also the key of its view; the adapter takes both its count and its views from here.
     */
    private SparseArray<View> pageViews;
    private OpenSeaCollectionActivityPage infoView;
    private OpenSeaCollectionItemPage itemsView;

    /**
     * These values are pager positions and SparseArray keys at once, so the tab methods,
     * onPageSelected and setupPager must keep using the same numbers.
     */
    private final int PAGE_ITEMS = 0;
    private final int PAGE_INFO = 1;

    /**
     * False means the description is collapsed to one line; toggleDescription flips it.
     */
    private boolean descriptionExpanded;
    /**
     * Taken from the "isEditCollection" extra, false when absent; it decides whether the edit
     * button is hidden or wired to the permission flow.
     */
    private boolean isEditCollection;

    /**
     * Set only by requestStoragePermission; until then onRequestPermissionsResult falls back to
     * the superclass.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.setup(this);
        super.onCreate(savedInstanceState);
        binding = ActivityMtOpenSeaCollectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        collectionModel = (MTOpenSeaCollectionModel) getIntent().getSerializableExtra("OpenSeaCollectionModel");
        isEditCollection = getIntent().getBooleanExtra("isEditCollection",false);
        // With no model there is nothing to show, and every binding step below dereferences it, so
        // the activity closes at once.
        if (collectionModel == null) {
            finish();
            return;
        }
        bindCollection();
        // Runs after bindCollection because that call creates the pager inside setupPager, and
        // selectItemsTab reads and moves the pager.
        selectItemsTab();
        Log.e("MTOpenSeaCollection","MTOpenSeaCollectionItemViewPage: "+collectionModel.slug);


    }

    private void bindCollection() {
        binding.ivBack.setOnClickListener(this::onBackClick);

        binding.btnItemsTab.setOnClickListener(this::onItemsTabClick);
        binding.btnInfoTab.setOnClickListener(this::onInfoTabClick);
        // The ivOpenLink icon opens the collection page through openCollectionUri, and the ivShare
        // icon shares the same URL through openCollectionUrl.
        binding.ivOpenLink.setOnClickListener(this::onShareClick);
        binding.ivShare.setOnClickListener(this::onOpenSeaClick);
        if(collectionModel != null ) {
            // An empty banner URL still goes through Glide with the placeholder drawable, so both
            // cases get the same slide-in animation.
            if(!TextUtils.isEmpty(collectionModel.bannerImageUrl)){
                Glide.with(this).load(collectionModel.bannerImageUrl)
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .placeholder(R.drawable.make_nft_empty)
                        .into(binding.ivBanner);
            }else{
                Glide.with(this).load(R.drawable.make_nft_empty)
                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .into(binding.ivBanner);
            }

            // One transformation instance serves both avatar branches, so the placeholder avatar
            // is transformed the same way as a loaded image.
            ImageTransformation imageTransformation = new ImageTransformation(23,false,false);

            if(!TextUtils.isEmpty(collectionModel.imageUrl)){

                Glide.with(this).load(collectionModel.imageUrl)
                        .apply(new RequestOptions()
                                .transform(imageTransformation)
                        )

                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .placeholder(R.drawable.make_nft_empty)
                        .into(binding.ivAvatar);
            }else {
                Glide.with(this).load(R.drawable.make_nft_empty)
                        .apply(new RequestOptions()
                                .transform(imageTransformation)
                        )

                        .transition(GenericTransitionOptions.with(R.anim.slide_in))
                        .into(binding.ivAvatar);
            }

            // Name and description are set only when non-empty; otherwise the view keeps whatever
            // text the layout gives it.
            if(!TextUtils.isEmpty(collectionModel.name)){
                binding.tvName.setText(collectionModel.name);
            }
            if( !TextUtils.isEmpty(collectionModel.description)){
                binding.tvDescription.setText(collectionModel.description);
            }

            // Each stat above 1000 is divided by 1000, shown with two decimals and a "K" suffix,
            // e.g. 2500 gives "2.50K"; exactly 1000 is not above the limit and shows "1000". Below
            // the limit, counts have no decimals while floor price and volume keep two, e.g. 0.5
            // gives "0.50". Null stats leave all four views untouched.
            if(collectionModel.stats != null){
                if(collectionModel.stats.nftCount > 1000f){
                    binding.tvItemCount.setText(new DecimalFormat("##0.00")
                            .format(collectionModel.stats.nftCount / 1000f) + "K");
                }else{
                    binding.tvItemCount.setText(new DecimalFormat("##0")
                            .format(collectionModel.stats.nftCount) );
                }
                if(collectionModel.stats.ownerCount > 1000f){
                    binding.tvOwnerCount.setText(new DecimalFormat("##0.00")
                            .format(collectionModel.stats.ownerCount / 1000f)+ "K" );
                }else{
                    binding.tvOwnerCount.setText(new DecimalFormat("##0")
                            .format(collectionModel.stats.ownerCount) );
                }
                if(collectionModel.stats.floorPrice > 1000f){
                    binding.tvFloorPrice.setText(new DecimalFormat("##0.00")
                            .format(collectionModel.stats.floorPrice / 1000f)+ "K" );
                }else{
                    binding.tvFloorPrice.setText(new DecimalFormat("##0.00")
                            .format(collectionModel.stats.floorPrice) );
                }
                if(collectionModel.stats.totalVolume > 1000f){
                    binding.tvTotalVolume.setText(new DecimalFormat("##0.00")
                            .format(collectionModel.stats.totalVolume / 1000f) + "K" );
                }else{
                    binding.tvTotalVolume.setText(new DecimalFormat("##0.00")
                            .format(collectionModel.stats.totalVolume) );
                }
            }


        }
        // The "More" link stays hidden until updateExpandButton finds the text ellipsized; the
        // check is posted so it runs after the description has been laid out.
        binding.tvMore.setVisibility(View.INVISIBLE);
        binding.tvDescription.post(this::updateExpandButton);
        // Without edit rights the icon is hidden and given no listener, so it can never start the
        // permission flow.
        if(!isEditCollection){
            binding.ivEdit.setVisibility(View.INVISIBLE);
        }else{
            binding.ivEdit.setOnClickListener(this::onEditButtonClick);
        }
        setupPager();
    }

    private void setupPager() {
        // Both pages are built once here and kept for the life of the activity; the adapter only
        // attaches and detaches them.
        pageViews = new SparseArray<>();
        itemsView = new OpenSeaCollectionItemPage(this, collectionModel);
        infoView = new OpenSeaCollectionActivityPage(this, collectionModel);

        pageViews.put(PAGE_ITEMS, itemsView);
        pageViews.put(PAGE_INFO, infoView);

        binding.viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
                return view == obj;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Returns the view itself as the page key, which is why isViewFromObject compares
                // by identity.
                View pageView = pageViews.get(position);
                container.addView(pageView);
                return pageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Detaches the view but leaves it in pageViews, so the same instance is reattached
                // when the pager returns to that position.
                container.removeView((View) object);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe lands here after the pager has already moved, so the tab method's
                // getCurrentItem check skips setCurrentItem and the two paths do not loop.
                if (position == PAGE_ITEMS) {
                    selectItemsTab();

                } else if (position == PAGE_INFO) {
                    selectInfoTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onItemsTabClick(View v) {
        selectItemsTab();

    }

    private void onInfoTabClick(View v) {
        selectInfoTab();
    }

    /**
     * Called from the tab click and from onPageSelected; it bolds and colours the selected tab
     * label, greys the other, swaps the indicators, then moves the pager if needed.
     */
    public void selectInfoTab() {
        binding.infoTabBg.setSelected(true);
        binding.itemsTabBg.setSelected(false);
        // A new Typeface is created from the asset file on every tab change.
        binding.tvInfoTab.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Bold.ttf"));
        binding.tvItemsTab.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Regular.ttf"));
        binding.tvInfoTab.setTextColor(Color.parseColor("#FF5D37"));
        binding.tvItemsTab.setTextColor(Color.parseColor("#B3B3B3"));
        binding.infoTabIndicator.setVisibility(View.VISIBLE);
        binding.itemsTabIndicator.setVisibility(View.INVISIBLE);
        if (binding.viewPager.getCurrentItem() != PAGE_INFO) {
            binding.viewPager.setCurrentItem(PAGE_INFO);
        }

    }

    public void selectItemsTab() {
        binding.itemsTabBg.setSelected(true);
        binding.infoTabBg.setSelected(false);
        binding.tvItemsTab.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Bold.ttf"));
        binding.tvInfoTab.setTypeface(Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Regular.ttf"));
        binding.tvItemsTab.setTextColor(Color.parseColor("#FF5D37"));
        binding.tvInfoTab.setTextColor(Color.parseColor("#B3B3B3"));
        binding.itemsTabIndicator.setVisibility(View.VISIBLE);
        binding.infoTabIndicator.setVisibility(View.INVISIBLE);
        if (binding.viewPager.getCurrentItem() != PAGE_ITEMS) {
            binding.viewPager.setCurrentItem(PAGE_ITEMS);
        }
    }

    private void onShareClick(View v) {
        openCollectionUri();
    }

    private void onOpenSeaClick(View v){
        openCollectionUrl();
    }

    /**
     * Despite its name, this passes the opensea.io collection URL to AppUtils.shareUrl; with a
     * missing slug nothing happens.
     */
    private void openCollectionUrl() {
        if(collectionModel != null && !TextUtils.isEmpty(collectionModel.slug)){
            String url = "https://opensea.io/collection/" + collectionModel.slug;
            AppUtils.shareUrl(this,url);
        }
    }

    /**
     * Builds the same opensea.io URL as openCollectionUrl but opens it through AppUtils.openUri;
     * an empty slug does nothing.
     */
    private void openCollectionUri() {
        if(collectionModel != null && !TextUtils.isEmpty(collectionModel.slug)){
            String url = "https://opensea.io/collection/" + collectionModel.slug;
            AppUtils.openUri(this, Uri.parse(url));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are handed to the helper made by the latest requestStoragePermission call, which
        // then runs its callback.
        if(permissionHelper != null){
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void updateExpandButton() {
        {
            // The check is posted, so it can run after the activity is gone; the early return
            // stops work on destroyed views.
            if (isDestroyed()) return;
            // The listener is attached only when the text is cut off, so a short description never
            // shows or reacts to "More".
            if (ViewUtils.isEllipsized(binding.tvDescription)) {
                binding.tvMore.setVisibility(View.VISIBLE);
                binding.tvMore.setOnClickListener(this::onExpandClick);
            }
        }

    }

    private void onExpandClick(View v) {
        toggleDescription();
    }


    private void onEditButtonClick(View view ) {
        requestStoragePermission(this::onPhotoPermissionGranted);
    }

    /**
     * Each call replaces permissionHelper with a new one whose callback runs the action when
     * access is granted and shows a toast when refused.
     */
    private void requestStoragePermission(Runnable action) {
        permissionHelper = new PermissionHelper(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (!granted) {
                    permissionHelper.showToast(R.string.no_photos_permission_tip);
                } else {
                    if (action != null) {
                        action.run();
                    }
                }
            }
        });

        String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // If the permissions are already held, the action runs at once with no prompt or dialog.
        if (permissionHelper.checkPermissions(permission, false)) {
            if (action != null) {
                action.run();
            }
        } else {
            // Before the first system request an explanatory dialog is shown. The flag is saved
            // only on confirm, so cancelling shows the dialog again on the next edit tap.
            boolean hasShow = PrefsManager.getInstance().getDefaultStore().getBoolean("hasShowFirstPermissionHint", false);
            if (hasShow) {
                permissionHelper.requestPermissions(permission);
            } else {
                MessageDialog messageDialog = new MessageDialog(this, getString(R.string.no_permission_hint_1), getString(R.string.Allow_Access), new MessageDialog.DialogListener() {
                    @Override
                    public void onConfirm() {
                        PrefsManager.getInstance().getDefaultStore().putBoolean("hasShowFirstPermissionHint", true);
                        permissionHelper.requestPermissions(permission);
                    }

                    @Override
                    public void onCancel(MessageDialog dialog) {
                        dialog.dismiss();
                    }
                });
                messageDialog.show();
                messageDialog.setStyle(0);
            }
        }
    }
    /**
     * Runs after storage access is granted: starts the collection lookup and logs the edit event.
     */
    private void onPhotoPermissionGranted() {
        loadCollectionData();
        EventTracker.trackHomeEditableNftInfoPageEdit();
    }

    /**
     * The loading indicator must be hidden again by either findCollection's not-found path or
     * openProjectList.
     */
    private void loadCollectionData() {
        showLoading();
        ThreadUtils.runOnBackground(() -> {
            findCollection();
        });
    }

    /**
     * Runs on a background thread. It finds the third-party collection whose OpenSea slug equals
     * this model's slug, then hands its collectionIdentifier to the main thread.
     */
    private void findCollection() {
        CMThirdPartCollection third = null;
        for (CMThirdPartCollection work : CharacterCollectionManager.getInstance().getThirdPartCollections()) {
            if (work.openseaCollectionSlug.equals(collectionModel.slug)) {
                third = work;
                break;
            }
        }

        // With no match, the loading indicator is hidden on the main thread and nothing is opened.
        if (third == null) {
            ThreadUtils.runOnMainThread(this::hideLoading);
            return;
        }

        CollectionListItem selectedItem = null;
        for (CollectionListItem item : CharacterCollectionManager.getInstance().getCollectionListCopy()) {
            if (item.symbolIdentifier.equals(third.collectionIdentifier)) {
                selectedItem = item;
                break;
            }
        }

        String symbolIdentifier = third.collectionIdentifier;
        ThreadUtils.runOnMainThread(() -> {
            openProjectList(symbolIdentifier);
        });

    }

    /**
     * Runs on the main thread; the identifier is passed as "symbolIdentifierTab", and loading is
     * hidden after the new activity is started.
     */
    private void openProjectList(String symbolIdentifier) {

        Intent intent = new Intent(this, MTCharacterProjectListActivity.class);
        intent.putExtra("symbolIdentifierTab",symbolIdentifier);
        startActivity(intent);
        hideLoading();
    }

    /**
     * Collapsing returns the description to one line, and expanding allows up to 20. The link text
     * switches between "More" and "less" to match.
     */
    private void toggleDescription() {
        if (descriptionExpanded) {
            descriptionExpanded = false;
            binding.tvMore.setText("More");
            binding.tvDescription.setMaxLines(1);
        } else {
            descriptionExpanded = true;
            binding.tvMore.setText("less");
            binding.tvDescription.setMaxLines(20);
        }
        binding.tvDescription.invalidate();
    }
}
