/*
 * Shows a scrollable page of six horizontal template rows: banner, poster, memes, graffiti, pixel
 * and UniDreamers, each with its own TemplatesAlbumAdapter. onViewCreated looks up a project from
 * the host intent's "projectId" extra and then sets up every row. Each row wires its RecyclerView
 * and a click handler, fetches its albums through ThreadUtils.runOnBackground, and hands the list
 * back through runOnMainThread into the adapter. Album clicks either start a new EditActivity
 * project or return the album to the caller, depending on whether a project was found. Poster and
 * graffiti clicks open the poster editor, whose image result comes back through onActivityResult.
 */
package prilaren.com.nft.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dranonix.nft.R;

import java.util.List;

import analytics.EventTracker;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.mint.poster.MTPosterEditActivity;
import prilaren.com.nft.adapter.templatesAlbum.TemplatesAlbumAdapter;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.templatesAlbum.TemplatesAlbum;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.manager.album.TemplatesAlbumManager;
import prilaren.com.nft.databinding.FragmentTemplatesBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.TipsDialog;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ThreadUtils;

public class TemplatesFragment extends BaseNewProjectFragment {

    /**
     * View binding created in onCreateView; every init method reads its RecyclerViews, so the
     * lists can only be set up after onCreateView has run.
     */
    FragmentTemplatesBinding binding;
    private TemplatesAlbumAdapter bannerAdapter;
    private TemplatesAlbumAdapter posterAdapter;
    private TemplatesAlbumAdapter memesAdapter;
    private TemplatesAlbumAdapter pixelAdapter;
    private TemplatesAlbumAdapter uniDreamersAdapter;
    private TemplatesAlbumAdapter graffitiAdapter;
    /**
     * Stays null when there is no activity or no project matches the id. This decides whether
     * openAlbumProject and onImagePicked start a new editor or finish with a result.
     */
    private Project project;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentTemplatesBinding.inflate(inflater, container, false);
        // ButterKnife is bound to the binding's root so the @OnClick handlers for ivBack and
        // ivDone are wired; the Unbinder is kept so onDestroyView can drop those listeners.
        unbinder = ButterKnife.bind(this, binding.getRoot());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null){
            // getLongExtra falls back to 0 when the extra is absent, and the lookup result for
            // that id decides whether project stays null.
            long id = getActivity().getIntent().getLongExtra("projectId", 0);
            project = DataManager.getInstance().findProject(id);
        }
        // Runs even without an activity; project then stays null, and album clicks take the
        // new-project path.
        initLists();
    }

    /**
     * Each row is set up and loaded on its own and does not depend on another row's data.
     */
    private void initLists(){
        initBannerList();
        initPosterList();
        initMemesList();
        initGraffitiList();
        initPixelList();
        initUniDreamersList();
    }

    /**
     * banner
     */
    private void initBannerList() {
        bannerAdapter = new TemplatesAlbumAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvBanner.setLayoutManager(layoutManager);
        binding.rvBanner.setAdapter(bannerAdapter);
        // A 12.5dp left inset with clipToPadding off lets the first card start indented while
        // scrolled cards still draw into the padded area.
        binding.rvBanner.setPadding(DensityUtils.dp(12.5f), 0, 0 ,0);
        binding.rvBanner.setClipToPadding(false);
        bannerAdapter.setOnTemplateClickListener((item, position) -> {
            onBannerClick(item, position);
        });
        // The fetch is queued off the main thread; loadBannerAlbums posts the result back so the
        // adapter is only touched on the main thread.
        ThreadUtils.runOnBackground(() -> {
            loadBannerAlbums();
        });
    }

    private void onBannerClick(TemplatesAlbum item, int position) {
        openAlbumProject(item);
        // The row label sent to analytics differs per row; here it is "banner".
        EventTracker.trackEditorImportPageTemplateImportSelectTemplateItem("banner", item.name);
    }

    private void loadBannerAlbums() {
        List<TemplatesAlbum> list = TemplatesAlbumManager.getInstance().getBannerAlbums();
        ThreadUtils.runOnMainThread(() -> {
            updateBannerAdapter(list);
        });
    }

    /**
    * Graffiti
    * */
    private void initGraffitiList() {
        graffitiAdapter = new TemplatesAlbumAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvGraffiti.setLayoutManager(layoutManager);
        binding.rvGraffiti.setAdapter(graffitiAdapter);
        binding.rvGraffiti.setPadding(DensityUtils.dp(12.5f), 0, 0 ,0);
        binding.rvGraffiti.setClipToPadding(false);
        graffitiAdapter.setOnTemplateClickListener((item, position) -> {
            onGraffitiClick(item, position);
        });

        ThreadUtils.runOnBackground(() -> {
            loadGraffitiAlbums();
        });
    }

    private void onGraffitiClick(TemplatesAlbum item, int position) {
        // Like poster clicks, graffiti clicks go to the poster editor, so the album name must
        // reduce to a number after removing "poster_" or nothing opens.
        openPosterEditor(item);
        EventTracker.trackEditorImportPageTemplateImportSelectTemplateItem("graffiti", item.name);
    }

    private void loadGraffitiAlbums() {
        // Called on the background thread; the list is captured and delivered to the adapter on
        // the main thread.
        List<TemplatesAlbum> list = TemplatesAlbumManager.getInstance().getGraffitiAlbums();
        ThreadUtils.runOnMainThread(() -> {
            updateGraffitiAdapter(list);
        });
    }

    /**
     * memes
     * */
    private void initMemesList() {
        memesAdapter = new TemplatesAlbumAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvMemes.setLayoutManager(layoutManager);
        binding.rvMemes.setAdapter(memesAdapter);
        binding.rvMemes.setPadding(DensityUtils.dp(12.5f), 0, 0 ,0);
        binding.rvMemes.setClipToPadding(false);
        memesAdapter.setOnTemplateClickListener((item, position) -> {
            onMemesClick(item, position);
        });
        ThreadUtils.runOnBackground(() -> {
            loadMemesAlbums();
        });
    }

    private void onMemesClick(TemplatesAlbum item, int position) {
        openAlbumProject(item);
        EventTracker.trackEditorImportPageTemplateImportSelectTemplateItem("Memes", item.name);
    }

    private void loadMemesAlbums() {
        List<TemplatesAlbum> list = TemplatesAlbumManager.getInstance().getMemesAlbums();
        ThreadUtils.runOnMainThread(() -> {
            updateMemesAdapter(list);
        });
    }

    /**
     * UniDreamers
     * */
    private void initUniDreamersList() {
        uniDreamersAdapter = new TemplatesAlbumAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvUniDreams.setLayoutManager(layoutManager);
        binding.rvUniDreams.setAdapter(uniDreamersAdapter);
        binding.rvUniDreams.setPadding(DensityUtils.dp(12.5f), 0, 0 ,0);
        binding.rvUniDreams.setClipToPadding(false);
        uniDreamersAdapter.setOnTemplateClickListener((item, position) -> {
            onUniDreamersClick(item, position);
        });
        ThreadUtils.runOnBackground(() -> {
            loadUniDreamersAlbums();
        });
    }

    private void onUniDreamersClick(TemplatesAlbum item, int position) {
        openAlbumProject(item);
        EventTracker.trackEditorImportPageTemplateImportSelectTemplateItem("UniDreamersxOther", item.name);
    }

    private void loadUniDreamersAlbums() {
        // The manager getter for this row is getUnidreamAlbums, and the row is bound to
        // binding.rvUniDreams.
        List<TemplatesAlbum> list = TemplatesAlbumManager.getInstance().getUnidreamAlbums();
        ThreadUtils.runOnMainThread(() -> {
            updateUniDreamersAdapter(list);
        });
    }

    /**
     * Pixel
     * */
    private void initPixelList() {
        pixelAdapter = new TemplatesAlbumAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvPixel.setLayoutManager(layoutManager);
        binding.rvPixel.setAdapter(pixelAdapter);
        binding.rvPixel.setPadding(DensityUtils.dp(12.5f), 0, 0 ,0);
        binding.rvPixel.setClipToPadding(false);
        pixelAdapter.setOnTemplateClickListener((item, position) -> {
            onPixelClick(item, position);
        });
        ThreadUtils.runOnBackground(() -> {
            loadPixelAlbums();
        });
    }

    private void onPixelClick(TemplatesAlbum item, int position) {
        openAlbumProject(item);
        EventTracker.trackEditorImportPageTemplateImportSelectTemplateItem("Pixel", item.name);
    }

    private void loadPixelAlbums() {
        List<TemplatesAlbum> list = TemplatesAlbumManager.getInstance().getPixelAlbums();
        ThreadUtils.runOnMainThread(() -> {
            updatePixelAdapter(list);
        });
    }

    /**
     * Poster
     * */
    private void initPosterList() {
        //创建并设置Adapter
        posterAdapter = new TemplatesAlbumAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.rvPoster.setLayoutManager(layoutManager);
        binding.rvPoster.setAdapter(posterAdapter);
        binding.rvPoster.setPadding(DensityUtils.dp(12.5f), 0, 0 ,0);
        binding.rvPoster.setClipToPadding(false);

        // Same setup as the other rows, but clicks go through openPosterEditor instead of
        // openAlbumProject.
        posterAdapter.setOnTemplateClickListener((item, position) -> {
            onPosterClick(item, position);
        });
        ThreadUtils.runOnBackground(() -> {
            loadPosterAlbums();
        });
    }

    private void onPosterClick(TemplatesAlbum item, int position) {
        openPosterEditor(item);
        EventTracker.trackEditorImportPageTemplateImportSelectTemplateItem("poster", item.name);
    }

    private void loadPosterAlbums() {
        List<TemplatesAlbum> list = TemplatesAlbumManager.getInstance().getPosterAlbums();
        ThreadUtils.runOnMainThread(() -> {
            updatePosterAdapter(list);
        });
    }

    private void updateBannerAdapter(List<TemplatesAlbum> templates) {
        if (posterAdapter == null) return;
        bannerAdapter.setTemplates(templates);
    }

    private void updateGraffitiAdapter(List<TemplatesAlbum> templates) {
        // Skips the update if the adapter was never created; otherwise setTemplates replaces the
        // row's list.
        if (graffitiAdapter == null) return;
        graffitiAdapter.setTemplates(templates);
    }

    private void updateMemesAdapter(List<TemplatesAlbum> templates) {
        if (memesAdapter == null) return;
        memesAdapter.setTemplates(templates);
    }

    private void updateUniDreamersAdapter(List<TemplatesAlbum> templates) {
        if (uniDreamersAdapter == null) return;
        uniDreamersAdapter.setTemplates(templates);
    }

    private void updatePixelAdapter(List<TemplatesAlbum> templates) {
        if (pixelAdapter == null) return;
        pixelAdapter.setTemplates(templates);
    }

    private void updatePosterAdapter(List<TemplatesAlbum> templates) {
        if (posterAdapter == null) return;
        posterAdapter.setTemplates(templates);
    }

    /**
     * Shows a LoadingDialog and queues its dismissal as a background task that posts back to the
     * main thread, so the dialog stays up only as long as those two hops take.
     */
    private void showLoadingDialog(){
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        ThreadUtils.runOnBackground(()->{
            ThreadUtils.runOnMainThread(()->{
                loadingDialog.dismiss();
            });
        });
    }

    @OnClick(R.id.ivBack)
    void clickBack(){
        if (getActivity() != null){
            // RESULT_CANCELED tells the caller that nothing was chosen.
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @OnClick(R.id.ivDone)
    void clickDone(){
        // The done button only shows the transient loading dialog. It sets no result and does not
        // finish the activity.
        showLoadingDialog();
    }

    private void openAlbumProject(TemplatesAlbum templatesAlbum) {
        EventTracker.trackEditorImportPageTemplateImportSelectTemplate();
        // A null project means the page was opened to start something new rather than to pick for
        // an existing project.
        if (project == null){
            // 打开项目
            Project project = DataManager.getInstance().createProjectFromAlbum(templatesAlbum);
            Intent intent = new Intent(getActivity(), EditActivity.class);
            intent.putExtra("projectId", project.id);
            // EditActivity receives both the new project's id and the album's templateType.
            intent.putExtra("templateType", templatesAlbum.templateType);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            // In the existing-project case, the album itself is returned to the calling activity,
            // which then closes this screen.
            intent.putExtra("templatesAlbum", templatesAlbum);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Reached only from onActivityResult with a non-empty path from the poster editor, and it
     * follows the same create-or-return split as openAlbumProject.
     */
    private void onImagePicked(String imagePath) {
        EventTracker.trackEditorImportPageTemplateImportSelectTemplate();
        if (project == null) {
            Project project = DataManager.getInstance().newImageProject(imagePath);
            Intent intent = new Intent(getActivity(), EditActivity.class);
            intent.putExtra("projectId", project.id);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("imagePath", imagePath);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    private void openPosterEditor(TemplatesAlbum templatesAlbum) {
        // The selection is tracked before the id is parsed, so it is logged even when no editor
        // opens.
        EventTracker.trackEditorImportPageTemplateImportSelectTemplate();
        Intent intent = new Intent(getContext(), MTPosterEditActivity.class);
        int id = -1;
        try {
            // Every "poster_" is removed and the rest is parsed: "poster_12" gives 12. A name like
            // "graffiti_3" fails to parse, and the caught exception leaves id at -1.
            id = Integer.parseInt(templatesAlbum.name.replace("poster_",""));
        }catch (Exception e){

        }
        // -1 means the name held no usable number, so no editor is launched.
        if (id == -1) {
            return ;
        }
        intent.putExtra("projectId", id);
        // Request code 11111 is what onActivityResult checks before reading the returned
        // imagePath.
        startActivityForResult(intent, 11111);
    }

    /**
     * 滚动到对应的部分: 2 poster, 3 pixel, 4 memes, 5 bannerOs, 6 graffiti
     * @param sectionIndex 2/3/4/5/6
     */
    public void scrollToSection(int sectionIndex){
        // Any index other than 2 to 6 leaves y at 0, which scrolls to the top. For example, 4
        // scrolls to llMemes's getY(), its offset inside its parent.
        int y = 0;
        if (sectionIndex == 2){
            y = (int) binding.llPoster.getY();
        } else if(sectionIndex == 3){
            y = (int) binding.llPixel.getY();
        } else if(sectionIndex == 4){
            y = (int) binding.llMemes.getY();
        }else if(sectionIndex == 5){
            y = (int) binding.llBannerOs.getY();
        }else if(sectionIndex == 6){
            y = (int) binding.llGraffiti.getY();
        }
        binding.scrollView.smoothScrollTo(0,y);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result is ignored, including a cancelled poster editor.
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        // This runs for any OK result, whatever the request code. Only the memes, pixel and
        // UniDreamers adapters are redrawn so their items reflect the new access state.
        if (BillingManager2.hasAnyAccess()){
            // 显示解锁成功弹框，并刷新memes/pixel/unidreams列表
            TipsDialog tipsDialog = new TipsDialog(getContext(), null, getString(R.string.unlock_successfully), getString(R.string.ok));
            tipsDialog.show();
            if (memesAdapter != null){
                memesAdapter.notifyDataSetChanged();
            }
            if (pixelAdapter != null){
                pixelAdapter.notifyDataSetChanged();
            }
            if (uniDreamersAdapter != null){
                uniDreamersAdapter.notifyDataSetChanged();
            }
        }

        // Only the poster editor's result is read for an image path; a missing or empty path
        // leaves the page as it is.
        if (requestCode == 11111) {
            String imagePath = data.getStringExtra("imagePath");
            if (!TextUtils.isEmpty(imagePath)) {
                onImagePicked(imagePath);
            }
        }
    }
}
