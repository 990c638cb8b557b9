/*
 * Builds the create page: six square action buttons from the inflated layout, plus a list of
 * template sections built at runtime, each with a title, a more arrow and a horizontal row of
 * albums. Template config is read on a background thread. The result comes back to the main
 * thread, where each template's album list is looked up by its type and all sections are torn down
 * and rebuilt. Button clicks are logged through EventTracker, mostly split by the configured
 * template variant, then passed to a CreatePageCallback. Until setCallBack is called, clicks are
 * only tracked.
 */
package prilaren.com.nft.view.mint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventTracker;
import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.bean.CreatePageTemplate;
import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.manager.album.TemplatesAlbumManager;
import prilaren.com.nft.databinding.PageMainCreateBinding;
import prilaren.com.nft.dialog.mint.GetFreeNftDialog;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;

public class CreatePageView extends RelativeLayout {
    private PageMainCreateBinding binding;
    /**
     * Cast from the constructor's context and checked in onTemplatesFetched, so a finishing or
     * destroyed activity gets no new sections.
     */
    private Activity activity;

    /**
     * 模版列表
     */
    private List<CreatePageTemplate> templates;
    /**
     * Filled in onTemplatesFetched for types 2 to 6 only; any other type has no entry, so its
     * adapter is given null albums.
     */
    private final Map<Integer, List<TemplatesAlbum>> albumsByType = new HashMap<>();

    /**
     * Holds one adapter per non-null template, in template order; rebuildSections clears it so
     * notifyAdaptersChanged reaches only the adapters currently shown.
     */
    private final List<CreateTemplatesAdapter> adapters = new ArrayList<>();
    /**
     * Holds the section layouts this view added to llTemplateList, kept so that rebuildSections
     * removes exactly these and no other children.
     */
    private final List<RelativeLayout> sectionLayouts = new ArrayList<>();

    /**
     * Null until setCallBack; every forwarding method checks for null, so clicks before then are
     * tracked but go nowhere.
     */
    private CreatePageCallback pageCallback;

    /**
     * Host-side receiver for the page's navigation; onTemplateItemClick gets the album adapter's
     * four arguments unchanged.
     */
    public interface CreatePageCallback {
        void onMintClick();
        void onPixelizerClick();
        void onCreateWorkClick();
        void onTemplateItemClick(int type, String clsName, boolean flag, TemplatesAlbum templatesAlbum);
        void onUnidreamClick();
        void onCmClick();
        void onMoreClick(int type);
    }

    public CreatePageView(Context context) {
        super(context);
        // Attaches the layout's views under this view, which bind(this) then looks up.
        LayoutInflater.from(context).inflate(R.layout.page_main_create, this, true);
        binding = PageMainCreateBinding.bind(this);

        // Throws ClassCastException if the view is built with a context that is not an Activity.
        activity = (Activity) context;

        // Views are set up before the load starts, because the load's result adds sections to
        // binding.llTemplateList.
        initViews();
        loadTemplates();
    }

    private void showCreateTipDialog(){
        // Uses the same dialog arguments (true, 2, action type 4) as the home page's VIP entry.
        GetFreeNftDialog getFreeNftDialog = new GetFreeNftDialog(getContext(),true,2);
        getFreeNftDialog.setActionType(4);
        getFreeNftDialog.show();
    }

    /**
     * Appends one section to llTemplateList and records its layout and adapter for later removal.
     * The title sits at top left, the arrow is aligned to the end, and the 100dp album row starts
     * 30dp down, so the title and arrow fit in that margin.
     */
    private void addTemplateSection(CreatePageTemplate template){
        RelativeLayout section = new RelativeLayout(getContext());
        // Turned off so album items may draw past the section's bounds.
        section.setClipChildren(false);
        section.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams sectionLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 28dp gap below each section.
        sectionLp.bottomMargin = DensityUtils.dpToPx(28);
        sectionLayouts.add(section);
        binding.llTemplateList.addView(section, sectionLp);

        // 模版标题
        TextView tvTitle = new MTCustomFontTextView(getContext());
        LayoutParams tvLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLp.leftMargin = DensityUtils.dpToPx(15);
        tvTitle.setText(template.templateName);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(15);
        section.addView(tvTitle, tvLp);

        // more
        ImageView ivMore = new ImageView(getContext());
        // Only template.type reaches the callback.
        ivMore.setOnClickListener(v -> onMoreClicked(template, v));
        // The touch target is 48 by 18dp. The 15dp padding on each side leaves 48 - 30 = 18dp of
        // width for the arrow image.
        LayoutParams nextLp = new LayoutParams(DensityUtils.dpToPx(48),DensityUtils.dpToPx(18));
        nextLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        nextLp.setMarginEnd(DensityUtils.dpToPx(15));
        ivMore.setPadding(DensityUtils.dpToPx(15),0,DensityUtils.dpToPx(15),0);
        Glide.with(ivMore).load(R.drawable.porfile_icon_next).into(ivMore);
        section.addView(ivMore, nextLp);

        // 模版列表
        RecyclerView rvTemplate = new RecyclerView(getContext());
        rvTemplate.setClipChildren(false);
        LayoutParams rvLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dpToPx(100));
        rvLp.topMargin = DensityUtils.dpToPx(30);
        CreateTemplatesAdapter templatesAdapter = new CreateTemplatesAdapter();
        templatesAdapter.setOnTemplateClickListener((int type, String aClsName, boolean ree, TemplatesAlbum templatesAlbum) -> {
            onAlbumItemSelected(type, aClsName, ree, templatesAlbum);
        });

        // Null for a type with no map entry; setData receives it as is.
        List<TemplatesAlbum> albums = albumsByType.get(template.type);
        templatesAdapter.setData(template, albums);
        rvTemplate.setAdapter(templatesAdapter);
        rvTemplate.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        section.addView(rvTemplate, rvLp);
        // Added last, after the section is attached, keeping adapters in the same order as
        // sectionLayouts.
        adapters.add(templatesAdapter);
    }

    private void loadTemplates() {
        // Config is read off the main thread; fetchTemplateList posts the list back, so views are
        // only changed on the main thread.
        ThreadUtils.runInBackground(() -> fetchTemplateList());
    }

    /**
     * Returns before removing anything if no list has been stored. Otherwise it drops only the
     * sections this view added, then re-adds one per non-null template in list order.
     */
    private void rebuildSections() {
        if (templates == null) return;
        for (RelativeLayout section : sectionLayouts) {
            binding.llTemplateList.removeView(section);
        }
        sectionLayouts.clear();
        adapters.clear();

        for (int i = 0; i < templates.size(); i++) {
            CreatePageTemplate template = templates.get(i);
            if (template != null) {
                addTemplateSection(template);
            }
        }
    }

    private void initViews(){
        sizeActionButtons();
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.rlBtnUnidream.setOnClickListener(this::onNewClicked);
        binding.rlBtnCreateWork.setOnClickListener(this::onPhotoClicked);
        binding.rlBtnMint.setOnClickListener(this::onVideoClicked);
        binding.rlBtnPixelizer.setOnClickListener(this::onDesignClicked);
        binding.rlBtnCm.setOnClickListener(this::onAiClicked);
        binding.rlBtnFreeNft.setOnClickListener(this::onVipClicked);
    }

    /**
     * 设置按钮尺寸
     */
    private void sizeActionButtons() {
        // Two buttons per row. 75dp is taken off the screen width and the rest is halved. For
        // example, if dpToPx(75) is 225, a 1080px screen gives (1080 - 225) / 2 = 427px square
        // buttons.
        int itemWidth = (DensityUtils.screenWidth() - DensityUtils.dpToPx(75)) / 2;
        // Each button's existing params are edited and set back so that the new size is applied.
        ViewGroup.LayoutParams mintLp = binding.rlBtnMint.getLayoutParams();
        mintLp.width = itemWidth;
        mintLp.height = itemWidth;
        binding.rlBtnMint.setLayoutParams(mintLp);

        ViewGroup.LayoutParams cmLp = binding.rlBtnCm.getLayoutParams();
        cmLp.width = itemWidth;
        cmLp.height = itemWidth;
        binding.rlBtnCm.setLayoutParams(cmLp);

        ViewGroup.LayoutParams uniDreamLp = binding.rlBtnUnidream.getLayoutParams();
        uniDreamLp.width = itemWidth;
        uniDreamLp.height = itemWidth;
        binding.rlBtnUnidream.setLayoutParams(uniDreamLp);

        ViewGroup.LayoutParams createWorkLp = binding.rlBtnCreateWork.getLayoutParams();
        createWorkLp.width = itemWidth;
        createWorkLp.height = itemWidth;
        binding.rlBtnCreateWork.setLayoutParams(createWorkLp);

        ViewGroup.LayoutParams pixelLp = binding.rlBtnPixelizer.getLayoutParams();
        pixelLp.width = itemWidth;
        pixelLp.height = itemWidth;
        binding.rlBtnPixelizer.setLayoutParams(pixelLp);

        ViewGroup.LayoutParams vipNftLp = binding.rlBtnFreeNft.getLayoutParams();
        vipNftLp.width = itemWidth;
        vipNftLp.height = itemWidth;
        binding.rlBtnFreeNft.setLayoutParams(vipNftLp);
    }

    private void onMoreClicked(CreatePageTemplate template, View view){
        if (pageCallback != null) {
            pageCallback.onMoreClick(template.type);
        }
    }

    private void onAlbumItemSelected(int type, String aClsName, boolean ree, TemplatesAlbum templatesAlbum){
        if (pageCallback != null) {
            pageCallback.onTemplateItemClick(type, aClsName, ree, templatesAlbum);
        }
    }

    /**
     * Runs on the background thread started by loadTemplates; only the fetched list is handed to
     * the main thread.
     */
    private void fetchTemplateList() {
        List<CreatePageTemplate> list = ConfigManager.getInstance().getCreatePageTemplates();
        ThreadUtils.runOnMainThread(() -> onTemplatesFetched(list));
    }

    private void onNewClicked(View view){
        // Unlike the handlers below, this click logs one event whatever the template variant is.
        EventTracker.trackUnidreamClick();

        if (pageCallback != null) {
            pageCallback.onUnidreamClick();
        }
    }

    private void onPhotoClicked(View view){
        // Variants 0 and 1 log separate events; any other value logs nothing, but the callback
        // still runs.
        int templateVariant = ConfigManager.getInstance().getTemplateVariant();
        if (templateVariant == 0) {
            EventTracker.trackCreateWorkClickVariantA();
        } else if (templateVariant == 1) {
            EventTracker.trackCreateWorkClickVariantB();
        }

        if (pageCallback != null) {
            pageCallback.onCreateWorkClick();
        }
    }

    private void onVideoClicked(View view){
        int templateVariant = ConfigManager.getInstance().getTemplateVariant();
        if (templateVariant == 0) {
            EventTracker.trackMintClickVariantA();
        } else if (templateVariant == 1) {
            EventTracker.trackMintClickVariantB();
        }

        if (pageCallback != null) {
            pageCallback.onMintClick();
        }
    }

    private void onDesignClicked(View view){
        int templateVariant = ConfigManager.getInstance().getTemplateVariant();
        if (templateVariant == 0) {
            EventTracker.trackPixelizerClickVariantA();
        } else if (templateVariant == 1) {
            EventTracker.trackPixelizerClickVariantB();
        }

        if (pageCallback != null) {
            pageCallback.onPixelizerClick();
        }
    }

    private void onAiClicked(View view){
        // Logs the general event before the variant one, so one click can record two events.
        EventTracker.trackCmClick();
        int templateVariant = ConfigManager.getInstance().getTemplateVariant();
        if (templateVariant == 0) {
            EventTracker.trackCmClickVariantA();
        } else if (templateVariant == 1) {
            EventTracker.trackCmClickVariantB();
        }

        if (pageCallback != null) {
            pageCallback.onCmClick();
        }
    }

    /**
     * This button has no callback method; after tracking, it opens the dialog itself.
     */
    private void onVipClicked(View view){
        int templateVariant = ConfigManager.getInstance().getTemplateVariant();
        if (templateVariant == 0) {
            EventTracker.trackFreeNftClickVariantA();
        } else if (templateVariant == 1) {
            EventTracker.trackFreeNftClickVariantB();
        }

        showCreateTipDialog();
    }

    /**
     * Main-thread half of the load. If the activity is gone it returns, leaving earlier templates
     * and sections in place. Otherwise it stores the list, refills the album map and rebuilds the
     * sections.
     */
    private void onTemplatesFetched(List<CreatePageTemplate> list) {
        if (activity == null
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        templates = list;
        // Cleared first so that a type missing from the new config keeps no albums from the last
        // load.
        albumsByType.clear();

        for (CreatePageTemplate template : templates) {
            if (template == null) {
                continue;
            }
            if (template.type == 2) {
                List<TemplatesAlbum> posterAlbums = TemplatesAlbumManager.getInstance().getPosterAlbums();
                albumsByType.put(template.type, posterAlbums);
            } else if (template.type == 3) {
                List<TemplatesAlbum> pixelAlbums = TemplatesAlbumManager.getInstance().getPixelAlbums();
                albumsByType.put(template.type, pixelAlbums);
            } else if (template.type == 4) {
                List<TemplatesAlbum> memesAlbums = TemplatesAlbumManager.getInstance().getMemesAlbums();
                albumsByType.put(template.type, memesAlbums);
            } else if (template.type == 5) {
                List<TemplatesAlbum> bannerAlbums = TemplatesAlbumManager.getInstance().getBannerAlbums();
                albumsByType.put(template.type, bannerAlbums);
            } else if (template.type == 6) {
                List<TemplatesAlbum> graffitiAlbums = TemplatesAlbumManager.getInstance().getGraffitiAlbums();
                albumsByType.put(template.type, graffitiAlbums);
            }
        }

        // Must come after the map is filled, because addTemplateSection reads albumsByType.
        rebuildSections();
    }

    /**
     * Starts a full reload; when it finishes, sections are rebuilt from scratch, not updated in
     * place.
     */
    public void refresh() {
        loadTemplates();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyAdaptersChanged() {
        for (CreateTemplatesAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setCallBack(CreatePageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }
}
