/*
 * Shows the user's saved drafts in four horizontal rows (AI drafts, editor projects, pixelizer
 * projects and character drafts), each sorted newest first, and opens or deletes a draft on tap.
 * loadData reads the draft managers on a background thread in load. refreshAdapters then pushes
 * the four lists to their adapters on the main thread, and updateVisibility hides empty rows or
 * the whole list. openProject picks the screen to open by the draft's runtime type, and
 * confirmDelete removes a draft in the background and then reloads. The host learns of loading
 * state and the create button through DraftsPageCallback.
 */
package prilaren.com.nft.view.mint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import analytics.EventTracker;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.mint.MTDraftListActivity;
import prilaren.com.nft.activity.mint.MTEditCombineActivity;
import prilaren.com.nft.activity.pixelate.ColoringActivity;
import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.activity.unidream.EditAiAbstractActivity;
import prilaren.com.nft.activity.unidream.GenerativeEditActivity;
import prilaren.com.nft.adapter.mint.MTSortDraftAdapter;
import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.pixelate.MTPixelizerProject;
import prilaren.com.nft.bean.unidream.AiAbstractDraft;
import prilaren.com.nft.bean.unidream.AiDreamDraft;
import prilaren.com.nft.bean.unidream.AiDreamProject;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.databinding.PageDraftsBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.mint.CustomDialog;
import prilaren.com.nft.edit.ProjectLoader;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.PixelateDataManager;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.p5js.AiAbstractDraftManager;
import prilaren.com.nft.p5js.AiDreamDraftManager;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.utils.AppLinkUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class DraftsPageView extends RelativeLayout {
    private final PageDraftsBinding binding;
    /**
     * The four adapters back the rows in order: AI, editor projects, pixelizer, character maker.
     */
    private MTSortDraftAdapter firstAdapter;
    private MTSortDraftAdapter secondAdapter;
    private MTSortDraftAdapter thirdAdapter;
    private MTSortDraftAdapter fourthAdapter;
    /**
     * Each list is replaced as a whole on every load rather than changed in place.
     */
    private List<BaseProject> aiDraftList = new ArrayList<>();
    private List<BaseProject> projectList = new ArrayList<>();
    private List<BaseProject> pixelDraftList = new ArrayList<>();
    private List<BaseProject> characterDraftList = new ArrayList<>();

    private final DraftsPageCallback listener;
    private Activity activity;

    public DraftsPageView(Context context, DraftsPageCallback listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.page_drafts, this, true);
        // The context must be an Activity, or this cast throws ClassCastException; refreshAdapters
        // checks this activity's lifecycle before it touches any view.
        activity = (Activity) context;
        binding = PageDraftsBinding.bind(this);
        this.listener = listener;
        // Listeners and adapters are set up before loadData, because the background load ends in
        // refreshAdapters, which needs the adapters in place.
        initListeners();
        loadData();
    }

    /**
     * Lets the host show or hide a loading indicator while a character draft is prepared, and
     * handle the create button.
     */
    public interface DraftsPageCallback {
        void onLoadingChanged(boolean show);
        void onBack();

    }

    private void load() {
        ArrayList<Project> projects = new ArrayList<>(DataManager.getInstance().getProjectList());

        // Sorts newest first by passing the arguments to Long.compare in swapped order, so update
        // times 5, 9, 7 become 9, 7, 5.
        Collections.sort(projects, (project, other) -> Long.compare(other.getUpdateTime(), project.getUpdateTime()));
        projectList = new ArrayList<>();
        projectList.addAll(projects);

        List<MTPixelizerProject> pixelizerProjects = PixelateDataManager.getInstance().getProjects();
        Collections.sort(pixelizerProjects, (project, other) -> Long.compare(other.getUpdateTime(), project.getUpdateTime()));
        pixelDraftList = new ArrayList<>();
        pixelDraftList.addAll(pixelizerProjects);

        List<CMDraft> characterDrafts = CMDraftManager.getInstance().getDrafts();
        Collections.sort(characterDrafts, (d1, d2) -> Long.compare(d2.getUpdateTime(), d1.getUpdateTime()));
        characterDraftList = new ArrayList<>();
        characterDraftList.addAll(characterDrafts);

        List<GenerativeProject> generativeProjects = GenerativeManager.getInstance().getProjects();
        List<AiAbstractDraft> aiAbstractDraft = AiAbstractDraftManager.getInstance().getDrafts();
        List<AiDreamDraft> aiDreamDrafts = AiDreamDraftManager.getInstance().getDrafts();
        // The AI row merges three sources into one list and sorts it once, so drafts of different
        // kinds interleave by update time.
        aiDraftList = new ArrayList<>();
        aiDraftList.addAll(generativeProjects);
        aiDraftList.addAll(aiAbstractDraft);
        aiDraftList.addAll(aiDreamDrafts);
        Collections.sort(aiDraftList, (project, other) -> Long.compare(other.getUpdateTime(), project.getUpdateTime()));

        // Adapters and views must be touched on the main thread, so the lists built here are
        // handed over there.
        ThreadUtils.runOnMainThread(() -> {
            refreshAdapters();
        });
    }

    /**
     * Asks for confirmation; the deletion runs from onNegativeClick, and onPositiveClick does
     * nothing.
     */
    private void confirmDelete(BaseProject project) {
        CustomDialog dialog = new CustomDialog(getContext(), "Delete", "Are you sure to delete this project?");
        dialog.setListener(new CustomDialog.TwoButtonListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {
                LoadingDialog loadingDialog = new LoadingDialog(getContext());
                loadingDialog.show();
                // deleteProject runs off the main thread under a loading dialog. Afterwards the
                // page reloads, the dialog closes and a BaseEvent with code 1006 goes out on the
                // default EventBus for its other subscribers.
                ThreadUtils.runInBackground(() -> {
                    project.deleteProject();
                    ThreadUtils.runOnMainThread(() -> {
                        loadData();
                        loadingDialog.dismiss();
                        EventBus.getDefault().post(new BaseEvent(1006));
                    });
                });
            }
        });
        dialog.show();
    }

    /**
     * Type checks run in this order, and any type not matched by an earlier branch is cast to
     * Project. A BaseProject of any other kind therefore throws ClassCastException.
     */
    private void openProject(BaseProject project) {
        if (project instanceof GenerativeProject) {
            GenerativeProject generativeProject = (GenerativeProject) project;
            Intent intent = new Intent(getContext(), GenerativeEditActivity.class);
            intent.putExtra("INPUT_PROJECT_ID", generativeProject.projectID);
            getContext().startActivity(intent);
        } else if (project instanceof AiDreamDraft) {
            AiDreamDraft aiDreamDraft = (AiDreamDraft) project;
            Intent intent = new Intent(getContext(), MTSavePreviewActivity.class);
           // When loading the dream project returns null, no screen is opened.
           AiDreamProject aiDreamProject = AiDreamDraftManager.getInstance().loadProject(aiDreamDraft);
           if (aiDreamProject != null) {
               intent.putExtra("imagePath", aiDreamProject.getSrcPath());
               intent.putExtra("fromType", 104);
               getContext().startActivity(intent);
           }
        } else if (project instanceof AiAbstractDraft) {
            AiAbstractDraft aiAbstractDraft = (AiAbstractDraft) project;
            Intent intent = new Intent(getContext(), EditAiAbstractActivity.class);
            intent.putExtra("formWork", true);
            intent.putExtra("draft", aiAbstractDraft);
            getContext().startActivity(intent);
        } else if (project instanceof MTPixelizerProject) {
            MTPixelizerProject temp = (MTPixelizerProject) project;
            // ColoringActivity receives its project through the shared
            // PixelateDataManager.currentProject rather than an extra, so this assignment has to
            // come before the start.
            PixelateDataManager.getInstance().currentProject = temp;
            Intent intent = new Intent(getContext(), ColoringActivity.class);
            getContext().startActivity(intent);
        } else if (project instanceof CMDraft) {
            // The host shows loading now; openCharacterDraft prepares the draft on a background
            // thread and clears the loading state just before it launches.
            if (listener != null) {
                listener.onLoadingChanged(true);
            }
            ThreadUtils.runInBackground(() -> {
                openCharacterDraft(project);
            });
        } else {
            Project temp = (Project) project;
            LoadingDialog loadingDialog = new LoadingDialog(getContext());
            loadingDialog.show();
            // checkResources reports a success flag, and onProjectChecked moves the result to the
            // main thread before the dialog is dismissed.
            ProjectLoader.instance.checkResources(temp, success -> {
                onProjectChecked(loadingDialog, temp, success);
            });
        }
    }

    /**
     * Runs on a background thread. useDraft sets up CharacterManager with this draft, and then the
     * edit screen starts on the main thread with the draft's fromType and isHistory set to 1.
     */
    private void openCharacterDraft(BaseProject project) {
        CMDraft temp = (CMDraft) project;
        Intent intent = new Intent(getContext(), MTEditCombineActivity.class);
        intent.putExtra("fromType", temp.fromType);
        intent.putExtra("isHistory", 1);
        CharacterManager.getInstance().useDraft(temp);
        ThreadUtils.runOnMainThread(() -> {
            launchDraftEdit(intent);
        });
    }

    /**
     * Relies on the adapters already holding the new lists, since the row checks read their item
     * counts. With at least one draft anywhere, each row shows unless its adapter is empty; for
     * example, if only pixel drafts exist, rlPixelizer shows and the other three rows are GONE.
     * With no drafts, rlDrafts is hidden and only the empty-state layout shows.
     */
    private void updateVisibility() {
        if (aiDraftList.size() + projectList.size() + pixelDraftList.size() + characterDraftList.size() > 0) {
            binding.rlDrafts.setVisibility(VISIBLE);
            binding.rlEmptyDrafts.setVisibility(INVISIBLE);
            binding.rlUnidream.setVisibility(VISIBLE);
            binding.rlNftEditor.setVisibility(VISIBLE);
            if (firstAdapter.getItemCount() == 0) {
                binding.rlUnidream.setVisibility(GONE);
            }
            if (secondAdapter.getItemCount() == 0) {
                binding.rlNftEditor.setVisibility(GONE);
            }
            binding.rlPixelizer.setVisibility(VISIBLE);
            if (thirdAdapter.getItemCount() == 0) {
                binding.rlPixelizer.setVisibility(GONE);
            }
            binding.rlCharacterMaker.setVisibility(VISIBLE);
            if (fourthAdapter.getItemCount() == 0) {
                binding.rlCharacterMaker.setVisibility(GONE);
            }
        } else {
            binding.rlDrafts.setVisibility(INVISIBLE);
            binding.rlEmptyDrafts.setVisibility(VISIBLE);
        }
    }

    /**
     * The row buttons pass 0 for editor projects, 1 for pixelizer, 2 for character maker and 3 for
     * AI drafts.
     */
    private void openDraftList(int type) {
        Intent intent = new Intent(getContext(), MTDraftListActivity.class);
        intent.putExtra("draftType", type);
        getContext().startActivity(intent);
    }

    private void initAdapters() {
        firstAdapter = new MTSortDraftAdapter(getContext());
        // All four adapters share one handler pair, so opening and deleting behave the same in
        // every row.
        firstAdapter.setActionListener(new MTSortDraftAdapter.DraftActionListener() {
            @Override
            public void onDraftOpened(BaseProject project) {
                openProject(project);
            }

            @Override
            public void onDraftDeleted(BaseProject project) {
                confirmDelete(project);
            }
        });

        secondAdapter = new MTSortDraftAdapter(getContext());
        secondAdapter.setActionListener(new MTSortDraftAdapter.DraftActionListener() {
            @Override
            public void onDraftOpened(BaseProject project) {
                openProject(project);
            }

            @Override
            public void onDraftDeleted(BaseProject project) {
                confirmDelete(project);
            }
        });

        thirdAdapter = new MTSortDraftAdapter(getContext());
        thirdAdapter.setActionListener(new MTSortDraftAdapter.DraftActionListener() {
            @Override
            public void onDraftOpened(BaseProject project) {
                openProject(project);
            }

            @Override
            public void onDraftDeleted(BaseProject project) {
                confirmDelete(project);
            }
        });

        fourthAdapter = new MTSortDraftAdapter(getContext());
        fourthAdapter.setActionListener(new MTSortDraftAdapter.DraftActionListener() {
            @Override
            public void onDraftOpened(BaseProject project) {
                openProject(project);
            }

            @Override
            public void onDraftDeleted(BaseProject project) {
                confirmDelete(project);
            }
        });

        binding.recyclerViewUnidreamEditor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewUnidreamEditor.setAdapter(firstAdapter);
        binding.recyclerViewNftEditor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewNftEditor.setAdapter(secondAdapter);
        binding.recyclerViewPixelizer.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewPixelizer.setAdapter(thirdAdapter);
        binding.recyclerViewCharacterMaker.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewCharacterMaker.setAdapter(fourthAdapter);
    }

    private void initListeners() {
        binding.llBtnCreate.setOnClickListener(this::onBackClick);
        binding.ivBtnUnidreamEditorMore.setOnClickListener(this::onAiDraftsClick);
        binding.ivBtnNftEditorMore.setOnClickListener(this::onNormalDraftsClick);
        binding.ivBtnPixelizerMore.setOnClickListener(this::onPixelDraftsClick);
        binding.ivBtnCharacterMakerMore.setOnClickListener(this::onCharacterDraftsClick);
        binding.rlMore.setOnClickListener(this::onTwitterClick);
        // Bolds "Airdrop" (7 characters) and "Raffle" (6 characters) in the message. The string
        // resource must contain both words, since indexOf returns -1 otherwise and setSpan rejects
        // a negative start.
        String fullText = getContext().getString(R.string.UniDreamer_Message);
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText);
        int airdropIndex = fullText.indexOf("Airdrop");
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                airdropIndex, airdropIndex + 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        int raffleIndex = fullText.indexOf("Raffle");
        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                raffleIndex, raffleIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.ivMoreMessage.setText(spannable);
        // Creating the adapters here means they exist before the constructor calls loadData.
        initAdapters();
    }

    private void onBackClick(View v) {
        if (listener != null) {
            listener.onBack();
        }
    }

    private void onAiDraftsClick(View v) {
        openDraftList(3);
    }

    private void onNormalDraftsClick(View v) {
        openDraftList(0);
    }

    private void onPixelDraftsClick(View v) {
        openDraftList(1);
    }

    private void onCharacterDraftsClick(View v) {
        openDraftList(2);
    }

    /**
     * Logs the click, then passes an app package name and a web address to
     * AppLinkUtils.openAppOrUrl.
     */
    private void onTwitterClick(View v) {
        EventTracker.trackProfileSocialBulkClick();
        String url = "https://twitter.com/example_account";
        AppLinkUtils.openAppOrUrl(getContext(), "com.twitter.android", url);
    }

    /**
     * load finishes later, on another thread, so by this point the activity may be finishing or
     * destroyed; in that case nothing is updated.
     */
    private void refreshAdapters() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (firstAdapter != null) {
                firstAdapter.updateDrafts(aiDraftList);
            }
            if (secondAdapter != null) {
                secondAdapter.updateDrafts(projectList);
            }
            if (thirdAdapter != null) {
                thirdAdapter.updateDrafts(pixelDraftList);
            }
            if (fourthAdapter != null) {
                fourthAdapter.updateDrafts(characterDraftList);
            }
            updateVisibility();
        }
    }

    /**
     * Runs on the main thread after openCharacterDraft, clearing the loading state raised in
     * openProject before the edit screen starts.
     */
    private void launchDraftEdit(Intent intent) {
        if (listener != null) {
            listener.onLoadingChanged(false);
        }
        getContext().startActivity(intent);
    }

    private void onProjectChecked(LoadingDialog dialog, Project project, boolean success) {
        ThreadUtils.runOnMainThread(() -> {
            onExportChecked(dialog, success, project);
        });
    }

    /**
     * On failure it shows a network error toast and the user stays on this page; on success it
     * opens EditActivity with the project's id.
     */
    private void onExportChecked(LoadingDialog dialog, boolean success, Project project) {
        dialog.dismiss();
        if (!success) {
            ToastUtils.show(R.string.network_error);
            return;
        }

        Intent intent = new Intent(getContext(), EditActivity.class);
        intent.putExtra("projectId", project.id);
        getContext().startActivity(intent);
    }

    /**
     * Called from the constructor and after each delete; it returns at once, and the results
     * arrive later through refreshAdapters.
     */
    public void loadData() {
        ThreadUtils.runInBackground(() -> {
            load();
        });
    }
}
