/*
 * Lists saved drafts of one kind, chosen by the "draftType" extra: 0 for NFT editor projects, 1
 * for pixelizer projects, 2 for character drafts grouped by collection, and 3 for three kinds of
 * AI drafts merged into one list. Each onResume reloads the lists on a background thread.
 * refreshPager then rebuilds the ViewPager on the UI thread, with one page for most kinds or one
 * page per collection for kind 2, and for kind 2 also a strip of tabs kept in step with the pager.
 * Opening a draft starts the editor that matches its runtime class. Deleting one reloads the lists
 * and posts event 1006 on EventBus.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.activity.pixelate.ColoringActivity;
import prilaren.com.nft.activity.pixelate.MTSavePreviewActivity;
import prilaren.com.nft.activity.unidream.EditAiAbstractActivity;
import prilaren.com.nft.activity.unidream.GenerativeEditActivity;
import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.pixelate.MTPixelizerProject;
import prilaren.com.nft.bean.unidream.AiAbstractDraft;
import prilaren.com.nft.bean.unidream.AiDreamDraft;
import prilaren.com.nft.bean.unidream.AiDreamProject;
import prilaren.com.nft.bean.unidream.GenerativeProject;
import prilaren.com.nft.databinding.ActivityMtDraftListBinding;
import prilaren.com.nft.dialog.LoadingDialog;
import prilaren.com.nft.dialog.mint.CustomDialog;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.edit.ProjectLoader;
import prilaren.com.nft.config.DataManager;
import prilaren.com.nft.config.PixelateDataManager;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.p5js.AiDreamDraftManager;
import prilaren.com.nft.p5js.AiAbstractDraftManager;
import prilaren.com.nft.p5js.GenerativeManager;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.mint.character.SymbolTextView;
import prilaren.com.nft.view.mint.ProjectDraftView;

import org.greenrobot.eventbus.EventBus;

public class MTDraftListActivity extends BaseActivity {
    private ActivityMtDraftListBinding binding;
    /**
     * Values 0 to 3 select the data source, title and page layout; other values give no title, no
     * data and an immediate exit, because the project list stays empty.
     */
    private int draftType = 0;
    /**
     * Replaced on each load and sorted newest first by update time; an empty list makes
     * refreshPager leave the page.
     */
    private List<BaseProject> projects = new ArrayList<>();
    /**
     * Page views currently attached: added in createPageView and removed in destroyItem.
     */
    private List<ProjectDraftView> pageViews = new ArrayList<>();

    /**
     * Kind 2 only: drafts keyed by symbolIdentifier, each list sorted newest first.
     */
    private Map<String, List<BaseProject>> collectionGroups = new HashMap<>();
    /**
     * Kind 2 only: page index to collection identifier. The keys run from 0 to n-1 without gaps,
     * in the order of the collection short-info list.
     */
    private SparseArray<String> collectionNames = new SparseArray<>();
    /**
     * Tabs in the order they were added, which selectTab treats as page indices.
     */
    private List<SymbolTextView> tabViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtDraftListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        draftType = getIntent().getIntExtra("draftType", 0);
        // The drafts are loaded by onResume, which follows at once.
        setupTitleAndTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateProjectLists(false);
    }

    private void loadProjectsAsync() {
        ThreadUtils.runAsync(this::loadProjects);
    }

    /**
     * The tab strip is hidden here for kinds 0, 1 and 3; for kind 2 its visibility is decided
     * later by buildCollectionTabs.
     */
    private void setupTitleAndTabs() {
        binding.ivBack.setOnClickListener(this::onBackClick);

        if (draftType == 0) {
            binding.tvTitle.setText("NFT Editor");
            binding.tabScrollView.setVisibility(View.GONE);

        } else if (draftType == 1) {
            binding.tvTitle.setText("Pixelizer");
            binding.tabScrollView.setVisibility(View.GONE);

        } else if (draftType == 2) {
            binding.tvTitle.setText("Character Maker");
        } else if (draftType == 3) {
            binding.tvTitle.setText("AI Art Generator");
            binding.tabScrollView.setVisibility(View.GONE);
        }


    }

    private void setupPager() {
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                if (draftType == 2) {
                    // Groups whose identifier is missing from the short-info list have no entry in
                    // collectionNames, so they get no page.
                    return collectionNames.size();
                }
                return 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = createPageView(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                pageViews.remove(object);
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Every page is reported as changed, so the pager creates its pages again instead
                // of reusing old ones.
                return POSITION_NONE;
            }
        };
        binding.viewPager.setAdapter(adapter);
        // setupPager runs on every refresh, so the old listener is removed first; otherwise
        // listeners would pile up and each page change would fire once per earlier refresh.
        binding.viewPager.clearOnPageChangeListeners();
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // false only updates the highlight; moving the pager from here would feed back
                // into this same callback.
                selectTab(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every page shares the open and delete callbacks. Kinds 0, 1 and 3 show the whole projects
     * list on their single page, while kind 2 shows the group for the collection at this position.
     */
    private View createPageView(int position) {
        ProjectDraftView projectDraftView = new ProjectDraftView(this);
        projectDraftView.setCallBack(new ProjectDraftView.ProjectCallback() {
            @Override
            public void onProjectOpen(BaseProject project) {
                openProject(project);
            }

            @Override
            public void onProjectDelete(BaseProject project) {
                confirmDelete(project);
            }
        });
        if (draftType == 0) {
            projectDraftView.setProjectList(projects);
            projectDraftView.setCollectionName("NFT Editor");
        } else if (draftType == 1) {
            projectDraftView.setProjectList(projects);
            projectDraftView.setCollectionName("Pixelizer");
        } else if (draftType == 2) {
            String name = collectionNames.get(position);
            projectDraftView.setProjectList(collectionGroups.get(name));
            projectDraftView.setCollectionName(name);
        } else if (draftType == 3) {
            projectDraftView.setProjectList(projects);
            projectDraftView.setCollectionName("AI Art Generator");
        }
        pageViews.add(projectDraftView);
        return projectDraftView;
    }

    private void buildCollectionTabs() {
        binding.tabContainer.removeAllViews();
        tabViews.clear();

        // The count is taken from collectionGroups, not collectionNames, so it also includes
        // groups that have no page.
        if (collectionGroups.size() <= 1) {
            // no need to render tab
            binding.tabScrollView.setVisibility(View.GONE);
        } else {
            binding.tabScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < collectionNames.size(); i++) {
                int key = collectionNames.keyAt(i);
                String collectionIdentifier = collectionNames.get(key);
                CMCollectionShortInfoItem shortItem = CharacterCollectionManager.getInstance().findShortInfo(collectionIdentifier);
                // A collection without short info gets no tab, so the following tabs shift down by
                // one index.
                if (shortItem != null) {
                    String collectionName = shortItem.collectionName;
                    if (TextUtils.isEmpty(collectionName)) {
                        collectionName = shortItem.collectionIdentifier;
                    }
                    SymbolTextView symbolTextView = new SymbolTextView(this, collectionIdentifier, collectionName, DensityUtils.dp(20.0F));
                    // The loop index is captured so that a tap selects the matching page.
                    int index = i;
                    symbolTextView.setCallBack(name -> onTabSelected(index, name));

                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    binding.tabContainer.addView(symbolTextView, layoutParams);
                    tabViews.add(symbolTextView);
                }
            }
        }
    }

    private void onTabSelected(int index, String name) {
        selectTab(index, true);
    }

    /**
     * Highlights tab index and clears all the others; notify also moves the pager. An index beyond
     * the tab list does nothing, which covers kinds without tabs.
     */
    private void selectTab(int index, boolean notify) {
        if (tabViews.size() <= index) {
            return;
        }
        SymbolTextView selectView = tabViews.get(index);
        for (SymbolTextView view : tabViews) {
            if (view == selectView) {
                view.updateSelection(true);
                scrollTabIntoView(view);
            } else {
                view.updateSelection(false);
            }
        }
        if (notify) {
            binding.viewPager.setCurrentItem(index);
        }
    }

    /**
     * Scrolls the strip so the chosen tab stays between a 45dp left margin and a 42dp right
     * margin.
     */
    private void scrollTabIntoView(SymbolTextView selectView) {
        int[] locations = new int[2];
        selectView.getLocationOnScreen(locations);
        if (locations[0] + selectView.getWidth() > DensityUtils.screenWidth() - DensityUtils.dp(42f)) {
            // Example: if the right limit works out to 1000px and the tab starts at x=950 with a
            // width of 100, dx is 50, so the strip scrolls 50px left. A tab that starts at x=20
            // with a 45dp limit of 120px gives dx=-100, which scrolls right.
            int dx = locations[0] + selectView.getWidth() - (DensityUtils.screenWidth() - DensityUtils.dp(42f));
            binding.tabScrollView.smoothScrollBy(dx, 0);
        } else if (locations[0] < DensityUtils.dp(45f)) {

            int dx = locations[0] - DensityUtils.dp(45f);
            binding.tabScrollView.smoothScrollBy(dx, 0);
        }
    }

    /**
     * Runs on a background thread. Each branch builds a new list and then hands it to the UI
     * thread.
     */
    private void loadProjects() {
        if (draftType == 0) {
            projects = new ArrayList<>(DataManager.getInstance().getProjectList());
            Collections.sort(projects, (o1, o2) -> {
                long t1 = o1.getUpdateTime();
                long t2 = o2.getUpdateTime();
                // t2 comes before t1, so the order is descending and the newest project comes
                // first.
                return Long.compare(t2, t1);
            });
        } else if (draftType == 1) {
            projects = new ArrayList<>(PixelateDataManager.getInstance().getProjects());
            Collections.sort(projects, (o1, o2) -> {
                long t1 = o1.getUpdateTime();
                long t2 = o2.getUpdateTime();
                return Long.compare(t2, t1);
            });
        } else if (draftType == 2) {
            List<BaseProject> cmDrafts = new ArrayList<>(CMDraftManager.getInstance().getDrafts());
            projects = cmDrafts;
            Map<String, List<BaseProject>> groups = new HashMap<>();
            SparseArray<String> names = new SparseArray<>();
            for (BaseProject project : projects) {
                if (!(project instanceof CMDraft)) {
                    continue;
                }
                CMDraft cmDraft = (CMDraft) project;
                String symbolIdentifier = cmDraft.symbolIdentifier;
                // Drafts with no symbolIdentifier stay in projects but join no group, so no page
                // shows them.
                if (TextUtils.isEmpty(symbolIdentifier)) {
                    continue;
                }
                List<BaseProject> list = groups.get(symbolIdentifier);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(cmDraft);

                groups.put(symbolIdentifier, list);
            }

            // Page order follows the short-info list, and only collections that own at least one
            // draft are numbered. Example: short info [X, Y, Z] with drafts only in X and Z gives
            // pages 0→X and 1→Z.
            int index = 0;
            List<CMCollectionShortInfoItem> shortInfoList = CharacterCollectionManager.getInstance().getShortInfoList();
            for (CMCollectionShortInfoItem item : shortInfoList) {
                if (item == null) {
                    continue;
                }
                if (groups.containsKey(item.collectionIdentifier)) {
                    names.put(index, item.collectionIdentifier);
                    index++;
                }
            }

            for (String key : groups.keySet()) {
                List<BaseProject> list = groups.get(key);
                if (list != null) {
                    Collections.sort(list, (o1, o2) -> {
                        long t1 = o1.getUpdateTime();
                        long t2 = o2.getUpdateTime();
                        return Long.compare(t2, t1);
                    });
                }
            }
            // The two maps are swapped in together on the UI thread, so the pager never sees names
            // from one load paired with groups from another.
            runOnUiThread(() -> {
                collectionGroups = groups;
                collectionNames = names;
                refreshPager();
            });
            // Returns here so the shared refreshPager post at the end does not run a second time.
            return;
        } else if (draftType == 3) {
            List<GenerativeProject> p5Projects = GenerativeManager.getInstance().getProjects();
            List<AiAbstractDraft> abstractDrafts = AiAbstractDraftManager.getInstance().getDrafts();
            List<AiDreamDraft> dreamDrafts = AiDreamDraftManager.getInstance().getDrafts();
            List<BaseProject> allDrafts = new ArrayList<>();
            allDrafts.addAll(p5Projects);
            allDrafts.addAll(abstractDrafts);
            allDrafts.addAll(dreamDrafts);
            Collections.sort(allDrafts, (o1, o2) -> Long.compare(o2.getUpdateTime(), o1.getUpdateTime()));
            projects = allDrafts;
            Collections.sort(allDrafts, (o1, o2) -> {
                long t1 = o1.getUpdateTime();
                long t2 = o2.getUpdateTime();
                return Long.compare(t2, t1);
            });
        }

        runOnUiThread(this::refreshPager);
    }

    private void refreshPager() {
        // The load is asynchronous, so the activity may be gone by the time it finishes.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // With no drafts left, for example after the last one is deleted, the page closes.
        if (projects.size() == 0) {
            onBackPressed();
            return;
        }
        setupPager();
        if (draftType == 2) {
            buildCollectionTabs();
        }
        // Highlights the tab for the current page after the rebuild; the pager is not moved.
        selectTab(binding.viewPager.getCurrentItem(), false);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * notifyListener is true only after a deletion. The pages, tabs and lists are rebuilt, and the
     * no-drafts check made, in refreshPager once the load has finished.
     */
    private void updateProjectLists(boolean notifyListener) {
        loadProjectsAsync();
    }

    /**
     * Dispatches on the runtime class, and the order of the checks matters. Anything that matches
     * none of the listed classes is cast to Project, so it must be one or the cast throws.
     */
    private void openProject(BaseProject baseProject) {
        if (baseProject instanceof GenerativeProject) {
            GenerativeProject p5Project = (GenerativeProject) baseProject;
            Intent intent = new Intent(this, GenerativeEditActivity.class);
            intent.putExtra("INPUT_PROJECT_ID", p5Project.projectID);
            startActivity(intent);
        } else if (baseProject instanceof AiDreamDraft) {
            AiDreamDraft dreamDraft = (AiDreamDraft) baseProject;
            Intent intent = new Intent(this, MTSavePreviewActivity.class);
            AiDreamProject project = AiDreamDraftManager.getInstance().loadProject(dreamDraft);
            // If the dream project cannot be loaded, nothing opens and nothing is shown.
            if (project != null) {
                intent.putExtra("imagePath", project.getSrcPath());
                intent.putExtra("fromType", 104);
                startActivity(intent);
            }
        } else if (baseProject instanceof AiAbstractDraft) {
            AiAbstractDraft abstractDraft = (AiAbstractDraft) baseProject;

            Intent intent = new Intent(this, EditAiAbstractActivity.class);
            intent.putExtra("formWork", true);
            intent.putExtra("draft", abstractDraft);
            startActivity(intent);

        } else if (baseProject instanceof MTPixelizerProject) {
            MTPixelizerProject pixelizerProject = (MTPixelizerProject) baseProject;
            PixelateDataManager.getInstance().currentProject = pixelizerProject;
            Intent intent = new Intent(this, ColoringActivity.class);
            startActivity(intent);

        } else if (baseProject instanceof CMDraft) {
            // CMDraft is prepared off the main thread under the loading indicator, then started
            // from openDraftForEdit.
            showLoading();
            ThreadUtils.runAsync(() -> openDraftForEdit(baseProject));


        } else {
            Project project = (Project) baseProject;
            final LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            // The editor opens only after the resource check reports true; false shows a network
            // error. The result is handled on the main thread.
            ProjectLoader.instance.checkResources(project, status -> {
                ThreadUtils.runOnMain(() -> {
                    loadingDialog.dismiss();
                    if (status) {
                        Intent intent = new Intent(this, EditActivity.class);
                        intent.putExtra("projectId", project.id);
                        startActivity(intent);
                    } else {
                        ToastUtils.showMessageRes(R.string.network_error);
                    }
                });
            });
        }
    }

    /**
     * Runs on a background thread. useDraft is called before the edit screen starts, and both the
     * dismiss and the start are posted to the main thread.
     */
    private void openDraftForEdit(BaseProject baseProject) {
        CMDraft draft = (CMDraft) baseProject;
        Intent intent = new Intent(MTDraftListActivity.this, MTEditCombineActivity.class);
        // The draft's own fromType is forwarded, and isHistory=1 is always set.
        intent.putExtra("fromType", draft.fromType);
        intent.putExtra("isHistory", 1);
        CharacterManager.getInstance().useDraft(draft);
        ThreadUtils.runOnMain(()->dismissAndStart(intent));
    }

    private void dismissAndStart(Intent intent) {
        dismissLoading();
        startActivity(intent);
    }

    private void confirmDelete(BaseProject baseProject) {
        CustomDialog customDialog = new CustomDialog(this, "Delete", "Are you sure to delete this project?");
        customDialog.setListener(new CustomDialog.TwoButtonListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {
                final LoadingDialog loadingDialog = new LoadingDialog(MTDraftListActivity.this);
                loadingDialog.show();
                ThreadUtils.runAsync(() -> {
                    // The deletion runs off the main thread. The reload, the dismissal and the
                    // event are posted to the main thread only after it returns.
                    baseProject.deleteProject();
                    ThreadUtils.runOnMain(() -> {
                        // This reload goes through refreshPager, which closes the page if no
                        // drafts remain.
                        updateProjectLists(true);
                        loadingDialog.dismiss();

                        // Posted after the reload has been started, so subscribers are told about
                        // the deletion even though the list is still loading.
                        BaseEvent baseEvent = new BaseEvent(1006);
                        EventBus.getDefault().post(baseEvent);
                    });
                });
            }
        });
        customDialog.show();
    }
}
