/*
 * Builds the bottom editing panel of a character maker: a header row of default property groups
 * and a row of custom property groups, each opening one of five tab panels that list selectable
 * widgets in a grid. setMode should run before setupViews, because setupViews reads the data
 * source and lock flag to choose the first panel, and the data source decides which cache (custom
 * import or collection) supplies custom groups and added widgets. Selecting a group rebuilds the
 * shared adapter and recyclerView fields, which scrollToWidget and the edit-mode toggles then act
 * on. User actions go out through CharacterBottomCallback, and each deletion hands the callback a
 * Runnable that updates the cache and refreshes this panel on the main thread.
 */
package prilaren.com.nft.view.mint.character;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import analytics.EventTracker;
import prilaren.com.nft.bean.charactermaker.CMColorWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMCustomPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMDefaultPropertyGroup;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.batch.CollectionCache;
import prilaren.com.nft.batch.CustomImportCache;
import prilaren.com.nft.databinding.LayoutCharacterBottomPanelBinding;
import prilaren.com.nft.dialog.character.CreatePropertyDialog;
import prilaren.com.nft.dialog.mint.CustomDialog;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.view.ColorPicker.ColorPickerDialog;

/**
 * Inflates its layout in the constructor, so binding is ready before setMode or setupViews are
 * called.
 */
public class CharacterBottomLayout extends RelativeLayout {

    /**
     * The five tab panels, panel0 through panel4; showLayout hides all of them and then shows one,
     * so only one panel is visible at a time.
     */
    private List<RelativeLayout> tabLayouts = new ArrayList<>();
    /**
     * One bar view per default group from CharacterManager.initGroups, in the same order; index 1
     * is the one setupViews clicks to make the first selection.
     */
    private List<DefaultPropertyBarView> typeViews = new ArrayList<>();

    /**
     * Views for the current custom groups; reloadCustomGroups clears and rebuilds them, so any
     * index into this list is only valid until the next reload.
     */
    private List<CustomPropertyGroupView> groupViews = new ArrayList<>();

    /**
     * Custom groups last read from the active cache; reloadCustomGroups never leaves it null, and
     * its size sets the import limit for empty groups in selectCustomGroup.
     */
    private List<CMCustomPropertyGroup> customGroups;
    // 0: custom import data, 1: collection data
    private int dataSource;
    /**
     * While true, the expand icons do nothing and selectFirstGroup does not fall back to the first
     * default group.
     */
    private boolean locked;

    /**
     * The group whose widgets are shown; refreshSelection uses its runtime type, custom or
     * default, to rebuild the right panel.
     */
    private CMPropertyBase curPropertyBase;
    /**
     * Widget last passed to selectWidget; the color picker also starts from its color and reports
     * color changes against it.
     */
    private CMWidgetBase curWidgetBase;

    /**
     * Adapter and list of the panel shown last; showDefaultWidgets and showCustomWidgets replace
     * both, and until one of them runs scrollToWidget does nothing.
     */
    private CharacterListAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Must be set before items in a custom group's list are clicked, since that listener and the
     * color picker callbacks call it without a null check.
     */
    private CharacterBottomCallback callback;


    /**
     * Inflated and attached to this view in the constructor.
     */
    LayoutCharacterBottomPanelBinding binding;

    /**
     * Only read for the collection source, where it makes setupViews also open the second default
     * group.
     */
    private boolean defaultSelectBody;

    /**
     * Used when inflating from XML; delegates with a defStyleAttr of 0.
     */
    public CharacterBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initBinding();
    }

    /**
     * Builds the header views and listeners and picks the first panel. Call it once, after
     * setMode: a second call would add the five tabs and the default group views again.
     */
    public void setupViews() {
        tabLayouts.add(binding.panel0Layout);
        tabLayouts.add(binding.panel1Layout);
        tabLayouts.add(binding.panel2Layout);
        tabLayouts.add(binding.panel3Layout);
        tabLayouts.add(binding.panel4Layout);

        // Each default group gets a bar view whose click selects that group and notifies the
        // callback.
        List<CMDefaultPropertyGroup> groups = CharacterManager.getInstance().initGroups();
        for (int i = 0; i < groups.size(); i++) {
            DefaultPropertyBarView view = new DefaultPropertyBarView(getContext());
            view.setConfigType(groups.get(i));
            binding.headerLayout.addView(view);
            typeViews.add(view);

            // Copied into an effectively final local so each listener keeps its own index.
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDefaultGroup(groups.get(index), true);
                }
            });
        }

        // Builds the custom group row from the cache that setMode picked.
        reloadCustomGroups();


        // Shared by both add icons: asks for a name, creates a custom group with it in the active
        // cache, then rebuilds the row.
        View.OnClickListener addCustomListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                CreatePropertyDialog dialog = new CreatePropertyDialog(getContext());
                // The first listener does nothing; only the second one creates the group.
                dialog.setListeners(new CreatePropertyDialog.CreatePropertyListener() {
                    @Override
                    public void onAccepted() {
                        // nothing
                    }
                }, new CreatePropertyDialog.CreatePropertyListener() {
                    @Override
                    public void onAccepted() {
                        // With the custom import source each creation is also counted: the stored
                        // count goes to EventTracker before it is incremented, so the first
                        // creation reports 0 and stores 1.
                        if (dataSource == 0) {
                            CustomImportCache.getInstance().createPropertyGroup(dialog.getPropertyName());

                            int createTimes = StatusData.getInstance().getUniDreamersCreateTimes();
                            EventTracker.trackUniDreamersPropertyCreateCount(createTimes);
                            StatusData.getInstance().setUniDreamersCreateTimes(createTimes + 1);
                        } else if (dataSource == 1) {
                            CollectionCache.getInstance().createPropertyGroup(dialog.getPropertyName());
                        }

                        // Rebuilds the row so the new group shows up; it is not selected
                        // automatically.
                        reloadCustomGroups();
                    }
                });
                dialog.show();
            }
        };

        binding.addIcon1.setOnClickListener(addCustomListener);

        binding.addIcon2.setOnClickListener(addCustomListener);

        // Switches between the default header and the custom row: hiding the header shows panel0
        // and rebuilds the custom row, showing it hides header2Layout. Ignored while locked.
        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    return;
                }

                if (binding.headerLayout.getVisibility() == VISIBLE) {
                    binding.headerLayout.setVisibility(GONE);
                    showLayout(binding.panel0Layout);
                    reloadCustomGroups();
                } else {
                    binding.headerLayout.setVisibility(VISIBLE);
                    binding.header2Layout.setVisibility(INVISIBLE);
                }
            }
        };

        // When locked, the default header is hidden from the start and panel0 shows the custom
        // row.
        if (locked) {
            binding.headerLayout.setVisibility(GONE);
            showLayout(binding.panel0Layout);
            reloadCustomGroups();
        }

        binding.expandIcon1.setOnClickListener(clickListener);
        binding.expandIcon2.setOnClickListener(clickListener);

        // First selection. Custom import opens the second default group if there is one.
        // Collection shows panel0 and runs the expand listener once; because setMode hid
        // headerLayout, that click makes it visible and hides header2Layout, unless locked. It
        // then opens the second default group if defaultSelectBody is set.
        if (dataSource == 0) {
            if (typeViews.size() > 1) {
                typeViews.get(1).callOnClick();
            }
        } else if (dataSource == 1) {
            showLayout(binding.panel0Layout);
            binding.expandIcon2.callOnClick();

            if (defaultSelectBody) {
                if (typeViews.size() > 1) {
                    typeViews.get(1).callOnClick();
                }
            }
        }
    }

    public void setCallback(CharacterBottomCallback callback) {
        this.callback = callback;
    }

    /**
     * Only takes effect if set before setupViews.
     */
    public void setDefaultSelectBody(boolean defaultSelectBody) {
        this.defaultSelectBody = defaultSelectBody;
    }

    /**
     * Selects the group at index in the list captured when the row was built, and notifies the
     * callback.
     */
    private void onCustomGroupClick(List<CMCustomPropertyGroup> groups, int index, View v) {
        CMCustomPropertyGroup selectedGroup = groups.get(index);

        selectCustomGroup(selectedGroup, true);
    }

    /**
     * Uses the select-all icon's state, which the selection listener turns on only when everything
     * is selected, to decide between clearing the selection and selecting every widget.
     */
    private void onDefaultListToggle(View view) {
        if (binding.selectAllIcon1.isSelected()) {
            adapter.clearSelectedWidgets();
        } else {
            adapter.selectAllWidgets();
        }
    }

    /**
     * Same decision as onDefaultListToggle, driven by the second select-all icon.
     */
    private void onSecondaryListToggle(View view) {
        if (binding.selectAllIcon2.isSelected()) {
            adapter.clearSelectedWidgets();
        } else {
            adapter.selectAllWidgets();
        }
    }

    /**
     * Same decision for a custom group's list, driven by the fourth select-all icon.
     */
    private void onCustomListToggle(View view) {
        if (binding.selectAllIcon4.isSelected()) {
            adapter.clearSelectedWidgets();
        } else {
            adapter.selectAllWidgets();
        }
    }


    /**
     * Turns edit mode on or off for the sub-type list that uses settingIcon1. Turning it off hides
     * the delete and select-all bars. Turning it on resets select-all and installs a selection
     * listener that shows how many widgets are selected and wires up the delete icon.
     */
    private void toggleDefaultPanel(CMDefaultPropertyGroup group, View v) {
        boolean show = !binding.settingIcon1.isSelected();

        binding.settingIcon1.setSelected(show);
        adapter.setEditMode(show, false);

        if (!show) {
            binding.deleteMessage1Layout.setVisibility(INVISIBLE);
            binding.selectAll1Layout.setVisibility(INVISIBLE);
            return;
        }

        binding.selectAll1Layout.setVisibility(VISIBLE);
        binding.selectAllIcon1.setSelected(false);
        binding.selectAllIcon1.setOnClickListener(this::onDefaultListToggle);

        // Rebinds deleteIcon1 on every non-empty selection change; the confirm path reads the
        // adapter's selection again at that moment.
        adapter.setSelectionListener(new CharacterListAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<CMWidgetBase> widgets, boolean selectAll) {
                // An empty selection hides the delete bar and turns the select-all icon off.
                if (widgets.size() == 0) {
                    binding.deleteMessage1Layout.setVisibility(INVISIBLE);
                    binding.selectAllIcon1.setSelected(false);
                } else {
                    binding.deleteMessage1Layout.setVisibility(VISIBLE);
                    binding.deleteHint1.setText(String.valueOf(widgets.size()));
                    binding.selectAllIcon1.setSelected(false);

                    // selectAll only lights the icon here; deletion works the same whether or not
                    // everything is selected.
                    if (selectAll) {
                        binding.selectAllIcon1.setSelected(true);
                    }

                    binding.deleteIcon1.setOnClickListener(view -> {
                        CustomDialog dialog = new CustomDialog(getContext(), "",
                                getContext().getString(R.string.Are_you_sure_to_delete_this));
                        dialog.setListener(new CustomDialog.TwoButtonListener() {
                            @Override
                            public void onNegativeClick() {
                                if (callback != null) {
                                    callback.onDeleteWidgets(group, adapter.getSelectedWidgets(), new Runnable() {
                                        // Removes the adapter's current selection from the active
                                        // cache, then rebuilds the panel through refreshSelection.
                                        void removeDefaultGroup(CMDefaultPropertyGroup group) {
                                            if (dataSource == 0) {
                                                CustomImportCache.getInstance().removeWidgets(group, adapter.getSelectedWidgets());
                                            } else if (dataSource == 1) {
                                                CollectionCache.getInstance().removeWidgets(group, adapter.getSelectedWidgets());
                                            }

                                            refreshSelection();
                                        }

                                        @Override
                                        public void run() {
                                            // Posts the removal to the main thread, so the view
                                            // updates in refreshSelection happen there whatever
                                            // thread the callback runs it on.
                                            ThreadUtils.runOnMainThread(() -> removeDefaultGroup(group));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onPositiveClick() {

                            }
                        });
                        dialog.show();
                    });
                }
            }
        });
    }

    /**
     * Same flow as toggleDefaultPanel for the top-level default list, using settingIcon2 and its
     * second set of bars.
     */
    private void toggleSecondaryPanel(CMDefaultPropertyGroup group, View v) {
        boolean show = !binding.settingIcon2.isSelected();

        binding.settingIcon2.setSelected(show);
        adapter.setEditMode(show, false);

        if (!show) {
            binding.deleteMessage2Layout.setVisibility(INVISIBLE);
            binding.selectAll2Layout.setVisibility(INVISIBLE);
            return;
        }

        binding.selectAll2Layout.setVisibility(VISIBLE);
        binding.selectAllIcon2.setSelected(false);
        binding.selectAllIcon2.setOnClickListener(this::onSecondaryListToggle);

        adapter.setSelectionListener(new CharacterListAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<CMWidgetBase> widgets, boolean selectAll) {
                if (widgets.size() == 0) {
                    binding.deleteMessage2Layout.setVisibility(INVISIBLE);
                    binding.selectAllIcon2.setSelected(false);
                } else {
                    binding.deleteMessage2Layout.setVisibility(VISIBLE);
                    binding.deleteHint2.setText(String.valueOf(widgets.size()));
                    binding.selectAllIcon2.setSelected(false);

                    if (selectAll) {
                        binding.selectAllIcon2.setSelected(true);
                    }

                    binding.deleteIcon2.setOnClickListener(view -> {

                        CustomDialog dialog = new CustomDialog(getContext(), "",
                                getContext().getString(R.string.Are_you_sure_to_delete_this));
                        dialog.setListener(new CustomDialog.TwoButtonListener() {
                            @Override
                            public void onNegativeClick() {
                                if (callback != null) {
                                    callback.onDeleteWidgets(group, adapter.getSelectedWidgets(), new Runnable() {
                                        void removeDefaultGroup(CMDefaultPropertyGroup group) {
                                            if (dataSource == 0) {
                                                CustomImportCache.getInstance().removeWidgets(group, adapter.getSelectedWidgets());
                                            } else if (dataSource == 1) {
                                                CollectionCache.getInstance().removeWidgets(group, adapter.getSelectedWidgets());
                                            }

                                            refreshSelection();
                                        }

                                        @Override
                                        public void run() {
                                            ThreadUtils.runOnMainThread(() -> removeDefaultGroup(group));
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onPositiveClick() {

                            }
                        });
                        dialog.show();
                    });
                }
            }
        });
    }

    /**
     * Edit mode for a custom group's list. Unlike the default panels, confirming with everything
     * selected deletes the whole group through onDeleteProperty instead of only its widgets.
     */
    private void toggleCustomPanel(CMCustomPropertyGroup group, View v) {
        boolean show = !binding.settingIcon4.isSelected();

        binding.settingIcon4.setSelected(show);
        adapter.setEditMode(show, false);

        if (!show) {
            binding.deleteMessage4Layout.setVisibility(INVISIBLE);
            binding.selectAll4Layout.setVisibility(INVISIBLE);
            return;
        }

        binding.selectAll4Layout.setVisibility(VISIBLE);
        binding.selectAllIcon4.setSelected(false);
        binding.selectAllIcon4.setOnClickListener(this::onCustomListToggle);

        adapter.setSelectionListener(new CharacterListAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(List<CMWidgetBase> widgets, boolean selectAll) {
                if (widgets.size() == 0) {
                    binding.deleteMessage4Layout.setVisibility(INVISIBLE);
                    binding.selectAllIcon4.setSelected(false);
                } else {
                    binding.deleteMessage4Layout.setVisibility(VISIBLE);
                    binding.deleteHint4.setText(String.valueOf(widgets.size()));
                    binding.selectAllIcon4.setSelected(false);

                    if (selectAll) {
                        binding.selectAllIcon4.setSelected(true);
                    }

                    binding.deleteIcon4.setOnClickListener(view -> {

                        CustomDialog dialog = new CustomDialog(getContext(), "",
                                getContext().getString(R.string.Are_you_sure_to_delete_this));
                        dialog.setListener(new CustomDialog.TwoButtonListener() {
                            @Override
                            public void onNegativeClick() {
                                if (callback != null) {
                                    // selectAll is the value from the selection change that last
                                    // bound this delete icon.
                                    if (selectAll) {
                                        // to remove the group
                                        callback.onDeleteProperty(group, new Runnable() {
                                            void removeGroup(CMCustomPropertyGroup group) {

                                                if (dataSource == 0) {
                                                    CustomImportCache.getInstance().deletePropertyGroup(group);
                                                } else if (dataSource == 1) {
                                                    CollectionCache.getInstance().deletePropertyGroup(group);
                                                }

                                                // Rebuilds the row before selectFirstGroup, which
                                                // clicks groupViews.get(0) and so needs the fresh
                                                // views.
                                                reloadCustomGroups();

                                                selectFirstGroup();
                                            }

                                            @Override
                                            public void run() {
                                                ThreadUtils.runOnMainThread(() -> removeGroup(group));
                                            }
                                        });
                                    } else {
                                        // to remove the selected widgets
                                        callback.onDeleteWidgets(group, adapter.getSelectedWidgets(), new Runnable() {
                                            void removeWidgets(CMCustomPropertyGroup group) {
                                                if (dataSource == 0) {
                                                    CustomImportCache.getInstance().removeWidgets(group, adapter.getSelectedWidgets());
                                                } else if (dataSource == 1) {
                                                    CollectionCache.getInstance().removeWidgets(group, adapter.getSelectedWidgets());
                                                }

                                                // Rebuilds the group's panel, which also resets edit
                                                // mode through selectCustomGroup.
                                                refreshSelection();
                                                binding.deleteIcon4.setSelected(false);
                                            }

                                            @Override
                                            public void run() {
                                                ThreadUtils.runOnMainThread(() -> removeWidgets(group));
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onPositiveClick() {

                            }
                        });
                        dialog.show();
                    });
                }
            }
        });
    }

    /**
     * Rebuilds the current group's panel from the caches without notifying the callback, then puts
     * back the widget highlight; the deletion paths call it. Does nothing if no group has been
     * selected yet.
     */
    public void refreshSelection() {
        if (curPropertyBase == null) {
            return;
        }

        if (curPropertyBase instanceof CMCustomPropertyGroup) {
            selectCustomGroup((CMCustomPropertyGroup) curPropertyBase, false);
        } else {
            selectDefaultGroup((CMDefaultPropertyGroup) curPropertyBase, false);
        }

        scrollToWidget(curWidgetBase);
    }

    /**
     * Fills a default group's grid: fixed entries first (create new, import, and pick color for
     * the background type only), then custom widgets from the active cache, then built-in ones.
     * Custom import adds every built-in widget, collection only the first. It also shows the
     * matching manager bar when there are custom widgets and makes this list and adapter the
     * current ones.
     */
    private void showDefaultWidgets(boolean secondary, CMDefaultPropertyGroup group, RecyclerView recyclerView) {

        // Turns off item animations, so replacing the list redraws items without animation.
        recyclerView.setItemAnimator(null);

        if (recyclerView.getLayoutManager() == null) {
            // Four columns for sub-type lists and five for top-level ones; set only the first
            // time, so a list keeps the column count it started with.
            GridLayoutManager manager = new GridLayoutManager(getContext(), secondary ? 4 : 5);
            recyclerView.setLayoutManager(manager);
        }

        CharacterListAdapter adapter;
        // Reuses the adapter already on this list, so the widgets and listener set below replace
        // those of earlier calls.
        if (recyclerView.getAdapter() == null) {
            adapter = new CharacterListAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter = (CharacterListAdapter) recyclerView.getAdapter();
        }

        List<CMWidgetBase> globalWidgets = CharacterManager.getInstance().getWidgetsByType(group.type);

        // Sized for the built-in widgets plus up to three fixed entries.
        List<CMWidgetBase> widgets = new ArrayList<>(globalWidgets.size() + 3);

        // "create new" entry
        CMWidgetBase createNewWidget = new CMWidgetBase();
        createNewWidget.type = -1;
        widgets.add(createNewWidget);

        // "import" entry
        CMWidgetBase importWidget = new CMWidgetBase();
        importWidget.type = -2;
        widgets.add(importWidget);

        // "pick color" entry, only for the background type
        if (group.type == CharacterManager.getInstance().getBgType()) {
            CMWidgetBase colorWidget = new CMWidgetBase();
            colorWidget.type = -3;
            widgets.add(colorWidget);
        }

        // Example: a non-background collection group with 2 custom and 8 built-in widgets gives
        // create new, import, the 2 custom widgets and the first built-in one, 5 items, with
        // propertySize 2.
        List<CMWidgetBase> customWidgets;
        int propertySize = 0;
        if (dataSource == 0) {
            customWidgets = CustomImportCache.getInstance().getWidgets(group);
            widgets.addAll(customWidgets);
            widgets.addAll(globalWidgets);
            propertySize = customWidgets.size();
        } else if (dataSource == 1) {
            customWidgets = CollectionCache.getInstance().getWidgets(group);

            widgets.addAll(customWidgets);

            if (globalWidgets.size() > 0) {
                widgets.add(globalWidgets.get(0));
            }

            propertySize = customWidgets.size();
        }

        // does the user reach the property limits?
        boolean isProRequired = isProRequired(group, propertySize);

        // A pro flag on the import entry only; other entries are not changed.
        if (isProRequired) {
            importWidget.pro = 1;
        }

        // Hides both manager bars, then shows only the one for this list when there are custom
        // widgets, with edit mode reset to off: secondary lists use the first bar, top-level lists
        // the second.
        binding.manager1Layout.setVisibility(GONE);
        binding.manager2Layout.setVisibility(GONE);

        if (propertySize > 0) {
            if (secondary) {
                binding.manager1Layout.setVisibility(VISIBLE);
                binding.settingIcon1.setVisibility(VISIBLE);
                binding.deleteMessage1Layout.setVisibility(INVISIBLE);
                binding.settingIcon1.setSelected(false);
                binding.selectAll1Layout.setVisibility(INVISIBLE);
                binding.settingIcon1.setOnClickListener(view -> toggleDefaultPanel(group, view));
            } else {
                binding.manager2Layout.setVisibility(VISIBLE);
                binding.settingIcon2.setVisibility(VISIBLE);
                binding.settingIcon2.setSelected(false);
                binding.deleteMessage2Layout.setVisibility(INVISIBLE);
                binding.selectAll2Layout.setVisibility(INVISIBLE);
                binding.settingIcon2.setOnClickListener(view -> toggleSecondaryPanel(group, view));
            }
        }

        adapter.setWidgets(widgets);
        // Dispatches by entry type: -1 clears the group, -2 goes to import with the pro flag
        // worked out above, -3 opens the color picker, anything else is a normal widget click.
        adapter.setItemClickListener(new CharacterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CMWidgetBase widget, int position, boolean edit) {
                if (callback != null) {
                    if (widget.type == -1) {
                        callback.onClearProperty(group);
                    } else if (widget.type == -2) {
                        callback.onImportClick(group, isProRequired, true);
                    } else if (widget.type == -3) {
                        // Store the original widget
                        CMWidgetBase originalWidget = curWidgetBase;

                        // Starts at the current widget's color if it is a color widget, black
                        // otherwise; Color.parseColor throws IllegalArgumentException if colorStr
                        // is not a color it can parse.
                        int color;
                        if (curWidgetBase instanceof CMColorWidget) {
                            color = Color.parseColor(((CMColorWidget) curWidgetBase).colorStr);
                        } else {
                            color = Color.BLACK;
                        }

                        // The context is cast to Activity, so this panel must sit in an Activity
                        // context for the picker to open.
                        final ColorPickerDialog colorPicker = new ColorPickerDialog
                                .ColorPickerBuilder((Activity) getContext(),
                                color).setAlphaEnabled(true).setPaletteEnabled(false).build();

                        // Live changes report with finished false and confirmation with finished
                        // true, both against curWidgetBase at that moment; cancelling previews the
                        // widget that was current when the picker opened.
                        colorPicker.setCallback(new ColorPickerDialog.ColorPickerCallback() {
                            @Override
                            public void onColorConfirmed(int color) {
                                callback.onColorChanged(group, color, colorPicker.getAlpha(), curWidgetBase, true);
                            }

                            @Override
                            public void onColorCancelled(int color) {
                                callback.onWidgetPreview(group, originalWidget);
                            }

                            @Override
                            public void onColorChanged(int color) {
                                callback.onColorChanged(group, color, colorPicker.getAlpha(), curWidgetBase, false);
                            }
                        });
                        colorPicker.show();
                    } else {
                        callback.onWidgetClick(group, widget, edit);
                    }
                }
            }
        });

        // From here on scrollToWidget and the edit-mode toggles act on this list.
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    /**
     * Fills list4 for a non-empty custom group: an import entry followed by the group's widgets
     * from the active cache, with any highlight cleared first.
     */
    private void showCustomWidgets(CMCustomPropertyGroup group) {
        if (binding.list4.getLayoutManager() == null) {
            GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
            binding.list4.setLayoutManager(manager);
        }

        CharacterListAdapter adapter;
        if (binding.list4.getAdapter() == null) {
            adapter = new CharacterListAdapter();
            binding.list4.setAdapter(adapter);
        } else {
            adapter = (CharacterListAdapter) binding.list4.getAdapter();
        }

        // Stays empty if dataSource is neither 0 nor 1.
        List<CMWidgetBase> widgets = new ArrayList<>();

        if (dataSource == 0) {
            widgets = CustomImportCache.getInstance().getWidgets(group);
        } else if (dataSource == 1) {
            widgets = CollectionCache.getInstance().getWidgets(group);
        }

        List<CMWidgetBase> all = new ArrayList<>();

        // "import" entry
        CMWidgetBase importWidget = new CMWidgetBase();
        importWidget.type = -2;
        all.add(importWidget);

        all.addAll(widgets);

        adapter.setSelectedWidget(null);
        adapter.setWidgets(all);

        // does the user reach the property limits?
        boolean isProRequired = isProRequired(group, widgets.size());
        // Custom groups allow more than default ones before the pro mark: without access, 9
        // widgets gives false and 10 gives true.
        if (isProRequired) {
            importWidget.pro = 1;
        }

        adapter.setItemClickListener(new CharacterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CMWidgetBase widget, int position, boolean edit) {
                // Clicks go straight to the callback; there is no create-new or color entry in
                // this list.
                if (widget.type == -2) {
                    callback.onImportClick(group, isProRequired, true);
                } else {
                    callback.onWidgetClick(group, widget, edit);
                }
            }
        });

        this.recyclerView = binding.list4;
        this.adapter = adapter;
    }

    /**
     * Import button of an empty custom group; it passes false for needNavigation, while the import
     * entries in the lists pass true.
     */
    private void onVipClick(CMCustomPropertyGroup group, boolean isProRequired, View view) {
        if (callback != null) {
            callback.onImportClick(group, isProRequired, false);
        }
    }

    /**
     * Asks for confirmation and then lets the callback delete an empty custom group; when the
     * Runnable runs, the group leaves the active cache, the row is rebuilt and the first group is
     * selected.
     */
    private void deleteCustomGroup(CMCustomPropertyGroup group, View v) {
        CustomDialog dialog = new CustomDialog(getContext(), "",
                getContext().getString(R.string.Are_you_sure_to_delete_this));
        dialog.setListener(new CustomDialog.TwoButtonListener() {
            @Override
            public void onNegativeClick() {
                if (callback != null) {
                    callback.onDeleteProperty(group, new Runnable() {
                        void removeGroup(CMCustomPropertyGroup group) {
                            if (dataSource == 0) {
                                CustomImportCache.getInstance().deletePropertyGroup(group);
                            } else if (dataSource == 1) {
                                CollectionCache.getInstance().deletePropertyGroup(group);
                            }

                            reloadCustomGroups();

                            selectFirstGroup();
                        }

                        @Override
                        public void run() {
                            ThreadUtils.runOnMainThread(() -> removeGroup(group));
                        }
                    });
                }
            }

            @Override
            public void onPositiveClick() {

            }
        });
        dialog.show();
    }

    /**
     * Clicks the first custom group if any remain; otherwise the first default group, unless
     * locked. With neither, the current panel stays as it is.
     */
    private void selectFirstGroup() {
        if (groupViews.size() > 0) {
            groupViews.get(0).callOnClick();
        } else {
            if (typeViews.size() > 0) {
                if (!locked) {
                    typeViews.get(0).callOnClick();
                }
            }
        }
    }

    /**
     * Rebuilds the custom group row from the active cache. For the collection source an empty
     * result also shows header2Layout and panel0, and a non-empty one hides header2Layout. Each
     * view's listener keeps the list and index of this reload.
     */
    private void reloadCustomGroups() {
        binding.headerCustomLayout.removeAllViews();
        groupViews.clear();
        customGroups = new ArrayList<>();

        if (dataSource == 0) {
            customGroups = CustomImportCache.getInstance().getPropertyGroups();
        } else if (dataSource == 1) {
            customGroups = CollectionCache.getInstance().getPropertyGroups();

            if (customGroups == null || customGroups.size() == 0) {
                binding.header2Layout.setVisibility(VISIBLE);
                showLayout(binding.panel0Layout);
            } else {
                binding.header2Layout.setVisibility(INVISIBLE);
            }
        }

        // A null result becomes an empty list, so customGroups.size() in selectCustomGroup never
        // throws.
        if (customGroups == null) {
            customGroups = new ArrayList<>();
        }

        final List<CMCustomPropertyGroup> groups = customGroups;

        for (int i = 0; i < customGroups.size(); i++) {
            CustomPropertyGroupView customGroupView = new CustomPropertyGroupView(getContext());
            customGroupView.setGroup(customGroups.get(i));
            groupViews.add(customGroupView);
            binding.headerCustomLayout.addView(customGroupView);

            final int index = i;
            customGroupView.setOnClickListener(v -> onCustomGroupClick(groups, index, v));
        }
    }

    /**
     * Hides the five tabs and then shows the given layout, which should be one of them for the
     * tabs to stay exclusive.
     */
    private void showLayout(RelativeLayout layout) {
        for (int i = 0; i < tabLayouts.size(); i++) {
            tabLayouts.get(i).setVisibility(GONE);
        }

        layout.setVisibility(VISIBLE);
    }

    /**
     * Turns off the highlight on every default bar view and every custom group view.
     */
    private void clearSelections() {
        for (int i = 0; i < typeViews.size(); i++) {
            typeViews.get(i).setSelected(false);
        }

        for (int i = 0; i < groupViews.size(); i++) {
            groupViews.get(i).setSelected(false);
        }
    }

    /**
     * Takes either a top-level default group or one of its sub-types. The loop finds the bar view
     * that owns it: a direct match gives that bar with sub-index 0, and a match in a bar's
     * sub-type list gives that bar and the sub-type's position. A bar with a single sub-type shows
     * panel2; any other shows panel1 with one view per sub-type and selects the one found.
     */
    private void selectDefaultGroup(CMDefaultPropertyGroup group, boolean notify) {
        curPropertyBase = group;

        clearSelections();

        int index = -1;
        int subIndex = 0;
        CMDefaultPropertyGroup config = null;
        for (int i = 0; i < typeViews.size(); i++) {
            typeViews.get(i).setSelected(false);
            if (typeViews.get(i).configGroup == group) {
                index = i;
                config = group;
                break;
            }
            final List<CMDefaultPropertyGroup> typeList = typeViews.get(i).configGroup.getSubTypeList();
            for (int j = 0; j < typeList.size(); j++) {
                if (typeList.get(j) == group) {
                    index = i;
                    subIndex = j;
                    config = typeViews.get(i).configGroup;
                    break;
                }
            }
        }
        // For a group no bar owns, only curPropertyBase and the cleared highlights change.
        if (index == -1) {
            return;
        }

        typeViews.get(index).setSelected(true);

        // With a single sub-type, list2 shows the bar's own group, while the callback gets the
        // group that was passed in.
        if (config.getSubTypeList().size() == 1) {
            showLayout(binding.panel2Layout);
            showDefaultWidgets(false, config, binding.list2);
            if (notify) {
                if (callback != null) {
                    callback.onPropertySelected(group);
                }
            }
        } else {
            showLayout(binding.panel1Layout);

            // The sub-type views are rebuilt each time, so a child's index is the same as its
            // sub-type index, which selectSubType depends on.
            binding.groupsLayout.removeAllViews();

            for (int i = 0; i < config.getSubTypeList().size(); i++) {
                DefaultPropertyGroupView groupView = new DefaultPropertyGroupView(getContext());
                groupView.setConfigType(config.getSubTypeList().get(i));
                binding.groupsLayout.addView(groupView);
                CMDefaultPropertyGroup finalConfig = config;
                int subIndexTemp = i;
                groupView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectSubType(v, true, finalConfig, subIndexTemp);
                    }
                });
            }

            // Example: choosing the third sub-type of a bar gives subIndex 2, so child 2 lights up
            // and its widgets fill list1.
            selectSubType(binding.groupsLayout.getChildAt(subIndex), notify, config, subIndex);
        }
    }

    /**
     * Lights up v among the sub-type views, fills the four-column list1 with that sub-type's
     * widgets, and if notify is set tells the callback about the sub-type.
     */
    private void selectSubType(View v, boolean notify, CMDefaultPropertyGroup config, int subIndex) {
        for (int i = 0; i < binding.groupsLayout.getChildCount(); i++) {
            if (binding.groupsLayout.getChildAt(i) instanceof DefaultPropertyGroupView) {
                binding.groupsLayout.getChildAt(i).setSelected(false);
            }
        }
        v.setSelected(true);

        showDefaultWidgets(true, config.getSubTypeList().get(subIndex), binding.list1);
        if (notify) {
            if (callback != null) {
                callback.onPropertySelected(config.getSubTypeList().get(subIndex));
            }
        }
    }

    /**
     * Shows an empty custom group on panel3 with an import button and a delete icon, or a
     * non-empty one on panel4 with its widget list and edit mode reset. Only the non-empty case
     * notifies the callback.
     */
    private void selectCustomGroup(CMCustomPropertyGroup group, boolean notify) {
        curPropertyBase = group;

        List<CMWidgetBase> widgets = null;
        if (dataSource == 0) {
            widgets = CustomImportCache.getInstance().getWidgets(group);
        } else if (dataSource == 1) {
            widgets = CollectionCache.getInstance().getWidgets(group);
        }

        clearSelections();


        for (int i = 0; i < groupViews.size(); i++) {
            if (groupViews.get(i).configGroup == group) {
                groupViews.get(i).setSelected(true);
                break;
            }
        }

        // Import rule for an empty group: with access it is always free; without it, free while
        // there are at most 2 custom groups, otherwise marked with the vip icon and treated as
        // pro, e.g. 3 groups gives pro.
        if (widgets == null || widgets.isEmpty()) {
            showLayout(binding.panel3Layout);
            boolean isProRequired = true;

            if (BillingManager2.hasAnyAccess()) {
                binding.importText.setCompoundDrawables(null, null, null, null);
                isProRequired = false;
            } else {
                if (customGroups.size() <= 2) {
                    binding.importText.setCompoundDrawables(null, null, null, null);
                    isProRequired = false;
                } else {
                    Drawable vip = getResources().getDrawable(R.drawable.home_nav_icon_vip);
                    // setCompoundDrawables draws only within bounds already set on the drawable,
                    // so they are set to its minimum size first.
                    vip.setBounds(0, 0, vip.getMinimumWidth(), vip.getMinimumHeight());
                    binding.importText.setCompoundDrawables(vip, null, null, null);
                }
            }

            // Copied into a final local so the lambda can capture it.
            boolean finalIsProRequired = isProRequired;
            binding.importText.setOnClickListener(view -> onVipClick(group, finalIsProRequired, view));

            //  to delete the selected property group
            binding.deleteIcon3.setOnClickListener(view -> deleteCustomGroup(group, view));
        } else {
            showLayout(binding.panel4Layout);
            showCustomWidgets(group);

            binding.settingIcon4.setSelected(false);
            binding.deleteMessage4Layout.setVisibility(INVISIBLE);
            binding.selectAll4Layout.setVisibility(INVISIBLE);
            binding.settingIcon4.setOnClickListener(view -> toggleCustomPanel(group, view));

            if (notify) {
                if (callback != null) {
                    callback.onPropertySelected(group);
                }
            }
        }
    }

    /**
     * Inflates with attachToParent true, so the layout becomes a child of this view without a
     * separate addView.
     */
    private void initBinding() {
        binding =
                LayoutCharacterBottomPanelBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public CMPropertyBase getCurPropertyBase() {
        return curPropertyBase;
    }

    public CMWidgetBase getCurWidgetBase() {
        return curWidgetBase;
    }

    /**
     * Stores the widget. With includeProperty false it only moves the highlight in the current
     * list. Otherwise it opens the widget's group without notifying the callback, custom groups
     * through CharacterStaticManager and default ones by widget type, then highlights it. A null
     * widget with includeProperty true changes only curWidgetBase.
     */
    public void selectWidget(CMWidgetBase widget, boolean includeProperty) {
        curWidgetBase = widget;

        if (!includeProperty) {
            scrollToWidget(widget);
            return;
        }

        if (widget == null) {
            return;
        }

        // type 100 marks a widget that belongs to a custom property group
        if (widget.type == 100) {
            CMPropertyBase owner = CharacterStaticManager.findOwnerProperty(widget);
            selectCustomGroup((CMCustomPropertyGroup) owner, false);
            scrollToWidget(widget);
        } else {
            CMDefaultPropertyGroup group =
                    CharacterManager.getInstance().findGroupByType(widget.type);
            selectDefaultGroup(group, false);
            scrollToWidget(widget);
        }
    }

    /**
     * Clears the highlight but leaves curWidgetBase unchanged.
     */
    public void onWidgetDeselected(CMWidgetBase widget) {
        scrollToWidget(null);
    }

    /**
     * Marks the widget in the current adapter and scrolls to the position the adapter then reports
     * for it; null clears the mark.
     */
    private void scrollToWidget(@Nullable CMWidgetBase widget) {
        if (adapter == null || recyclerView == null) {
            return;
        }

        adapter.setSelectedWidget(widget);

        int position = adapter.getSelectedPosition();
        recyclerView.scrollToPosition(position);
    }

    /**
     * Receives the panel's user actions. For the two delete methods, the cache change and panel
     * refresh happen only if the receiver runs the given Runnable.
     */
    public interface CharacterBottomCallback {
        void onPropertySelected(CMPropertyBase base);

        /**
         * The third argument carries the adapter's edit flag for the click.
         */
        void onWidgetClick(CMPropertyBase owner, CMWidgetBase widget, boolean selectAll);

        void onDeleteProperty(CMPropertyBase base, Runnable deleteAction);

        void onWidgetPreview(CMPropertyBase propertyBase, CMWidgetBase widgetBase);

        /**
         * needNavigation is true from import entries in the lists and false from the empty-group
         * import button.
         */
        void onImportClick(CMPropertyBase owner, boolean isProRequired, boolean needNavigation);

        void onDeleteWidgets(CMPropertyBase owner, List<CMWidgetBase> widgets, Runnable deleteAction);

        void onClearProperty(CMPropertyBase base);

        /**
         * finished is false during live picking and true on confirm; alpha is read from the
         * picker.
         */
        void onColorChanged(CMPropertyBase propertyBase, int color, int alpha, CMWidgetBase widget, boolean finished);
    }

    // ------------------ utils------------------

    private boolean isProRequired(CMPropertyBase property, int propertySize) {
        // With any access, pro is never required. Without it, default groups hit the limit at 5
        // custom widgets and custom groups at 10; any other property type never does.
        if (!BillingManager2.hasAnyAccess()) {
            if (property instanceof CMDefaultPropertyGroup) {
                return propertySize >= 5;
            }
            if (property instanceof CMCustomPropertyGroup) {
                return propertySize >= 10;
            }
        }
        return false;
    }

    /**
     * Stores the data source and lock flag and hides the expand bar; custom import also hides
     * header2Layout, and collection hides the default header. Call it before setupViews, which
     * reads both fields.
     */
    public void setMode(int dataSource, boolean lock) {
        this.dataSource = dataSource;
        this.locked = lock;

        if (this.dataSource == 0) {
            binding.expandLayout.setVisibility(GONE);
            binding.header2Layout.setVisibility(INVISIBLE);
        } else if (this.dataSource == 1) {
            binding.expandLayout.setVisibility(GONE);
            binding.headerLayout.setVisibility(GONE);
        }
    }
}
