/*
 * Sets up a batch of generated characters. It loads property groups and their widgets from one of
 * two caches, shows one widget per group on a combine canvas, and lets the user add, swap, edit,
 * import or delete widgets and set per-group percentages and per-widget weights. The editing state
 * lives in four collections keyed by CMPropertyBase (properties, propertyProbs, propertyPercents,
 * widgetAdjusts), which are handed by reference to the bottom panel and the rarity dialog. The
 * canvas contents live in WidgetManager and are re-rendered from a clone that applies
 * widgetAdjusts. onCreate runs initData on a background thread, then runs setupListeners on the UI
 * thread, which posts layoutViews to size the canvas and build the renderer. Slow work goes
 * through ThreadUtils.runBackground and comes back with runOnUI, usually ending in hideLoading;
 * CharacterBatchGenerate then builds the batch from the same collections for a preview or export
 * screen.
 */
package prilaren.com.nft.activity.mint;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import analytics.EventTracker;

import app.mint.api.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.type.TypeReference;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.dranonix.mintlib.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prilaren.com.nft.activity.BaseActivity;
import prilaren.com.nft.activity.EditActivity;
import prilaren.com.nft.bean.FileItem;
import prilaren.com.nft.bean.Project;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchProperty;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchTask;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseAdjust;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.bean.charactermaker.custom.CMCollection;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.bean.charactermaker.edit.CMEditWorkParam;
import prilaren.com.nft.bean.layers.ImageLayer;
import prilaren.com.nft.databinding.ActivityMtCombineBatchBinding;
import prilaren.com.nft.dialog.character.BatchRarityDialog;
import prilaren.com.nft.dialog.character.CreatePropertyDialog;
import prilaren.com.nft.dialog.character.MtCharacterBatchGenerateDialog;
import prilaren.com.nft.dialog.mint.CustomNoTitleDialog;
import prilaren.com.nft.event.UpdateCharacterListUIEvent;
import prilaren.com.nft.edit.WidgetManager;
import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.batch.CollectionCache;
import prilaren.com.nft.batch.CustomImportCache;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.render2.RenderCore;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.BitmapUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import com.prilaren.utils.FileUtils;
import prilaren.com.nft.view.mint.character.CharacterBatchBottomLayout;
import prilaren.com.nft.view.mint.character.CharacterLayerListLayout;
import prilaren.com.nft.view.mint.combine.MTCombineView;
import prilaren.com.nft.view.mint.combine.WidgetSelectCallback;

import org.greenrobot.eventbus.EventBus;

public class MTCombineBatchActivity extends BaseActivity {
    /**
     * Request code for MtMediaSelectActivity; its result carries imported widget JSON and image
     * items, which onActivityResult handles.
     */
    public static final int REQUEST_CODE_ADD_WIDGET    = 1112;
    public static final int REQUEST_CODE_EDIT_WIDGET   = 1001;  // Edit Activity 返回的 requestCode
    /**
     * Request code for MTImageCropActivity; the cropped image paths it returns are imported into
     * the selected property.
     */
    public static final int REQUEST_CODE_CROP_WIDGET   = 1201;
    // ---- View Binding ----
    private ActivityMtCombineBatchBinding binding;

    // ---- 工程数据 ----
    private CMProjectDetail                       projectDetail;
    /**
     * Identifier of the collection or draft being edited. It is read from the intent and passed to
     * the caches, the renderer and the batch generator.
     */
    private String                                symbolIdentifier;
    /**
     * Widget currently chosen on the canvas or in the layer list. openEditWithBitmaps reads it, so
     * exportSelectedWidget checks it for null first.
     */
    private      CMWidgetBase                     selectedWidget;
    /**
     * Property group the selection belongs to. Imports and edit results go to this group, and
     * applyImportedWidgets stops early when it is null.
     */
    private      CMPropertyBase                   selectedProperty;
    // ---- 画布尺寸 ----
    private int canvasWidth;
    /**
     * Canvas size in pixels. layoutViews sets it to a square that fits the edit container; it
     * stays 0 until then.
     */
    private int canvasHeight;
    // ---- UI 状态 ----
    private boolean panelHidden;
    // ---- 属性 / 概率数据 ----
    private final Map<CMPropertyBase, List<CMWidgetBaseProb>>   propertyProbs   = new HashMap<>();
    /**
     * Like propertyProbs above, these collections are keyed by the CMPropertyBase instances in
     * properties and are handed by reference to the bottom layout and the rarity dialog. Entries
     * are therefore added to or removed from all four together, as addPropertyGroup and
     * removeProperty do.
     */
    private final Map<CMPropertyBase, CMWidgetBaseAdjust>         widgetAdjusts  = new HashMap<>();
    /**
     * Ordered list of groups shown in the bottom panel. At load, custom groups come first and
     * default groups follow; groups created later are inserted at index 0.
     */
    private final List<CMPropertyBase>                            properties     = new ArrayList<>();
    /**
     * Per-group percentage. countCombinations treats 100 as always present and any other non-zero
     * value as also allowing the group to be left out; 0 skips the group and hides its canvas
     * widget.
     */
    private final Map<CMPropertyBase, Integer>                    propertyPercents = new HashMap<>();

    /**
     * Chooses the cache: 0 reads and writes CustomImportCache, and 1 reads and writes
     * CollectionCache. The add and delete cache calls do nothing for any other value.
     */
    private int     collectionType       = 0;
    /**
     * True when the caller opened this screen for a new collection. Back then asks to save or
     * discards the collection, and export posts a list update event.
     */
    private boolean createNewCollection  = false;
    /**
     * Widgets returned as JSON by the media selector. applyImportedWidgets copies them into the
     * selected group and then clears the list.
     */
    private List<CMWidgetBase> importedWidgets = new ArrayList<>();
    /**
     * Deletes the group from the cache chosen by collectionType. It runs on a background thread,
     * through removeGroupAsync, after removeProperty has already updated the in-memory maps, and
     * then refreshes the panels on the UI thread.
     */
    private void removePropertyGroup(CMPropertyBase group) {
        if (collectionType == 0) {
            CustomImportCache.getInstance().deletePropertyGroup((CMCustomPropertyGroup) group);
        } else if (collectionType == 1) {
            CollectionCache.getInstance().deletePropertyGroup((CMCustomPropertyGroup) group);
        }
        ThreadUtils.runOnUI(() -> refreshAfterRemoval());
    }


    // ============================================================
    //  刷新面板
    // ============================================================

    private void refreshPanels() {
        // Called on the UI thread after applyPropertyChange has removed widgets from the cache; it
        // refreshes the weights and the layer list.
        binding.batchBottomLayout.refreshCurrentProbs();
        binding.layerListLayout.refresh();

        // When no group has any widget left, the bottom panel switches to its hidden state, which
        // also hides the save button.
        if (countWidgets() == 0) {
            collapsePanel();
        }
        hideLoading();
    }


    // ============================================================
    //  属性/组操作
    // ============================================================

    /**
     * Removes the given widgets from the property's cache, then refreshes the panels.
     *
     * @param cmPropertyBase the property being modified
     * @param apply          list of widgets to remove
     */
    private void applyPropertyChange(CMPropertyBase cmPropertyBase, List apply) {
        // Runs on a background thread through applyProbsAsync, after applyWidgetProbs has already
        // re-rendered the canvas.
        if (collectionType == 0) {
            CustomImportCache.getInstance().removeWidgets(cmPropertyBase, apply);
        } else if (collectionType == 1) {
            CollectionCache.getInstance().removeWidgets(cmPropertyBase, apply);
        }

        // Views may only be touched on the UI thread, so the refresh is posted there.
        ThreadUtils.runOnUI(() -> refreshPanels());
    }

    private void addPropertyGroup() {
        // Reads the group list from the cache selected by collectionType; any value other than 1
        // uses CustomImportCache.
        List<CMCustomPropertyGroup> customPropertyGroups = null;
        customPropertyGroups = CustomImportCache.getInstance().getPropertyGroups();
        if (collectionType == 1) {
            customPropertyGroups = CollectionCache.getInstance().getPropertyGroups();
        }
        // Looks for the first cached group whose groupIdentifier is not yet in properties, which
        // is the group just created by showAddPropertyDialog, and adds only that group.
        for (CMCustomPropertyGroup g : customPropertyGroups) {
            boolean exists = false;
            Iterator propertyIterator = this.properties.iterator();
            while (true) {
                if (propertyIterator.hasNext()) {
                    if (((CMPropertyBase) propertyIterator.next()).groupIdentifier.equals(g.groupIdentifier)) {
                        exists = true;
                        break;
                    }
                    continue;
                }
                break;
            }
            if (exists) {
                continue;
            }
            // The new group goes to the front with an empty widget list, 100 percent and a default
            // adjustment, so all four collections stay keyed by the same set of groups.
            this.properties.add(0, g);
            this.propertyProbs.put(g, new ArrayList());
            this.propertyPercents.put(g, Integer.valueOf(100));
            this.widgetAdjusts.put(g, new CMWidgetBaseAdjust());
            binding.batchBottomLayout.reloadPages();
            // Stops after one group, so each confirmed dialog adds one page.
            break;
        }
    }

    /**
     * Show dialog to add a new property/group.
     */
    private void showAddPropertyDialog() {
        CreatePropertyDialog dialog = new CreatePropertyDialog(this);
        // The first listener does nothing; only the second listener creates the group.
        dialog.setListeners(new CreatePropertyDialog.CreatePropertyListener() {
            @Override
            public void onAccepted() {

            }
        }, new CreatePropertyDialog.CreatePropertyListener() {
            @Override
            public void onAccepted() {
                // The cache write runs on a background thread. addPropertyGroup has to run
                // afterwards on the UI thread because it reads the new group back from the cache
                // and reloads the pages.
                showLoading();
                ThreadUtils.runBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (collectionType == 0) {
                            CustomImportCache.getInstance().createPropertyGroup(dialog.getPropertyName());
                        } else if (collectionType == 1) {
                            CollectionCache.getInstance().createPropertyGroup(dialog.getPropertyName());
                        }
                        ThreadUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                addPropertyGroup();
                                hideLoading();
                            }
                        });
                    }
                });
            }
        });
        dialog.show();
    }

    private void hideLoadingLater() {
        // Lets background threads and render callbacks dismiss the loading indicator by posting to
        // the UI thread.
        ThreadUtils.runOnUI(this::hideLoading);
    }

    /**
     * Select property by group identifier.
     *
     * @param base the property base to select
     */
    private void selectProperty(CMPropertyBase base) {
        // Matches by groupIdentifier, not by reference, so the stored instance from properties is
        // the one selected. If nothing matches, selectedProperty keeps its previous value.
        Iterator propertyIterator = this.properties.iterator();
        while (true) {
            if (propertyIterator.hasNext()) {
                CMPropertyBase next = (CMPropertyBase) propertyIterator.next();
                if (base.groupIdentifier.equals(next.groupIdentifier)) {
                    this.selectedProperty = next;
                    break;
                }
            } else {
                break;
            }
        }
        // Cleared first, so a group with no widget on the canvas leaves nothing selected in the
        // layer list.
        this.selectedWidget = null;
        Iterator widgetIterator = this.projectDetail.widgets.iterator();
        while (true) {
            if (widgetIterator.hasNext()) {
                CMWidgetBase next = (CMWidgetBase) widgetIterator.next();
                if (next.groupIdentifier.equals(base.groupIdentifier)) {
                    this.selectedWidget = next;
                    break;
                }
            } else {
                break;
            }
        }
        // Binds the adjustment panel to the map's own adjust object; a group without an entry
        // leaves the panel as it was.
        CMWidgetBaseAdjust adjust = this.widgetAdjusts.get(this.selectedProperty);
        if (adjust != null) {
            this.binding.batchAdjustment.bindAdjustment(adjust);
        }
        this.binding.layerListLayout.setCurSelectItem(this.selectedWidget);
    }

    /**
     * Select a widget directly and the property it belongs to.
     *
     * @param cmWidgetBase the widget to select
     */
    private void selectWidget(CMWidgetBase cmWidgetBase) {
        // Works the other way round from selectProperty: the widget is given and its group is
        // looked up by groupIdentifier. Callers such as onWidgetSelected set the layer list
        // selection themselves.
        this.selectedWidget = cmWidgetBase;
        Iterator propertyIterator = this.properties.iterator();
        while (true) {
            if (propertyIterator.hasNext()) {
                CMPropertyBase next = (CMPropertyBase) propertyIterator.next();
                if (cmWidgetBase.groupIdentifier.equals(next.groupIdentifier)) {
                    this.selectedProperty = next;
                    break;
                }
            } else {
                break;
            }
        }
        CMWidgetBaseAdjust adjust = this.widgetAdjusts.get(this.selectedProperty);
        if (adjust != null) {
            this.binding.batchAdjustment.bindAdjustment(adjust);
        }
    }

    /**
     * Refresh after property removal.
     */
    private void refreshAfterRemoval() {
        // Used after a whole group is removed, so the bottom layout reloads its groups rather than
        // only the current page.
        this.binding.layerListLayout.refresh();
        this.binding.batchBottomLayout.reloadGroups();

        if (countWidgets() == 0) {
            collapsePanel();
        }
        hideLoading();
    }




    private void moveLayer(int fromIndex, int toIndex) {
        // Reorders the widget in WidgetManager by layer position and then re-renders the adjusted
        // clone.
        WidgetManager.getInstance().moveWidget(fromIndex, toIndex);
        updateCanvas();
    }

    private void replaceWidget(CMPropertyBase property, CMWidgetBase widget) {
        // The loading indicator stays up until the render completes and refreshCanvasAsync calls
        // hideLoading.
        showLoading();
        try {
            // The chosen widget takes the group's canvas slot. The group's visibility is then
            // reapplied from its percentage, so a group at 0 percent stays hidden.
            WidgetManager.getInstance().insertOrReplaceWidget(property, widget, false);
            toggleGroupEnabled(property);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.selectedWidget = widget;
        this.selectedProperty = property;
        // The canvas is given a clone built with widgetAdjusts applied, not projectDetail itself.
        CMProjectDetail cmProjectDetail = WidgetManager.getInstance().cloneWithAdjustments(this.widgetAdjusts);
        this.binding.combineView.setAdjustProject(cmProjectDetail);
        this.binding.combineView.render(true, () -> refreshCanvasAsync());
    }

    private void applyWidgetProbs(CMPropertyBase key, List<CMWidgetBaseProb> apply) {
        // Handles deleting widgets from a group: apply lists the removed entries, and probs is the
        // live list the bottom layout shows.
        List<CMWidgetBaseProb> probs = this.propertyProbs.get(key);
        if (probs == null) {
            return;
        }
        showLoading();
        // Collects the widgets being removed so they can also be dropped from the canvas and,
        // later, from the cache.
        ArrayList arrayList = new ArrayList();
        if (probs.size() > 0) {
            Iterator it = apply.iterator();
            while (it.hasNext()) {
                CMWidgetBaseProb next = (CMWidgetBaseProb) it.next();
                Iterator probIterator = probs.iterator();
                while (true) {
                    if (!probIterator.hasNext()) {
                        break;
                    }
                    CMWidgetBaseProb existing = (CMWidgetBaseProb) probIterator.next();
                    // Entries are matched by reference, and each applied entry removes at most one
                    // entry from probs. Breaking right after the removal means the iterator is not
                    // used again after the list has changed.
                    if (next.cmWidgetBase == existing.cmWidgetBase) {
                        probs.remove(existing);
                        break;
                    }
                }
                arrayList.add(next.cmWidgetBase);
            }
        }
        // Example: probs [a, b, c] with apply [b] leaves [a, c], so a goes on the canvas for the
        // group. Deleting all three leaves probs empty, and the group's canvas widgets are removed
        // instead.
        if (probs.size() > 0) {
            try {
                WidgetManager.getInstance().insertOrReplaceWidget(key, probs.get(0).cmWidgetBase, false);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            Iterator widgetIterator = arrayList.iterator();
            while (widgetIterator.hasNext()) {
                CMWidgetBase next = (CMWidgetBase) widgetIterator.next();
                // The canvas widget is looked up in WidgetManager by group and identifier and is
                // removed only when it is found.
                CMWidgetBase findByGroupAndIdentifier = WidgetManager.getInstance().findByGroupAndIdentifier(next.groupIdentifier, next.identifier);
                if (findByGroupAndIdentifier != null) {
                    WidgetManager.getInstance().removeWidget(findByGroupAndIdentifier);
                }
            }
        }
        showLoading();
        CMProjectDetail cmProjectDetail = WidgetManager.getInstance().cloneWithAdjustments(this.widgetAdjusts);
        this.binding.combineView.setAdjustProject(cmProjectDetail);
        // After the render, the cache removal runs in the background and the panels refresh
        // afterwards.
        this.binding.combineView.render(true, () -> applyProbsAsync(key, arrayList));
    }

    private void removeProperty(CMPropertyBase base) {
        // Only custom groups can be removed; default groups are ignored.
        if (!(base instanceof CMCustomPropertyGroup)) {
            return;
        }
        CMPropertyBase remove = null;
        // Keeps the last entry whose groupIdentifier matches.
        Iterator<CMPropertyBase> it = this.properties.iterator();
        while (it.hasNext()) {
            CMPropertyBase property = it.next();
            if (property.groupIdentifier.equals(base.groupIdentifier)) {
                remove = property;
            }
        }
        if (remove == null) {
            return;
        }
        showLoading();
        // Removes the first canvas widget that belongs to the group, skipping null widgets and
        // null group ids.
        Iterator<CMWidgetBase> widgetIterator = this.projectDetail.widgets.iterator();
        while (true) {
            if (!widgetIterator.hasNext()) {
                break;
            }
            CMWidgetBase widget = widgetIterator.next();
            if (widget != null) {
                String str = widget.groupIdentifier;
                if (str != null && str.equals(base.groupIdentifier)) {
                    WidgetManager.getInstance().removeWidget(widget);
                    break;
                }
            }
        }
        // The group leaves all four collections before the canvas is rebuilt, so the clone no
        // longer carries its adjustment.
        this.properties.remove(remove);
        this.propertyProbs.remove(remove);
        this.widgetAdjusts.remove(remove);
        this.propertyPercents.remove(remove);
        CMProjectDetail cmProjectDetail = WidgetManager.getInstance().cloneWithAdjustments(this.widgetAdjusts);
        this.binding.combineView.setAdjustProject(cmProjectDetail);
        // The cache deletion follows the render on a background thread and ends with
        // refreshAfterRemoval.
        this.binding.combineView.render(true, () -> removeGroupAsync(base));
    }



    private void openEditWithBitmaps(String path, Bitmap[] bitmapArray) {
        // Runs on the UI thread with the three bitmaps from saveWidgetBitmap; the loading
        // indicator shown by exportSelectedWidget is dismissed first.
        hideLoading();

        // The image saved at path becomes a single-layer project, and its first layer is the one
        // being edited.
        Project project = new Project(path, ImageLayer.class, true);
        CMEditWorkParam editParam = new CMEditWorkParam();
        editParam.fromType = this.collectionType;
        editParam.userImport = this.selectedWidget.userImport;
        editParam.widgetBase = this.selectedWidget;
        editParam.propertyBase = this.selectedProperty;
        editParam.project = project;
        editParam.layerId = project.layers.get(0).id;
        // Slots 0 and 2 go to the editor as the layers below and above the widget. Slot 1 has
        // already been written to path, so it is recycled and the array entries are cleared.
        editParam.bottomBitmap = bitmapArray[0];
        editParam.upBitmap = bitmapArray[2];
        bitmapArray[0] = null;
        bitmapArray[1].recycle();
        bitmapArray[2] = null;

        // The edit parameters travel through the CharacterManager singleton rather than the
        // intent; handleEditResult reads them back.
        CharacterManager.getInstance().setEditParam(editParam);

        Intent intent = new Intent(this, EditActivity.class);
        CMPropertyBase selProp = this.selectedProperty;
        if (selProp != null) {
            // The editor is told whether this group has no remaining slots (a count of zero or
            // less) and whether it is a default group.
            int remaining = CharacterManager.getInstance()
                    .getRemainingSlots(this.collectionType, selProp);
            boolean isDefault = selProp instanceof CMDefaultPropertyGroup;
            intent.putExtra("showVipForCollectionWidgetMax", remaining <= 0);
            intent.putExtra("isDefaultProperty", isDefault);
        }
        // 1001 equals REQUEST_CODE_EDIT_WIDGET, so the result is routed to handleEditResult.
        startActivityForResult(intent, 1001);
    }

    private int countCombinations() {
        // Estimates how many distinct items the current settings allow, capped at 10000. Groups
        // with a null or 0 percent, or with no widgets, are skipped, so when nothing is usable the
        // result stays 1. A group at 100 percent multiplies the result by its widget count; any
        // other percent adds one choice for leaving the group out. Example: group A at 100 percent
        // with 3 widgets and group B at 50 percent with 2 widgets give 3 × (2 + 1) = 9.
        int result = 1;
        Set<CMPropertyBase> keys = this.propertyPercents.keySet();
        Iterator iterator = keys.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            CMPropertyBase next = (CMPropertyBase) iterator.next();
            if (next != null) {
                Integer percent = this.propertyPercents.get(next);
                if (percent != null && percent != 0) {
                    List<CMWidgetBaseProb> probs = this.propertyProbs.get(next);
                    if (probs == null || probs.size() == 0) continue;
                    if (percent == 100) {
                        result *= probs.size();
                        // The loop stops as soon as the product passes 10000. Each factor is at
                        // least 1, so the HashMap key order does not change the capped result.
                        if (result > 10000) {
                            result = 10000;
                            break;
                        }
                    } else {
                        result *= (probs.size() + 1);
                        if (result > 10000) {
                            result = 10000;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    private void removeCollection() {
        // Runs on a background thread from discardAndExit, then leaves the screen on the UI
        // thread.
        Iterator iterator = CharacterCollectionManager.getInstance().getCollectionListCopy().iterator();
        // Only the first collection in the list is checked
        if (iterator.hasNext()) {
            CollectionListItem goToCharacter = (CollectionListItem) iterator.next();
            // The draft is removed only when that entry's symbolIdentifier matches this screen's
            // identifier.
            if (goToCharacter.symbolIdentifier.equals(this.symbolIdentifier)) {
                CharacterCollectionManager.getInstance().removeCollection(goToCharacter);
            }
        }
        ThreadUtils.runOnUI(() -> exitActivity());
    }

    private int countWidgets() {
        // Sums the widget entries of every group, whatever its percentage; the result decides
        // whether the panel should be hidden.
        int total = 0;
        for (CMPropertyBase cmPropertyBase : this.propertyProbs.keySet()) {
            List<CMWidgetBaseProb> probs = this.propertyProbs.get(cmPropertyBase);
            if (probs != null) {
                total += probs.size();
            }
        }
        return total;
    }

    private void startBatchPreview(int batchCount) {
        // Runs in the background while the loading indicator is shown. The generator receives the
        // same map instances this screen edits.
        CMBatchTask cmBatchTask = CharacterBatchGenerate.getInstance().prepareBatch(
                this.symbolIdentifier, this.projectDetail, this.propertyProbs, this.propertyPercents,
                this.widgetAdjusts, batchCount);
        // The preview activity is started from the UI thread.
        ThreadUtils.runOnUI(() -> openPreviewActivity(cmBatchTask));
    }

    private void setupRenderer() {
        // This finish callback covers the first render only: cleanupRender clears it and hides the
        // loading indicator shown since onCreate.
        this.binding.combineView.setRenderFinishCallback(() -> onRenderFinished());
        // The canvas gets the adjusted clone and the plain project, together with the square size
        // computed in layoutViews.
        CMProjectDetail adjusted = WidgetManager.getInstance().cloneWithAdjustments(this.widgetAdjusts);
        this.binding.combineView.setUseProject(adjusted);
        this.binding.combineView.setup(this.projectDetail, this.symbolIdentifier, this.canvasWidth, this.canvasHeight);
        // Canvas tap selection does nothing here; selection comes from the layer list and the
        // bottom layout.
        this.binding.combineView.setCallback(new WidgetSelectCallback() {
            @Override
            public void onWidgetSelected(MTCombineView combineView, CMWidgetBase base) {
            }
        });
    }

    private void onGenerateRequested(int count) {
        // The count picked in MtCharacterBatchGenerateDialog goes through the same validation as a
        // direct generate.
        validateAndGenerate(count);
    }

    private void initData() {
        List<CMCustomPropertyGroup> customGroups;
        List<CMDefaultPropertyGroup> defaultGroups;
        List<CMWidgetBase> collectionDatas;
        // Intent extras: symbolIdentifier names the collection, collectionType picks the cache
        // (default 0), and createNewCollection marks a new collection.
        this.symbolIdentifier = getIntent().getStringExtra("symbolIdentifier");
        this.collectionType = getIntent().getIntExtra("collectionType", 0);
        this.createNewCollection = getIntent().getBooleanExtra("createNewCollection", false);
        CharacterManager.getInstance().startDraft(this.symbolIdentifier, this.collectionType);
        CMCollection loadedCollection = null;

        // Determine whether the collection hides the default widget panel
        boolean hideDefaultWidget = false;
        // Only collections (type 1) can hide the default groups; a missing collection keeps them
        // shown.
        if (this.collectionType == 1) {
            loadedCollection = CollectionCache.getInstance().getCollectionById(this.symbolIdentifier);
            if (loadedCollection != null) {
                hideDefaultWidget = loadedCollection.hideDefaultWidget;
            }
        }

        this.properties.clear();

        if (this.collectionType == 1) {
            customGroups = CollectionCache.getInstance().getPropertyGroups();
        } else {
            customGroups = CustomImportCache.getInstance().getPropertyGroups();
        }
        this.properties.addAll(customGroups);

        int widgetCount = 0;
        // Custom groups offer only static widgets, each starting at weight 100; other widget kinds
        // in the cache are left out.
        for (CMCustomPropertyGroup property : customGroups) {
            List<CMWidgetBase> combinedData = new ArrayList<>();
            if (this.collectionType == 1) {
                combinedData.addAll(CollectionCache.getInstance().getWidgets(property));
            } else {
                combinedData.addAll(CustomImportCache.getInstance().getWidgets(property));
            }
            Log.e("qwe123456", "initData: " + property.groupIdentifier + " size;" + combinedData.size());

            List<CMWidgetBase> staticWidgets = new ArrayList<>();
            for (CMWidgetBase widgetBase : combinedData) {
                if (widgetBase instanceof CMStaticWidget) {
                    staticWidgets.add(widgetBase);
                }
            }
            List<CMWidgetBaseProb> propList = new ArrayList<>();
            for (CMWidgetBase widget : staticWidgets) {
                CMWidgetBaseProb prob = new CMWidgetBaseProb();
                prob.cmWidgetBase = widget;
                prob.weight = 100;
                propList.add(prob);
            }
            widgetCount += propList.size();

            this.propertyProbs.put(property, propList);
            this.widgetAdjusts.put(property, new CMWidgetBaseAdjust());
        }

        // Default groups are appended after the custom ones. Each list holds the cached widgets
        // for the group and, for type 0 only, the static widgets CharacterManager lists for the
        // group's type; every entry starts at weight 100.
        if (!hideDefaultWidget) {
            defaultGroups = CharacterManager.getInstance().getDefaultGroups();
            this.properties.addAll(defaultGroups);
            for (CMDefaultPropertyGroup preset : defaultGroups) {
                List<CMWidgetBaseProb> list = new ArrayList<>();
                List<CMWidgetBase> combinedData = CustomImportCache.getInstance().getWidgets(preset);
                if (this.collectionType == 1) {
                    combinedData = CollectionCache.getInstance().getWidgets(preset);
                }
                Log.e("qwe123456", "initData ex:" + preset.groupIdentifier + " size;" + combinedData.size());
                collectionDatas = CharacterManager.getInstance().getWidgetsByType(preset.type);
                Log.e("qwe123456", "initData: " + preset.groupIdentifier + " size;" + collectionDatas.size());

                List<CMWidgetBase> staticWidgets = new ArrayList<>();
                if (this.collectionType == 0) {
                    for (CMWidgetBase widgetBase : collectionDatas) {
                        if (widgetBase instanceof CMStaticWidget) {
                            staticWidgets.add(widgetBase);
                        }
                    }
                }
                for (CMWidgetBase widget : combinedData) {
                    CMWidgetBaseProb prob = new CMWidgetBaseProb();
                    prob.cmWidgetBase = widget;
                    prob.weight = 100;
                    list.add(prob);
                }
                for (CMWidgetBase widget : staticWidgets) {
                    CMWidgetBaseProb prob = new CMWidgetBaseProb();
                    prob.cmWidgetBase = widget;
                    prob.weight = 100;
                    list.add(prob);
                }
                widgetCount += list.size();
                this.propertyProbs.put(preset, list);
                this.widgetAdjusts.put(preset, new CMWidgetBaseAdjust());
            }
        }

        // With no widget in any group the panel starts hidden, which hides the save button in
        // layoutViews and makes onGenerateClicked return early.
        if (widgetCount == 0) {
            this.panelHidden = true;
        }

        // Every group, custom or default, starts at 100 percent.
        this.propertyPercents.clear();
        for (CMPropertyBase property : this.properties) {
            this.propertyPercents.put(property, 100);
        }

        // The canvas starts from an empty project and receives the first widget of each group, in
        // the order of properties.
        this.projectDetail = new CMProjectDetail();
        this.projectDetail.widgets = new ArrayList<>();
        WidgetManager.getInstance().loadProject(this.projectDetail);
        for (CMPropertyBase property : this.properties) {
            List<CMWidgetBaseProb> list = this.propertyProbs.get(property);
            // Groups with an empty list or a null first widget get no canvas widget.
            if (list != null && list.size() > 0 && list.get(0) != null && list.get(0).cmWidgetBase != null) {
                try {
                    WidgetManager.getInstance().insertOrReplaceWidget(property, list.get(0).cmWidgetBase, false);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }

        // When regenerating from an earlier batch, the saved percentages, adjustments, weights and
        // layer order replace the defaults.
        String regenerateId = getIntent().getStringExtra("regenerateId");
        if (!TextUtils.isEmpty(regenerateId)) {
            List<CMBatchProperty> batchPropertys = CharacterBatchGenerate.getInstance().loadLayerRarity(regenerateId);
            if (batchPropertys != null && batchPropertys.size() > 0) {
                for (CMBatchProperty property : batchPropertys) {
                    // Groups are matched by groupIdentifier because the saved entries are separate
                    // objects. Replacing the value of an existing key is not a structural change,
                    // so putting into the map while iterating its keySet does not throw
                    // ConcurrentModificationException.
                    for (CMPropertyBase propertyBase : this.propertyPercents.keySet()) {
                        if (propertyBase.groupIdentifier.equals(property.groupIdentifier)) {
                            this.propertyPercents.put(propertyBase, property.percent);
                        }
                    }
                    for (CMPropertyBase propertyBase : this.widgetAdjusts.keySet()) {
                        if (propertyBase.groupIdentifier.equals(property.groupIdentifier)) {
                            this.widgetAdjusts.put(propertyBase, property.cmWidgetBaseAdjust);
                        }
                    }
                }
                Map<String, List<CMWidgetBaseProb>> prob = CharacterBatchGenerate.getInstance().loadProbabilities(regenerateId, batchPropertys);
                // Saved weights are copied onto the current entries by widget identifier; widgets
                // missing from either side keep weight 100.
                for (CMPropertyBase propertyBase : this.propertyProbs.keySet()) {
                    for (String str : prob.keySet()) {
                        if (str.equals(propertyBase.groupIdentifier)) {
                            List<CMWidgetBaseProb> props = prob.get(str);
                            List<CMWidgetBaseProb> currentProbs = this.propertyProbs.get(propertyBase);
                            if (props == null || currentProbs == null) {
                                continue;
                            }
                            for (CMWidgetBaseProb result : props) {
                                for (CMWidgetBaseProb currentProb : currentProbs) {
                                    if (result.cmWidgetBase.identifier.equals(currentProb.cmWidgetBase.identifier)) {
                                        currentProb.weight = result.weight;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reorders the canvas widgets so the groups follow the saved order, taking one widget
            // per saved group, with the remaining widgets after them in their current order.
            // Example: saved order [B, A] and canvas [A, B, C] become [B, A, C]; a null saved list
            // leaves the order unchanged.
            List<CMWidgetBase> currentWidgets = this.projectDetail.widgets;
            List<CMWidgetBase> orderedWidgets = new ArrayList<>();
            for (CMBatchProperty property : batchPropertys != null ? batchPropertys : new ArrayList<CMBatchProperty>()) {
                for (CMWidgetBase widget : currentWidgets) {
                    if (widget.groupIdentifier.equals(property.groupIdentifier)) {
                        orderedWidgets.add(widget);
                        break;
                    }
                }
            }
            currentWidgets.removeAll(orderedWidgets);
            orderedWidgets.addAll(currentWidgets);
            this.projectDetail.widgets = orderedWidgets;
            // Layer indices are recalculated after the widget list has been replaced.
            WidgetManager.getInstance().refreshLayerIndices();
        }
    }





    private void setupListeners() {
        // Handles the bottom layout events: adding or deleting a group, importing cutouts,
        // editing, deleting or swapping a widget, opening the rarity dialog and selecting a group.
        this.binding.batchBottomLayout.setCallBack(new CharacterBatchBottomLayout.BottomListener() {
            // Applies the dialog's results, then hides or shows the canvas widgets to match the
            // new percentages.
            private void applyRarity(Map probs, Map percents) {
                applyProbEdits(probs, percents);
                updateWidgetVisibility();
            }

            @Override
            public void onAddProperty() {
                showAddPropertyDialog();
            }

            @Override
            public void onDeleteProperty(CMPropertyBase base) {
                removeProperty(base);
            }

            @Override
            public void onImportCutout() {
                openMediaSelector();
            }

            @Override
            public void onEditWidget(CMPropertyBase property, CMWidgetBase widget) {
                // Edits the currently selected widget; the property and widget passed in are not
                // used.
                exportSelectedWidget();
            }

            @Override
            public void onDeleteWidgets(CMPropertyBase base, List<CMWidgetBaseProb> list) {
                applyWidgetProbs(base, list);
            }

            @Override
            public void onOpenRarity(String identifier) {
                EventTracker.trackRarityOpen();
                // The dialog receives the live maps, and its confirmed values are copied back by
                // applyProbEdits.
                BatchRarityDialog rarityDialog = new BatchRarityDialog(MTCombineBatchActivity.this,
                        propertyProbs, properties, propertyPercents, identifier);
                rarityDialog.setOnConfirmListener((probs, percents) -> applyRarity(probs, percents));
                rarityDialog.show();
            }

            @Override
            public void onChangeWidget(CMPropertyBase property, CMWidgetBase widget) {
                replaceWidget(property, widget);
            }

            @Override
            public void onSelectGroup(CMPropertyBase base) {
                selectProperty(base);
            }
        });
        // The bottom layout shares the same collection instances, so later changes here appear
        // there after a refresh call.
        this.binding.batchBottomLayout.setData(this.propertyProbs, this.properties, this.propertyPercents, this.projectDetail);
        this.binding.batchAdjustment.setCallBack(adjust -> onAdjustChanged(adjust));
        // Posted so that layoutViews runs after editContainer has been laid out and has a width
        // and height.
        this.binding.editContainer.post(() -> layoutViews());
    }

    private void applySelectedWidget(List apply) {
        // Puts the first entry of apply on the canvas for the selected group and applies that
        // group's percentage visibility.
        try {
            WidgetManager.getInstance().insertOrReplaceWidget(this.selectedProperty, ((CMWidgetBaseProb) apply.get(0)).cmWidgetBase, false);
            toggleGroupEnabled(this.selectedProperty);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.selectedWidget = ((CMWidgetBaseProb) apply.get(0)).cmWidgetBase;
        CMProjectDetail adjusted = WidgetManager.getInstance().cloneWithAdjustments(this.widgetAdjusts);
        this.binding.combineView.setAdjustProject(adjusted);
        // The loading indicator is hidden once the render completes; the panels refresh right
        // away.
        this.binding.combineView.render(true, () -> hideLoadingLater());
        this.binding.batchBottomLayout.refreshCurrent();
        this.binding.layerListLayout.refresh();
    }


    private void setupClickListeners() {
        this.binding.backButton.setOnClickListener(view -> onBackClicked(view));
        this.binding.saveButton.setOnClickListener(view -> onGenerateClicked(view));
        this.binding.previewButton.setOnClickListener(view -> onRunClicked(view));
    }

    private void refreshCanvasAsync() {
        // Render callbacks may arrive on another thread, so the UI refresh is posted.
        ThreadUtils.runOnUI(() -> refreshCanvasLayers());
    }

    private void saveWidgetBitmap(CMWidgetBase widget) {
        // Runs on a background thread. renderSplitPosters fills three slots at 1000 × 1000, and
        // slot 1 holds the image that is saved and edited.
        Bitmap[] bitmaps = new Bitmap[3];
        bitmaps[0] = null;
        bitmaps[1] = null;
        bitmaps[2] = null;

        this.binding.combineView.renderSplitPosters(widget, 1000.0f, 1000.0f, bitmaps);
        // A missing slot 1 is reported as low memory; every slot is recycled and the loading
        // indicator is dismissed.
        if (bitmaps[1] == null) {
            ToastUtils.showRes(R.string.Memory_Insufficient);
            BitmapUtils.recycle(bitmaps[0]);
            BitmapUtils.recycle(bitmaps[1]);
            BitmapUtils.recycle(bitmaps[2]);
            hideLoadingLater();
            return;
        }
        // Slot 1 is written to a new file in the tmp directory, and that file becomes the editor's
        // layer image.
        String tmpPath = FileUtils.getDirPath("tmp") + FileUtils.newFileName();
        FileUtils.saveBitmap(bitmaps[1], tmpPath);
        ThreadUtils.runOnUI(() -> openEditWithBitmaps(tmpPath, bitmaps));
    }


    private void applyProbsAsync(CMPropertyBase base, List applyUnderWidgets) {
        ThreadUtils.runBackground(() -> applyPropertyChange(base, applyUnderWidgets));
    }


    /**
     * Validate rarity, then generate the batch.
     *
     * @param batchCount number of files to generate
     */
    private void validateAndGenerate(int batchCount) {
        // A count of 1 is ambiguous, because countCombinations also returns 1 when every group is
        // skipped. The loop confirms that at least one group has a positive percent and a widget.
        if (batchCount == 1) {
            boolean hasContent = false;
            Set<CMPropertyBase> specials = this.propertyPercents.keySet();
            Iterator propertyIterator = specials.iterator();
            while (true) {
                if (!propertyIterator.hasNext()) {
                    break;
                }
                CMPropertyBase property = (CMPropertyBase) propertyIterator.next();
                Integer percent = this.propertyPercents.get(property);
                if (percent != null && percent > 0) {
                    List<CMWidgetBaseProb> prob = this.propertyProbs.get(property);
                    if (prob != null && prob.size() > 0) {
                        hasContent = true;
                    }
                }
            }
            if (!hasContent) {
                ToastUtils.show("Empty Results. Plz check rarity.");
                return;
            }
        }

        // Batch creation runs in the background and ends on the UI thread in openExportActivity.
        showLoading();
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                createBatchTask(batchCount);
            }
        });
    }


    public void discardAndExit() {
        // Deletes the draft collection in the background, then exits.
        showLoading();
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                removeCollection();
            }
        });
    }

    private void removeGroupAsync(CMPropertyBase group) {
        ThreadUtils.runBackground(() -> removePropertyGroup(group));
    }

    /**
     * Start batch run (preview mode).
     */
    private void startBatchRun() {
        // The preview uses every combination up to 100; above that it uses two fifths of them.
        // Example: 250 combinations preview (250 / 5) × 2 = 100 items, and the 10000 cap gives
        // 4000.
        int totalCombinations = countCombinations();
        int batchCount = totalCombinations;

        // Same empty-result check as validateAndGenerate.
        if (totalCombinations == 1) {
            boolean hasContent = false;
            Set keys = this.propertyPercents.keySet();
            Iterator it = keys.iterator();
            while (true) {
                if (it.hasNext()) {
                    CMPropertyBase property = (CMPropertyBase) it.next();
                    Integer percent = this.propertyPercents.get(property);
                    if (percent != null && percent > 0) {
                        List<CMWidgetBaseProb> probList = this.propertyProbs.get(property);
                        if (probList != null && probList.size() > 0) {
                            hasContent = true;
                        }
                    }
                } else {
                    break;
                }
            }
            if (!hasContent) {
                ToastUtils.show("Empty Results. Plz check rarity.");
                return;
            }
        }
        if (totalCombinations > 100) {
            batchCount = (int) ((((float) totalCombinations) / 5.0f) * 2.0f);
        }

        showLoading();
        // Copied into a final local so the anonymous Runnable can capture it.
        int finalCount = batchCount;
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                startBatchPreview(finalCount);
            }
        });
    }




    private void confirmBatchCount() {
        int totalCombinations = countCombinations();
        // Up to 100 combinations are generated in full without asking; above that, the dialog lets
        // the user choose a count.
        if (totalCombinations <= 100) {
            validateAndGenerate(totalCombinations);
        } else {
            MtCharacterBatchGenerateDialog genDialog = new MtCharacterBatchGenerateDialog(this, totalCombinations);
            genDialog.setListener(count -> onGenerateRequested(count));
            genDialog.show();
        }
    }


    /**
     * Apply imported widgets to the selected property.
     *
     * @param imagePaths list of imported image paths
     */
    private void applyImportedWidgets(List imagePaths) {
        // Runs on a background thread from importPaths. Without a selected group nothing is
        // imported and the loading indicator is dismissed.
        if (this.selectedProperty == null) {
            ThreadUtils.runOnUI(this::hideLoading);
            return;
        }

        // Each path becomes a new custom widget in the group; the last flag is true only for the
        // final item.
        for (int i = 0; i < imagePaths.size(); i++) {
            CMWidgetBase cmWidgetBase = CharacterStaticManager.createCustomWidget((String) imagePaths.get(i), false, this.selectedProperty, this.collectionType);
            CharacterStaticManager.attachWidgetForMode(this.selectedProperty, cmWidgetBase, this.collectionType, i == imagePaths.size() - 1);
        }

        // Widgets chosen in the media selector are copied into the group in the same way.
        for (int i = 0; i < this.importedWidgets.size(); i++) {
            CMWidgetBase cmWidgetBase = CharacterStaticManager.copyWidget(this.importedWidgets.get(i), this.selectedProperty, this.collectionType);
            CharacterStaticManager.attachWidgetForMode(this.selectedProperty, cmWidgetBase, this.collectionType, i == this.importedWidgets.size() - 1);
        }

        // Rebuilds the group's weight list from CharacterManager and puts its first widget on the
        // canvas.
        loadWidgetsForProperty();
        this.importedWidgets.clear();
    }



    private void updateCanvas() {
        // Rebuilds the adjusted clone and renders it at once; a null clone leaves the canvas as it
        // is.
        CMProjectDetail cmProjectDetail = WidgetManager.getInstance().cloneWithAdjustments(this.widgetAdjusts);
        if (cmProjectDetail != null) {
            this.binding.combineView.setAdjustProject(cmProjectDetail);
            this.binding.combineView.renderNow();
        }
    }


    /**
     * Render finish callback.
     */
    private void onRenderFinished() {
        // The render may finish off the UI thread, so the cleanup is posted there.
        ThreadUtils.runOnUI(() -> cleanupRender());
    }


    private void updateWidgetVisibility() {
        // For each group that has a widget on the canvas, passes 1 to setVisibilityByGroup when
        // its percent is 0 and 0 when it is positive, the same rule as toggleGroupEnabled. Groups
        // without a canvas widget or without a percent are skipped.
        for (CMPropertyBase property : this.propertyPercents.keySet()) {
            Integer percent = this.propertyPercents.get(property);
            if (percent != null && percent == 0) {
                for (CMWidgetBase widget : this.projectDetail.widgets) {
                    if (widget.groupIdentifier.equals(property.groupIdentifier)) {
                        try {
                            if (false) {
                                throw new CloneNotSupportedException();
                            }
                            WidgetManager.getInstance().setVisibilityByGroup(property, 1);
                            break;
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                continue;
            }
            if (percent != null && percent > 0) {
                for (CMWidgetBase widget : this.projectDetail.widgets) {
                    if (widget.groupIdentifier.equals(property.groupIdentifier)) {
                        try {
                            if (false) {
                                throw new CloneNotSupportedException();
                            }
                            WidgetManager.getInstance().setVisibilityByGroup(property, 0);
                            break;
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }
        // The canvas and the layer list are redrawn once, after all groups have been updated.
        updateCanvas();
        this.binding.layerListLayout.refresh();
        // Re-selects the selected group's widget in the layer list; when several widgets match,
        // the last one stays selected.
        if (this.selectedProperty != null) {
            for (CMWidgetBase widget : this.projectDetail.widgets) {
                if (widget.groupIdentifier.equals(this.selectedProperty.groupIdentifier)) {
                    this.binding.layerListLayout.setCurSelectItem(widget);
                }
            }
        }
    }

    /**
     * Load widgets for selected property after adding a new one.
     */
    private void loadWidgetsForProperty() {
        // Replaces the selected group's list with fresh entries at weight 100, so earlier weight
        // edits for that group are lost. It is called in the background from applyImportedWidgets
        // and from handleEditResult.
        List<CMWidgetBase> datas = CharacterManager.getInstance()
                .getWidgetsForBase(this.selectedProperty, this.collectionType);
        List<CMWidgetBaseProb> list = new ArrayList<>();
        for (CMWidgetBase widget : datas) {
            CMWidgetBaseProb probItem = new CMWidgetBaseProb();
            probItem.cmWidgetBase = widget;
            probItem.weight = 100;
            list.add(probItem);
        }
        this.propertyProbs.put(this.selectedProperty, list);
        // Canvas and view updates go to the UI thread.
        ThreadUtils.runOnUI(() -> applySelectedWidget(list));
    }


    private void onAdjustChanged(CMWidgetBaseAdjust base) {
        // The adjust argument is not used; the canvas is rebuilt from widgetAdjusts.
        updateCanvas();
    }

    private void applyProbEdits(Map<CMPropertyBase, List<CMWidgetBaseProb>> applyProbs,
                                Map<CMPropertyBase, Integer> applyPercents) {
        // Copies weights by position: entry i of the dialog's list goes to entry i of the live
        // list, up to the shorter length. Example: dialog [50, 80] and live [w1, w2, w3] give w1 =
        // 50 and w2 = 80, and w3 is unchanged. Groups missing on either side are skipped.
        Iterator it = applyProbs.keySet().iterator();
        while (true) {
            if (it.hasNext()) {
                CMPropertyBase property = (CMPropertyBase) it.next();
                List<CMWidgetBaseProb> appliedProbs = applyProbs.get(property);
                List<CMWidgetBaseProb> currentProbs = this.propertyProbs.get(property);
                if (appliedProbs == null || currentProbs == null) {
                    continue;
                }
                for (int i = 0; i < appliedProbs.size() && i < currentProbs.size(); i++) {
                    if (!(appliedProbs.get(i) == null || currentProbs.get(i) == null)) {
                        currentProbs.get(i).weight = appliedProbs.get(i).weight;
                    }
                }
            } else {
                break;
            }
        }
        // Non-null percentages overwrite the stored ones; groups not in applyPercents keep their
        // values.
        Iterator percentIterator = applyPercents.keySet().iterator();
        while (true) {
            if (percentIterator.hasNext()) {
                CMPropertyBase property = (CMPropertyBase) percentIterator.next();
                if (property != null) {
                    Integer percent = applyPercents.get(property);
                    if (percent != null) {
                        this.propertyPercents.put(property, percent);
                    }
                } else {
                    continue;
                }
            } else {
                break;
            }
        }
        // The bottom layout redraws its percentage display from the shared map.
        this.binding.batchBottomLayout.applyPercents();
    }

    private void layoutViews() {
        // The canvas is a square whose side is the container width, or the container height when
        // the container is wider than it is tall. Example: a 1080 × 1500 container gives 1080 ×
        // 1080, and 1500 × 1080 also gives 1080 × 1080.
        float containerRatio = (((float) this.binding.editContainer.getWidth()) * 1.0f) / ((float) this.binding.editContainer.getHeight());
        this.canvasWidth = (int) (((float) this.binding.editContainer.getWidth()) / 1.0f);
        this.canvasHeight = (int) (((float) this.canvasWidth) / 1.0f);

        if (containerRatio > 1.0f) {
            this.canvasHeight = this.binding.editContainer.getHeight();
            this.canvasWidth = (int) (((float) this.canvasHeight) * 1.0f);
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.binding.combineView.getLayoutParams();
        lp.width = this.canvasWidth;
        lp.height = this.canvasHeight;
        this.binding.combineView.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams) this.binding.layerListLayout.getLayoutParams();
        // The layer list sits 10dp below the canvas top, and the canvas is centred vertically:
        // with a container height of 1500 and a canvas of 1080, that is 210 px plus 10dp. Its end
        // margin places it 15dp inside the canvas's right edge when the canvas is centred across
        // the screen width.
        lp.topMargin = (int) (DensityUtils.dp2px(10.0f) + (((float) (this.binding.editContainer.getHeight() - this.canvasHeight)) / 2.0f));
        lp.setMarginEnd((int) (((((float) DensityUtils.getScreenWidth()) - ((float) this.canvasWidth)) / 2.0f) + ((float) DensityUtils.dp2px(15.0f))));
        this.binding.layerListLayout.setLayoutParams(lp);

        // The renderer can only be set up once the canvas size is known.
        setupRenderer();
        this.binding.layerListLayout.setProjectDetail(this.projectDetail, this.canvasHeight);
        this.binding.layerListLayout.setHideDelete(true);
        this.binding.layerListLayout.setCallBack(new CharacterLayerListLayout.CallBack() {
            @Override
            public void onWidgetDeleted(CMWidgetBase base) {
            }

            @Override
            public void onWidgetSelected(CMWidgetBase widget, boolean scrollToPosition) {
                MTCombineBatchActivity.this.binding.layerListLayout.setCurSelectItem(widget);
                // Selecting a layer also selects its group page in the bottom layout.
                MTCombineBatchActivity.this.binding.batchBottomLayout.selectGroup(widget.groupIdentifier, true);
                selectWidget(widget);
            }

            @Override
            public void onLayerMoved(int oldPosition, int newPosition) {
                moveLayer(oldPosition, newPosition);
            }
        });
        this.binding.layerListLayout.updateVisibility();
        setupClickListeners();
        // The panel gets its 250dp height when there are widgets; otherwise the save button is
        // hidden.
        if (!this.panelHidden) {
            ViewGroup.LayoutParams bottomLayoutParams = this.binding.batchBottomLayout.getLayoutParams();
            bottomLayoutParams.height = DensityUtils.dp2px(250.0f);
            this.binding.batchBottomLayout.setLayoutParams(bottomLayoutParams);
        } else {
            this.binding.saveButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggle visibility of a property group based on percent.
     *
     * @param property the property to toggle
     */
    private void toggleGroupEnabled(CMPropertyBase property) {
        try {
            if (false) {
                throw new CloneNotSupportedException();
            }
            // A missing percent counts as shown; only an explicit 0 passes 1 to
            // setVisibilityByGroup.
            Integer percent = this.propertyPercents.get(property);
            if (percent != null && percent == 0) {
                WidgetManager.getInstance().setVisibilityByGroup(property, 1);
            } else {
                WidgetManager.getInstance().setVisibilityByGroup(property, 0);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }







    private void handleEditResult() {
        // The edit result arrives through CharacterManager's edit param, not the Intent; nothing
        // happens without it or without a selection.
        if (CharacterManager.getInstance().getEditParam() == null ||
                this.selectedWidget == null ||
                this.selectedProperty == null) {
            return;
        }
        CMWidgetBase newWidget = CharacterManager.getInstance().getEditParam().newWidgetBase;
        // Cleared before use, so the same result is not applied a second time.
        CharacterManager.getInstance().getEditParam().newWidgetBase = null;
        CharacterManager.getInstance().setEditParam(null);

        if (newWidget == null) {
            return;
        }
        // The group's list is rebuilt to include the edited widget, and selectWidget rebinds the
        // adjustment panel.
        loadWidgetsForProperty();
        selectWidget(this.selectedWidget);
    }

    private void exportSelectedWidget() {
        if (this.projectDetail == null || this.selectedWidget == null) {
            return;
        }
        // Looks up the canvas widget for the selected group; nothing happens if the canvas has
        // none.
        CMWidgetBase widget = this.binding.combineView.findWidgetByGroup(this.selectedWidget.groupIdentifier);
        if (widget == null) {
            return;
        }
        showLoading();
        // Rendering and saving run in the background, and openEditWithBitmaps dismisses the
        // loading indicator.
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                saveWidgetBitmap(widget);
            }
        });
    }


    private void onGenerateClicked(View v) {
        // Ignored while the panel is hidden, which is also when the save button is invisible.
        if (this.panelHidden) {
            return;
        }
        EventTracker.trackBatchEditComplete();
        confirmBatchCount();
    }



    private void onRunClicked(View v) {
        startBatchRun();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }



    private void createBatchTask(int batchCount) {
        // Runs in the background after validateAndGenerate.
        CMBatchTask cmBatchTask = CharacterBatchGenerate.getInstance().createBatchTask(
                this.symbolIdentifier, this.projectDetail, this.propertyProbs,
                this.propertyPercents, this.widgetAdjusts, batchCount);
        ThreadUtils.runOnUI(() -> openExportActivity(cmBatchTask));
    }

    /**
     * Exit after the collection has been removed.
     */
    private void exitActivity() {
        // Calls the superclass back handling directly, so the save prompt in onBackPressed is not
        // shown again.
        hideLoading();
        super.onBackPressed();
    }

    /**
     * Clean up render and hide loading.
     */
    private void cleanupRender() {
        // The callback is cleared so the first-render follow-up runs only once, even though later renders
        // reuse the same view.
        this.binding.combineView.setRenderFinishCallback(null);
        this.binding.combineView.resume();
        hideLoading();
    }

    private void openPreviewActivity(CMBatchTask cmBatchTask) {
        // Only the batch's identifier is passed, and this screen stays open.
        Intent intent = new Intent(this, MTCharacterBatchPreviewActivity.class);
        intent.putExtra("batchSymbolIdentifier", cmBatchTask.symbolIdentifier);
        startActivity(intent);
        hideLoading();
    }

    private void openExportActivity(CMBatchTask cmBatchTask) {
        // The export screen receives the batch id plus this collection's id and type; this screen
        // finishes afterwards.
        Intent intent = new Intent(this, MTCombineBatchExportActivity.class);
        intent.putExtra("exportSymbolIdentifier", cmBatchTask.symbolIdentifier);
        intent.putExtra("symbolIdentifier", this.symbolIdentifier);
        intent.putExtra("collectionType", this.collectionType);
        intent.putExtra("isNewBatch", true);
        startActivity(intent);
        // The list UI for a new collection is refreshed through EventBus.
        if (this.createNewCollection) {
            EventBus.getDefault().post(new UpdateCharacterListUIEvent(this.symbolIdentifier));
        }
        hideLoading();
        finish();
    }

    /**
     * Refresh canvas layers.
     */
    private void refreshCanvasLayers() {
        this.binding.batchBottomLayout.applyPercents();
        this.binding.layerListLayout.refreshList();
        hideLoading();
    }

    public void collapsePanel() {
        if (!this.panelHidden) {
            // The target height is the content view height minus 64dp; for example, 2000 px at
            // density 3 gives 2000 - 192 = 1808 px. The save button is hidden and panelHidden is
            // set whether the animation ends or is cancelled.
            int fullHeight = this.binding.contentView.getHeight()
                    - DensityUtils.dp2px(64.0f);

            ViewAnimUtils.animateHeight(this.binding.batchBottomLayout,
                    this.binding.batchBottomLayout.getHeight(), fullHeight, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ViewGroup.LayoutParams lp = MTCombineBatchActivity.this.binding.batchBottomLayout.getLayoutParams();
                            lp.height = fullHeight;
                            MTCombineBatchActivity.this.binding.batchBottomLayout.setLayoutParams(lp);
                            MTCombineBatchActivity.this.binding.saveButton.setVisibility(View.INVISIBLE);
                            MTCombineBatchActivity.this.panelHidden = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            ViewGroup.LayoutParams lp = MTCombineBatchActivity.this.binding.batchBottomLayout.getLayoutParams();
                            lp.height = DensityUtils.dp2px(250.0f);
                            MTCombineBatchActivity.this.binding.batchBottomLayout.setLayoutParams(lp);
                            MTCombineBatchActivity.this.binding.saveButton.setVisibility(View.INVISIBLE);
                            MTCombineBatchActivity.this.panelHidden = true;
                        }
                    });
        }
    }


    /**
     * Open media selector for cutout import.
     */
    public void openMediaSelector() {
        // Opens a multi-select media picker whose result comes back to onActivityResult under
        // REQUEST_CODE_ADD_WIDGET.
        Intent intent = new Intent(this, MtMediaSelectActivity.class);
        intent.putExtra("selectMore", true);
        intent.putExtra("modeType", 1);
        intent.putExtra("showCharacterProject", true);
        intent.putExtra("symbolIdentifier", this.symbolIdentifier);
        intent.putExtra("characterHasGif", false);

        CMPropertyBase property = this.selectedProperty;
        if (property != null) {
            intent.putExtra("cmProperty", property.groupIdentifier);
            CMPropertyBase selected = this.selectedProperty;
            // Custom groups send their display name; default groups send their groupIdentifier as
            // the name.
            if (selected instanceof CMCustomPropertyGroup) {
                intent.putExtra("cmPropertyName", ((CMCustomPropertyGroup) selected).name);
            } else {
                intent.putExtra("cmPropertyName", selected.groupIdentifier);
            }
        }
        startActivityForResult(intent, REQUEST_CODE_ADD_WIDGET);
        EventTracker.trackCmAddCustomCutout();
    }

    /**
     * Imports the given image paths into the selected property in the background.
     *
     * @param imagePaths list of imported image paths
     */
    public void importPaths(List imagePaths) {
        // A null list, such as a crop result without pathList, is ignored. An empty list still
        // imports the widgets held in importedWidgets.
        if (imagePaths == null) {
            return;
        }
        showLoading();

        ThreadUtils.runBackground(() -> applyImportedWidgets(imagePaths));
    }


    /**
     * Expand bottom panel.
     */
    public void expandPanel() {
        if (this.panelHidden) {
            // Restores the 250dp height and shows the save button; ending and cancelling the
            // animation both leave the same final state.
            int targetHeight = DensityUtils.dp2px(250.0f);

            ViewAnimUtils.animateHeight(this.binding.batchBottomLayout,
                    this.binding.batchBottomLayout.getHeight(), targetHeight, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ViewGroup.LayoutParams lp = MTCombineBatchActivity.this.binding.batchBottomLayout.getLayoutParams();
                            lp.height = targetHeight;
                            MTCombineBatchActivity.this.binding.batchBottomLayout.setLayoutParams(lp);
                            MTCombineBatchActivity.this.binding.saveButton.setVisibility(View.VISIBLE);
                            MTCombineBatchActivity.this.panelHidden = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            ViewGroup.LayoutParams lp = MTCombineBatchActivity.this.binding.batchBottomLayout.getLayoutParams();
                            lp.height = targetHeight;
                            MTCombineBatchActivity.this.binding.batchBottomLayout.setLayoutParams(lp);
                            MTCombineBatchActivity.this.binding.saveButton.setVisibility(View.VISIBLE);
                            MTCombineBatchActivity.this.panelHidden = false;
                        }
                    });
        }
    }

    public void saveThumbnail(final ResponseCallback<Bitmap> callback) {
        try {
            // Renders projectDetail at 512 × 512. onStart reports ERROR with a null bitmap, and
            // onResult reports SUCCESS with the image.
            this.binding.combineView.renderDetail(this.projectDetail,
                    (float) 512,
                    (float) 512,
                    new RenderCore.RenderCallback() {
                        @Override
                        public void onStart() {
                            callback.onResult(null, MTResponseBase.ERROR);
                            ToastUtils.show("save cancel");
                        }

                        @Override
                        public void onResult(Bitmap bitmap) {
                            callback.onResult(bitmap, MTResponseBase.SUCCESS);
                        }
                    });
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    // ---- Activity Lifecycle ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the media selector result: widgets arrive as JSON in cmWidgetBaseList, read with
        // Jackson, and images arrive as FileItem JSON in fileItemList, read with fastjson.
        if (requestCode == REQUEST_CODE_ADD_WIDGET) {
            if (resultCode != Activity.RESULT_OK) return;
            EventTracker.trackCutoutImportComplete();

            // Parse imported widgets from JSON
            String widgetListJson = data.getStringExtra("cmWidgetBaseList");
            // Reset for each result; an unreadable or null list leaves it empty.
            this.importedWidgets = new ArrayList<>();
            try {
                List<CMWidgetBase> loaded = JsonUtil.readValue(widgetListJson,
                        new TypeReference<List<CMWidgetBase>>() {
                        });
                if (loaded != null) {
                    this.importedWidgets = loaded;
                }
            } catch (Exception ignored) {
            }

            // Navigate to crop activity if image list is present
            if (!TextUtils.isEmpty(data.getStringExtra("fileItemList"))) {
                String fileItemListJson = data.getStringExtra("fileItemList");
                List<FileItem> fileItems = JSON.parseArray(
                        fileItemListJson, FileItem.class);
                // There are three cases. No images but some widgets imports the widgets only;
                // images go to cropping first, and the crop result imports both; neither shows a
                // toast.
                if (fileItems.size() == 0 && this.importedWidgets.size() > 0) {
                    importPaths(new ArrayList<>());
                    expandPanel();
                } else if (fileItems.size() > 0) {
                    Intent intent = new Intent(this, MTImageCropActivity.class);
                    intent.putExtra("fileItemList", fileItemListJson);
                    startActivityForResult(intent, REQUEST_CODE_CROP_WIDGET);
                } else {
                    ToastUtils.show("You haven't select any widget!");
                }
            } else if (this.importedWidgets != null && this.importedWidgets.size() > 0) {
                importPaths(new ArrayList<>());
                expandPanel();
            }
        } else if (requestCode == REQUEST_CODE_CROP_WIDGET) {
            if (resultCode != Activity.RESULT_OK || data == null) return;
            // importPaths ignores a null list.
            ArrayList<String> paths = data.getStringArrayListExtra("pathList");
            importPaths(paths);
            expandPanel();
        } else if (requestCode == REQUEST_CODE_EDIT_WIDGET) {
            // A cancelled edit clears the shared edit param so it is not read later.
            if (resultCode != Activity.RESULT_OK) {
                CharacterManager.getInstance().setEditParam(null);
            } else {
                handleEditResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A new collection with no widgets is discarded without asking; otherwise the user chooses
        // to save or discard it. Existing collections just go back.
        if (this.createNewCollection) {
            if (this.panelHidden) {
                discardAndExit();
            } else {
                CustomNoTitleDialog dialog = new CustomNoTitleDialog(
                        this, "Save the work as collection?", "Yes", "Cancel");
                dialog.setListener(new CustomNoTitleDialog.NoTitleButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        // The thumbnail renders in the background; a null bitmap skips saving but
                        // the screen still finishes.
                        showLoading();
                        ThreadUtils.runBackground(new Runnable() {
                            @Override
                            public void run() {
                                saveThumbnail(new ResponseCallback<Bitmap>() {
                                    @Override
                                    public void onResult(Bitmap bitmap, MTResponseBase response) {
                                        if (bitmap != null) {
                                            CharacterCollectionManager.getInstance()
                                                    .saveThumbnailBitmap(symbolIdentifier, bitmap);
                                        }
                                        ThreadUtils.runOnUI(() -> finishAfterSave());
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick() {
                        discardAndExit();
                    }

                    private void finishAfterSave() {
                        EventBus.getDefault().post(new UpdateCharacterListUIEvent(symbolIdentifier));
                        // Calls the superclass directly so this override does not run again.
                        MTCombineBatchActivity.super.onBackPressed();
                    }
                });
                dialog.show();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityMtCombineBatchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The loading indicator stays up until the first render finishes and cleanupRender hides
        // it.
        showLoading();
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                // Exceptions from initData are swallowed, so setupListeners still runs with
                // whatever data was loaded.
                try {
                    initData();
                } catch (Exception e) {
                }
                ThreadUtils.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        setupListeners();
                    }
                });
            }
        });

        EventTracker.trackBatchEnterEditPage();
    }
}
