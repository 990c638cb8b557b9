/*
 * RecyclerView adapter for the character maker's widget picker. It keeps the full widget list, the
 * user-imported subset (userImport == 1) and whichever of the two is on screen; setWidgets loads
 * data and setEditMode switches between them. Entries of type -1, -2 or -3 are drawn by
 * ToolViewHolder as fixed tool icons, all others by ViewHolder with a thumbnail, download progress
 * and a pro badge. Outside edit mode a tap selects one widget, tracked by identity in
 * selectedWidget, after pro checks and download retries. In edit mode, taps toggle user widgets in
 * selectedWidgets and report that set to SelectionListener.
 */
package prilaren.com.nft.view.mint.character;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.mint.api.ResponseCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.request.http.MTResponseBase;
import com.dranonix.nft.R;
import com.prilaren.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.bean.charactermaker.CMAnimatedWidget;
import prilaren.com.nft.bean.charactermaker.CMColorWidget;
import prilaren.com.nft.bean.charactermaker.CMStaticWidget;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.bean.charactermaker.custom.CMPropertyBase;
import prilaren.com.nft.databinding.ItemCharacterListBinding;
import prilaren.com.nft.databinding.ItemCharacterListToolBinding;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.codec.ParamCodec;
import prilaren.com.nft.batch.CMDraftManager;
import prilaren.com.nft.batch.CharacterManager;
import prilaren.com.nft.batch.CharacterStaticManager;
import prilaren.com.nft.utils.AssetUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ThreadUtils;
import prilaren.com.nft.utils.download.DownloadState;

public class CharacterListAdapter extends RecyclerView.Adapter {

    // 选中的部件
    private CMWidgetBase selectedWidget;
    // 当前显示的列表
    private List<CMWidgetBase> displayedWidgets;
    // 所有资源列表
    private List<CMWidgetBase> allWidgets;
    // 用户部件
    private List<CMWidgetBase> userWidgets;

    /**
     * Multi-selection for edit mode, filled from userWidgets or by taps on user-imported rows;
     * every setEditMode call empties it.
     */
    private List<CMWidgetBase> selectedWidgets = new ArrayList<>();

    private boolean editMode = false;

    private OnItemClickListener itemClickListener;

    private SelectionListener selectionListener;

    @Override
    public int getItemViewType(int position) {
        // Tool types map to view type 2 and everything else, including a null entry, to 0;
        // onCreateViewHolder and the bind dispatch rely on exactly these two values.
        CMWidgetBase widget = displayedWidgets.get(position);
        if (widget == null) {
            return 0;
        }
        switch (widget.type) {
            case -1://none item
                return 2;
            case -2://add
                return 2;
            case -3://color
                return 2;
            default:
                return 0;
        }
    }

    public void clearSelectedWidgets() {
        if (editMode) {
            this.selectedWidgets.clear();

            if(selectionListener != null) {
                // first is true when the selection covers every user widget, e.g. 3 of 3 selected;
                // after a clear it is true only when there are no user widgets at all (0 == 0).
                boolean first = userWidgets.size() == selectedWidgets.size();
                selectionListener.onSelectionChanged(selectedWidgets, first);
            }

            notifyDataSetChanged();
        }
    }

    public List<CMWidgetBase> getSelectedWidgets() {
        return selectedWidgets;
    }

    public int getSelectedPosition() {
        // Returns 0 when nothing is selected, and -1 when the selected widget is not in the
        // displayed list, since indexOf finds no match.
        return this.selectedWidget == null ? 0 : displayedWidgets.indexOf(this.selectedWidget);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds rows through the payload overload below, which does not call this
        // one; this version only logs.
        Logger.log("CharacterListAdapter", "onBindViewHolder: 1");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {//tool
            ItemCharacterListToolBinding binding = ItemCharacterListToolBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ToolViewHolder(binding.getRoot(), binding);
        } else {

            ItemCharacterListBinding binding = ItemCharacterListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(binding.getRoot(), binding);
        }
    }

    public void selectAllWidgets() {
        if (editMode) {
            // Skips widgets already in the selection, so repeated calls add no duplicates.
            for (CMWidgetBase userWidget : userWidgets) {
                if (!selectedWidgets.contains(userWidget)) {
                    selectedWidgets.add(userWidget);
                }
            }

            if(selectionListener != null) {
                boolean first = userWidgets.size() == selectedWidgets.size();
                selectionListener.onSelectionChanged(selectedWidgets, first);
            }

            notifyDataSetChanged();
        }
    }

    public void setWidgets(List<CMWidgetBase> widgets) {
        // The caller's list object is kept rather than copied, and it serves as both the displayed
        // and the full list, so setEditMode's insert and remove act on it directly.
        this.displayedWidgets = widgets;
        this.allWidgets = widgets;
        userWidgets = new ArrayList<>();
        for (CMWidgetBase widget : widgets) {
            if (widget.userImport == 1) {
                userWidgets.add(widget);
            }
        }

        // An existing selection survives a reload even if that widget is absent from the new list;
        // only an empty selection defaults to the first entry.
        if (this.selectedWidget == null && widgets.size() > 0) {
            this.selectedWidget = widgets.get(0);
        }

        // Loading data always leaves edit mode, but does not clear selectedWidgets.
        editMode = false;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode, boolean setAdd) {
        this.editMode = editMode;
        // Every mode change, even to the same mode, starts with an empty multi-selection and fires
        // no SelectionListener event.
        this.selectedWidgets.clear();

        // Only with setAdd. Entering edit mode drops a leading add placeholder (type -2). Leaving
        // it inserts one at index 0 of the full list unless one is already there. These edits
        // happen before the switch below.
        if (setAdd) {
            if (editMode && displayedWidgets.size() > 0 && displayedWidgets.get(0).type == -2) {
                displayedWidgets.remove(0);
            }

            if (!editMode && (allWidgets.size() == 0 || (allWidgets.size() > 0 && allWidgets.get(0).type != -2))) {
                CMWidgetBase addItem = new CMWidgetBase();
                addItem.type = -2;
                allWidgets.add(0, addItem);
            }
        }

        // Edit mode shows only userWidgets, so tool entries and built-in widgets leave the list
        // until edit mode ends.
        if(editMode) {
            displayedWidgets = userWidgets;
        }else {
            displayedWidgets = allWidgets;
        }
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return displayedWidgets == null ? 0 : displayedWidgets.size();
    }

    public void setSelectedWidget(CMWidgetBase widget) {
        // Identity check: passing the instance that is already selected redraws nothing.
        if (widget == this.selectedWidget) {
            return;
        }
        // The old position is read before selectedWidget changes, so that row can be redrawn
        // without its frame.
        int lastPosition = getSelectedPosition();
        // Lookup order: the same instance in the displayed list, then the first entry with an
        // equal non-null identifier, and for null the first entry. If no identifier matches, the
        // old selection stays.
        if (displayedWidgets.contains(widget)) {
            this.selectedWidget = widget;
        } else if (widget != null) {
            for (int i = 0; i < displayedWidgets.size(); i++) {
                if (displayedWidgets.get(i).identifier != null && displayedWidgets.get(i).identifier.equals(widget.identifier)) {
                    this.selectedWidget = displayedWidgets.get(i);
                    break;
                }
            }
        } else {
            this.selectedWidget = displayedWidgets.get(0);
        }
        notifyItemChanged(lastPosition);


        // A color widget is not highlighted itself; the selection moves to the first type -3
        // entry. For example, if that entry sits at index 2, selectedWidget becomes it and row 2
        // is redrawn.
        if (widget instanceof CMColorWidget) {
            for (int i = 0; i < displayedWidgets.size(); i++) {
                if (displayedWidgets.get(i).type == -3) {
                    this.selectedWidget = displayedWidgets.get(i);
                    notifyItemChanged(i);
                    break;
                }
            }
        } else {
            notifyItemChanged(getSelectedPosition());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Tool holders are created only for view type 2, so the cast in the else branch holds
        // while getItemViewType and onCreateViewHolder agree.
        if (holder instanceof ToolViewHolder) {
            ((ToolViewHolder) holder).bindTool(position, payloads);
        } else {
            ((ViewHolder) holder).bindItem(position, payloads);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CMWidgetBase widget, int position, boolean isSelected);
    }

    public interface SelectionListener {
        /**
         * list is the adapter's live selectedWidgets, which keeps changing after the call; first
         * is true when every user widget is selected.
         */
        void onSelectionChanged(List<CMWidgetBase> list, boolean first);
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        ItemCharacterListToolBinding binding;

        ToolViewHolder(View itemView, ItemCharacterListToolBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        void bindTool(int position, List payloads) {
            CMWidgetBase widget = displayedWidgets.get(position);
            if (widget == null) {
                return;
            }

            // The pro badge is hidden first and turned back on only for an add entry with pro == 1
            // when BillingManager2 reports no access.
            binding.ivIcon.setVisibility(View.GONE);
            switch (widget.type) {
                // -1: 无 -2: 添加 -3: 颜色
                case -1:
                    binding.ivShow.setImageResource(R.drawable.edit_body_icon_none);
                    break;
                case -2:
                    binding.ivShow.setImageResource(R.drawable.edit_body_icon_add);
                    if (!BillingManager2.hasAnyAccess() && widget.pro == 1) {
                        binding.ivIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                case -3:
                    binding.ivShow.setImageResource(R.drawable.edit_body_icon_color);
                    break;
            }

            // Frame rules in order: identity with selectedWidget, then position 0 when nothing is
            // selected, then position 2 when the selection is a color widget.
            binding.ivSelect.setVisibility(selectedWidget == widget ? View.VISIBLE : View.INVISIBLE);

            if (position == 0 && selectedWidget == null) {
                binding.ivSelect.setVisibility(View.VISIBLE);
            }else if(position == 2 && selectedWidget instanceof CMColorWidget){
                binding.ivSelect.setVisibility(View.VISIBLE);
            }
            // add一直不显示选中框
            if (selectedWidget != null && selectedWidget.type == -2) {
                binding.ivSelect.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tool taps do nothing in edit mode. Otherwise the tap selects the entry and
                    // reports isSelected as false, even on a repeat tap, with the position
                    // captured at bind time.
                    if (editMode) {
                        return;
                    }
                    setSelectedWidget(widget);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(widget, position, false);
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ItemCharacterListBinding binding;

        @BindView(R.id.ivShow)
        ImageView ivShow;

        @BindView(R.id.ivIcon)
        ImageView ivIcon;

        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        @BindView(R.id.progressState)
        ProgressBar progressState;

        ViewHolder(View itemView, ItemCharacterListBinding binding) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.binding = binding;
        }

        /**
         * Hidden on SUCCESS, shown unselected on FAIL, shown selected during ING; any other state
         * leaves the progress view as the recycled row had it.
         */
        private void updateDownloadState(CMWidgetBase widget) {
            if (widget.downloadState == DownloadState.SUCCESS) {
                progressState.setVisibility(View.GONE);
            }else if(widget.downloadState == DownloadState.FAIL){
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(false);
            }else if(widget.downloadState == DownloadState.ING){
                progressState.setVisibility(View.VISIBLE);
                progressState.setSelected(true);
            }
        }

        void bindItem(int position, List payloads) {
            CMWidgetBase widget = displayedWidgets.get(position);
            if (widget == null) {
                return;
            }

            // 检测下载状态
            CharacterManager.getInstance().refreshDownloadState(widget);

            updateDownloadState(widget);

            binding.tvDebug.setVisibility(View.GONE);

            // The delete badge shows only on user-imported widgets that are in the edit-mode
            // multi-selection.
            binding.ivDelete.setVisibility(widget.userImport == 1 && editMode && selectedWidgets.contains(widget) ? View.VISIBLE : View.GONE);

            RoundedCorners roundedCorners = new RoundedCorners(DensityUtils.dp(5));
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);

            // When no owner property is found for a user widget, Glide is not called and ivShow
            // keeps whatever image the recycled row had.
            if (widget.userImport == 1) {
                // 用户导入的部件，从本地目录加载
                CMPropertyBase property = CharacterStaticManager.findOwnerProperty(widget);
                if (property != null) {
                    String propertyPath = CharacterStaticManager.getWidgetResDir(widget, CMDraftManager.getInstance().getFromType()) + "/" + widget.thumbnail;
                    Glide.with(itemView.getContext()).load(propertyPath).apply(options)
                            .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(roundedCorners))
                            .into(this.binding.ivShow);
                }
            } else {

                CMPropertyBase ownProperty = CharacterStaticManager.findOwnerProperty(widget);

                String filePath = "";
                if (ownProperty != null) {
                    // 原本存放的位置
                    filePath = "charactermaker/" + ownProperty.symbolIdentifier + "/thumb/" + widget.thumbnail;
                    // 优先检查assets里是否存在
                    if (AssetUtils.assetExists(itemView.getContext(), filePath)) {
                        // Glide loads packaged assets through this URI prefix.
                        filePath = "file:///android_asset/" + filePath;
                    }else{
                        // When the asset is absent, the same relative path goes through
                        // ParamCodec.decodeParam, and its result is what Glide loads.
                        filePath = ParamCodec.decodeParam(filePath);
                    }
                }

                // optionalTransform adds the same corner rounding for animated WebP results, which
                // arrive as WebpDrawable instances.
                Glide.with(itemView.getContext()).load(filePath).apply(options)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(roundedCorners))
                        .into(this.binding.ivShow);
            }

            // Widgets of other subclasses leave tvGif as the recycled row had it.
            if (widget instanceof CMAnimatedWidget) {
                binding.tvGif.setVisibility(View.VISIBLE);
            } else if (widget instanceof CMStaticWidget) {
                binding.tvGif.setVisibility(View.GONE);
            }

            // Outside edit mode the selected row shows its frame, plus the edit icon unless the
            // widget is animated.
            ivSelect.setVisibility(selectedWidget == widget && !editMode ? View.VISIBLE : View.INVISIBLE);
            if(selectedWidget == widget && !editMode){
                if(widget instanceof CMAnimatedWidget){
                    binding.ivEdit.setVisibility(View.GONE);
                }else{
                    binding.ivEdit.setVisibility(View.VISIBLE);
                }
            }else{
                binding.ivEdit.setVisibility(View.GONE);
            }

            ivIcon.setVisibility(widget.pro == 1 && !BillingManager2.hasAnyAccess() ? View.VISIBLE : View.INVISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // In edit mode only user-imported rows react. The tap toggles membership
                        // and the delete badge in place without notifying the adapter, then
                        // reports the selection.
                        if (widget.userImport != 1) {
                            return;
                        }

                        if (selectedWidgets.contains(widget)) {
                            selectedWidgets.remove(widget);
                            binding.ivDelete.setVisibility(View.GONE);
                        } else {
                            selectedWidgets.add(widget);
                            binding.ivDelete.setVisibility(View.VISIBLE);
                        }

                        if(selectionListener != null) {
                            boolean first = userWidgets.size() == selectedWidgets.size();
                            selectionListener.onSelectionChanged(selectedWidgets, first);
                        }

                        return;
                    }

                    // The cast requires rows to live in an Activity context; without access, a pro
                    // widget opens the VIP screen and is never selected.
                    if (widget.pro == 1 && !BillingManager2.hasAnyAccess()) {
                        // 跳转vip页
                        VipActivity.startVipFromMint((Activity) ViewHolder.this.itemView.getContext(), 5, 0);
                        return;
                    }

                    // Captured before any selection change, so it tells the listener whether the
                    // tap hit the widget that was already selected.
                    boolean isSelected = widget == selectedWidget;

                    // Repeated taps on a selected animated widget are ignored; a selected static
                    // widget passes through and is reported with isSelected true.
                    if (isSelected) {
                        if(widget instanceof CMAnimatedWidget){
                            return;
                        }
                    }

                    // A failed download restarts on tap and the row shows progress at once. This
                    // tap then stops at the SUCCESS check below, so selecting the widget takes
                    // another tap after the download finishes.
                    if (widget.downloadState == DownloadState.FAIL) {
                        widget.downloadState = DownloadState.ING;
                        updateDownloadState(widget);

                        CharacterManager.downloadWidget(widget, new ResponseCallback<Boolean>() {
                            private void applyResult(Boolean success, CMWidgetBase widget) {
                                if(success) {
                                    widget.downloadState = DownloadState.SUCCESS;
                                } else {
                                    widget.downloadState = DownloadState.FAIL;
                                }

                                // The index is looked up again on the main thread because the
                                // displayed list may have been switched while downloading; a
                                // widget no longer shown only gets its state updated.
                                int index = displayedWidgets.indexOf(widget);
                                if (index >= 0) {
                                    CharacterListAdapter.this.notifyItemChanged(index);
                                }
                            }

                            @Override
                            public void onResult(Boolean success, MTResponseBase resp) {
                                ThreadUtils.runOnMainThread(() -> applyResult(success, widget));
                            }
                        });
                    }

                    if (widget.downloadState != DownloadState.SUCCESS) {
                        return;
                    }

                    // User widgets also need an owner property, at least one resource name and the
                    // first resource file on disk; any miss shows Property_not_found and keeps the
                    // old selection.
                    if (widget.userImport == 1) {
                        CMPropertyBase property = CharacterStaticManager.findOwnerProperty(widget);
                        if (property == null || widget.getResNameList().size() <= 0) {
                            ToastUtils.show(R.string.Property_not_found);
                            return;
                        }

                        String filePath = CharacterStaticManager.getWidgetResDir(widget, CMDraftManager.getInstance().getFromType()) + "/" + widget.getResNameList().get(0);
                        if (!new File(filePath).exists()) {
                            Logger.log("CharacterListAdapter", "onClick: 属性不存在了" + filePath);
                            ToastUtils.show(R.string.Property_not_found);
                            return;
                        }
                    }

                    // Selection is applied before the listener runs, so onItemClick sees the
                    // adapter already updated.
                    setSelectedWidget(widget);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(widget, position, isSelected);
                    }
                }
            });
        }
    }

}
