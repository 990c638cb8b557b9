/*
 * Shows a project's weighted widget options in a grid and lets the user open, edit, retry
 * downloads for or batch-select them. setData keeps the full list and derives the imported subset
 * (userImport == 1). showAll and showImportedOnly switch which of the two lists is displayed and
 * whether the adapter is in batch mode. In normal mode position 0 is an "add" tile, and in both
 * modes the last position is a full-width footer. Each PropertyViewHolder remembers the item it
 * last bound, so its click handler can act on that item and report to the BatchPropertyListener.
 */
package prilaren.com.nft.view.mint.character;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mint.api.ResponseCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseProb;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.download.DownloadState;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.ToastUtils;

public class CharacterBatchPropertyAdapt extends RecyclerView.Adapter {
    
    /**
     * Always points at either allList or importedList, never at a copy, so its size drives
     * getItemCount and its weights drive the percentages.
     */
    private List<CMWidgetBaseProb> displayedList = new ArrayList<>();
    private List<CMWidgetBaseProb> importedList = new ArrayList<>();
    private List<CMWidgetBaseProb> allList = new ArrayList<>();
    /**
     * Shared by every holder: bindItem reads it to show the delete mark, and handleItemClick
     * changes it directly.
     */
    private List<CMWidgetBaseProb> selectedList = new ArrayList<>();
    private BatchPropertyListener listener;
    private CMProjectDetail projectDetail;
    /**
     * When true, only imported items are shown, the add tile is dropped, progress bars are hidden,
     * and taps toggle selection instead of opening the widget.
     */
    private boolean inBatchMode = false;
    
    public interface BatchPropertyListener {
        void onWidgetOpened(CMWidgetBase widgetBase);
        void onAddClicked();
        void onPercentClicked();
        void onSelectionChanged(List<CMWidgetBaseProb> selectedList, boolean isSelectedAll);

        void onWidgetEdit(CMWidgetBase widgetBase);
    }
    
    public void clearSelection() {
        selectedList.clear();
        if (listener != null) {
            // The "all selected" flag compares sizes, so after clearing it is true only when there
            // are no imported items at all (0 == 0).
            listener.onSelectionChanged(selectedList, selectedList.size() == importedList.size());
        }
        notifyDataSetChanged();
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public void showImportedOnly() {
        // Selection is dropped on every mode switch, but the listener is not told here, unlike
        // clearSelection.
        selectedList.clear();
        inBatchMode = true;
        displayedList = importedList;
        notifyDataSetChanged();
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public void showAll() {
        selectedList.clear();
        inBatchMode = false;
        displayedList = allList;
        notifyDataSetChanged();
    }
    
    public List<CMWidgetBaseProb> getSelectedWidgets() {
        return selectedList;
    }
    
    @Override
    public int getItemCount() {
        // Normal mode adds two extra positions (add tile first, footer last), batch mode adds only
        // the footer. For example, 3 items give 5 positions (0 add, 1 to 3 items, 4 footer) in
        // normal mode and 4 positions (0 to 2 items, 3 footer) in batch mode.
        int count;
        if (inBatchMode) {
            if (displayedList == null) {
                count = 1;
            } else {
                count = displayedList.size() + 1;
            }
        } else {
            if (displayedList == null) {
                count = 2;
            } else {
                count = displayedList.size() + 2;
            }
        }
        return count;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Layout ids serve as view types, so onCreateViewHolder can inflate the layout straight
        // from the type it receives.
        if (position == getItemCount() - 1) {
            return R.layout.item_mt_character_project_empty;
        }
        return R.layout.item_character_batch_property;
    }
    
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer spans the whole row, and every other cell takes one column.
                    return getItemViewType(position) == R.layout.item_mt_character_project_empty ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The footer holder is not a PropertyViewHolder, so it is never bound.
        if (holder instanceof PropertyViewHolder) {
            PropertyViewHolder viewHolder = (PropertyViewHolder) holder;
            viewHolder.bindItem();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == R.layout.item_mt_character_project_empty) {
            View emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false);
            // The footer's height is forced to 40dp whatever the inflated layout declares.
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(40.0F)));
            // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract and
            // the footer needs no behaviour.
            return new RecyclerView.ViewHolder(emptyView) {};
        }
        
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_character_batch_property, viewGroup, false);
        return new PropertyViewHolder(view);
    }
    
    public void selectAllImported() {
        selectedList.clear();
        // Both lists now have the same size, so the flag sent to the listener is true.
        selectedList.addAll(importedList);
        if (listener != null) {
            listener.onSelectionChanged(selectedList, selectedList.size() == importedList.size());
        }
        notifyDataSetChanged();
    }
    
    public void setListener(BatchPropertyListener listener) {
        this.listener = listener;
    }
    
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<CMWidgetBaseProb> list, CMProjectDetail projectDetail) {
        allList = list;
        displayedList = list;
        this.projectDetail = projectDetail;
        
        // The imported subset is rebuilt as a new list on every call, while selectedList is kept
        // and matched later with contains.
        importedList = new ArrayList<>();
        for (CMWidgetBaseProb prob : list) {
            if (prob.cmWidgetBase != null && prob.cmWidgetBase.userImport == 1) {
                importedList.add(prob);
            }
        }
        
        // This re-applies the current mode, so a data refresh while in batch mode keeps showing
        // only the imported items.
        displayedList = inBatchMode ? importedList : allList;
        notifyDataSetChanged();
    }
    
    class PropertyViewHolder extends RecyclerView.ViewHolder {
        
        private final TextView percentText;
        private final ImageView addButton;
        private final ImageView imageView;
        private ImageView selectButton;
        private ImageView deleteButton;
        private ProgressBar progressBar;
        
        /**
         * prob, widget and hasGroupMatch are written by bindItem and read by the click handlers,
         * so a tap always acts on the item most recently bound to this holder.
         */
        private CMWidgetBaseProb prob;
        /**
         * Holds the ceiling percentage computed in bindItem, stored as a whole number.
         */
        private float progress;
        private CMWidgetBase widget;
        private boolean hasGroupMatch;
        
        public PropertyViewHolder(@NonNull View itemView) {
            super(itemView);
            
            addButton = itemView.findViewById(R.id.iv_btn_add);
            imageView = itemView.findViewById(R.id.iv_image);
            percentText = itemView.findViewById(R.id.tv_percent);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            selectButton = itemView.findViewById(R.id.iv_select);
            progressBar = itemView.findViewById(R.id.progressState);
        }
        
        private void handleItemClick() {
            //批量操作状态，只执行选中/取消选中
            if (inBatchMode) {
                // 只有导入的才能被选中
                if (widget.userImport == 0) {
                    return;
                }
                
                if (selectedList.contains(prob)) {
                    selectedList.remove(prob);
                    // The delete icon doubles as the selection mark and is toggled in place here
                    // rather than through a rebind.
                    deleteButton.setVisibility(View.INVISIBLE);
                } else {
                    selectedList.add(prob);
                    deleteButton.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onSelectionChanged(selectedList, importedList.size() == selectedList.size());
                }
            } else {
                // the holder may be rebound before the download finishes
                CMWidgetBase clickedWidget = widget;
                // A failed download is retried on tap: the state is set to ING and the spinner is
                // shown before the request starts.
                if (clickedWidget.downloadState == DownloadState.FAIL){
                    clickedWidget.downloadState = DownloadState.ING;
                    updateProgressState(clickedWidget);
                    CharacterManager.downloadWidget(widget, new ResponseCallback<Boolean>() {
                        @Override
                        public void onResult(final Boolean success, MTResponseBase responseBase) {
                            // The result is applied on the main thread to the captured widget, and
                            // the view is refreshed only if this holder still shows that widget
                            // after recycling.
                            ThreadUtils.runOnMainThread(() -> {
                                if (success) {
                                    clickedWidget.downloadState = DownloadState.SUCCESS;
                                } else {
                                    clickedWidget.downloadState = DownloadState.FAIL;
                                }
                                if (widget == clickedWidget) {
                                    updateProgressState(clickedWidget);
                                }
                            });
                        }
                    });
                }
                // This also stops the tap that started a retry, because the state is ING at that
                // point, so the widget opens only once it has been downloaded.
                if (widget.downloadState != DownloadState.SUCCESS) {
                    return;
                }

                //点击带小圆点的可编辑
                if (hasGroupMatch && listener != null) {
                    listener.onWidgetEdit(widget);
                    return;
                }
                // 检查如果要打开预览框，导入类的必须资源不为空
                if (widget.userImport == 1) {
                    CMPropertyBase propertyBase = CharacterStaticManager.findOwnerProperty(widget);
                    if (propertyBase != null && widget.getResNameList().size() > 0) {
                        String fullResName = CharacterStaticManager.getWidgetResDir(widget, CMDraftManager.getInstance().getFromType()) + "/" + widget.getResNameList().get(0);
                        if (!new File(fullResName).exists()) {
                            ToastUtils.show(R.string.Property_not_found);
                            return;
                        }
                    } else {
                        ToastUtils.show(R.string.Property_not_found);
                        return;
                    }
                }
                
                if (listener != null) {
                    listener.onWidgetOpened(widget);
                }
            }
        }

        private void onAddClick(View view) {
            if (listener != null) {
                listener.onAddClicked();
            }
        }

        private void onPercentClick(View view) {
            if (listener != null) {
                listener.onPercentClicked();
            }
        }

        private void onRootClick(View view) {
            handleItemClick();
        }
        
        private void loadThumbnail() {
            RoundedCorners multiTransformation =
                    new RoundedCorners(DensityUtils.dpToPx(5.0F));
            RequestOptions options = RequestOptions.bitmapTransform(multiTransformation);
            
            String loadPath;
            // Imported thumbnails are loaded from the widget's resource directory on disk, and the
            // image is cleared when no owner property is found.
            if (widget.userImport == 1) {
                CMPropertyBase propertyBase = CharacterStaticManager.findOwnerProperty(widget);
                if (propertyBase != null) {
                    loadPath = CharacterStaticManager.getWidgetResDir(widget, CMDraftManager.getInstance().getFromType()) + "/" + widget.thumbnail;
                    Glide.with(itemView.getContext())
                            .load(loadPath)
                            .apply(options)
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(multiTransformation)).into(imageView);
                } else {
                    Glide.with(itemView.getContext()).clear(imageView);
                }
            } else {
                CMPropertyBase propertyBase = CharacterStaticManager.findOwnerProperty(widget);
                if (propertyBase != null) {
                    // For built-in widgets the path is
                    // charactermaker/<symbolIdentifier>/thumb/<thumbnail>. If that asset is
                    // packaged it is loaded through the android_asset URI, and otherwise the path
                    // is passed through ParamCodec.decodeParam and loaded from the result.
                    loadPath = "charactermaker/" + propertyBase.symbolIdentifier + "/thumb"
                            + "/" + widget.thumbnail;
                    if (AssetUtils.assetExists(itemView.getContext(), loadPath)) {
                        loadPath = "file:///android_asset/" + loadPath;
                    } else {
                            loadPath = ParamCodec.decodeParam(loadPath);

                    }
                } else {
                    // With no owner property an empty path is handed to Glide.
                    loadPath = "";
                }

                Glide.with(itemView.getContext())
                        .load(loadPath)
                        .apply(options)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(multiTransformation)).into(imageView);
            }
        }
        
        private void updateProgressState(CMWidgetBase widgetBase) {
            // FAIL and ING both show the bar and are told apart by its selected state. Any other
            // state leaves the bar's visibility unchanged from the previous bind.
            if (widgetBase.downloadState == DownloadState.SUCCESS || inBatchMode) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (widgetBase.downloadState == DownloadState.FAIL) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setSelected(false);
                } else if (widgetBase.downloadState == DownloadState.ING) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setSelected(true);
                }
            }
        }
        
        public void bindItem() {
            // The adapter position is read here instead of the index passed to onBindViewHolder.
            // In normal mode position 0 is the add tile, so data indices are shifted down by one.
            int position = getAdapterPosition();
            if (position == 0 && !inBatchMode) {
                percentText.setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                addButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
                selectButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);

                itemView.setOnClickListener((v) -> onAddClick(v));
                return;
            }
            
            int dataPosition = position;
            if (!inBatchMode) {
                dataPosition = position - 1;
            }
            if (dataPosition >= 0 && dataPosition < displayedList.size()) {
                prob = displayedList.get(dataPosition);
                // A null entry gets a blank, non-clickable cell, and widget is cleared so later
                // taps cannot act on stale data.
                if (prob == null || prob.cmWidgetBase == null) {
                    widget = null;
                    percentText.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                    addButton.setVisibility(View.INVISIBLE);
                    deleteButton.setVisibility(View.INVISIBLE);
                    selectButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    itemView.setOnClickListener(null);
                    return;
                }
                widget = prob.cmWidgetBase;
                // The download state is refreshed before the progress bar is updated, so a
                // recycled cell shows the current state.
                CharacterManager.getInstance().refreshDownloadState(widget);
                updateProgressState(widget);

                // The percentage is the item's share of the total weight of the displayed list,
                // rounded up. For example, weights 1, 2 and 3 give 17%, 34% and 50%, because 16.67
                // and 33.33 round up, so the shown values can add up to more than 100.
                int totalWeight = 0;
                for (CMWidgetBaseProb v : displayedList) {
                    totalWeight += v.weight;
                }
                progress = (int)Math.ceil(1.0f * prob.weight/totalWeight * 100.0f);
                percentText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.INVISIBLE);

                loadThumbnail();
                percentText.setText((int) progress + "%");
                percentText.setOnClickListener((v) -> onPercentClick(v));
                
                // The delete and select marks are reset on every bind because holders are reused
                // across items.
                deleteButton.setVisibility(View.INVISIBLE);

                if (selectedList.contains(prob) && inBatchMode) {
                    deleteButton.setVisibility(View.VISIBLE);
                }
                
                selectButton.setVisibility(View.INVISIBLE);
                hasGroupMatch = false;
                // The select badge and edit-on-tap are turned on only in normal mode, when the
                // project already contains a widget with the same group identifier and identifier.
                if (!inBatchMode && projectDetail != null && projectDetail.widgets != null) {
                    for (CMWidgetBase w: projectDetail.widgets) {
                        if (w.groupIdentifier.equals(widget.groupIdentifier)
                                && w.identifier.equals(widget.identifier)) {
                            selectButton.setVisibility(View.VISIBLE);
                            hasGroupMatch = true;
                            break;
                        }
                    }
                }

                itemView.setOnClickListener((v) -> onRootClick(v));
            }
        }
    }

}
