/*
 * Hosts the slider rows for one GenerativeZaldeRio in a content area of a fixed height, with undo,
 * redo, close and delete buttons. setShaderConfig stores the block, clears history and builds one
 * row per config. A slider drag clones the block at touch start and touch stop, and pushes the
 * pair as one undoable entry. Undo and redo copy a snapshot back into the same block object and
 * re-point the rows at its configs before reporting onChanged.
 */
package prilaren.com.nft.view.unidream;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.weltetec.artblocks.param.ZaldeRioParamConfig;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import prilaren.com.nft.bean.unidream.ChangeShaderParamOperate;
import prilaren.com.nft.bean.unidream.GenerativeZaldeRio;
import prilaren.com.nft.databinding.PanelShaderParamBinding;
import prilaren.com.nft.dialog.busy.GenerativeDeleteDialog;
import prilaren.com.nft.utils.DensityUtils;

/**
 * Lists one ShaderParamView per param config of a GenerativeZaldeRio and keeps a snapshot history
 * of slider drags.
 */
public class ShaderParamPanel extends FrameLayout {

    PanelShaderParamBinding binding;
    private final Activity activity;
    /**
     * Parallel by index to block.paramConfigs; refreshParamViews relies on equal sizes.
     */
    private final List<ShaderParamView> paramViews = new ArrayList<>();

    public ShaderParamPanel(@NonNull Context context, int height) {
        super(context);

        // The context must be an Activity.
        activity = (Activity) context;


        binding = PanelShaderParamBinding.inflate(LayoutInflater.from(context), this, true);
        ViewGroup.LayoutParams params = binding.contentLayout.getLayoutParams();
        params.height = height;
        binding.contentLayout.setLayoutParams(params);

        // Posted so the bottom bar's height has been measured before adjustLayout reads it.
        scheduleLayoutFix();
        bindButtons();
    }

    private void bindButtons() {
        binding.undoButton.setOnClickListener(v -> undo(v));
        binding.redoButton.setOnClickListener(v -> redo(v));
        binding.closeButton.setOnClickListener(v -> hidePanel(v));
        binding.deleteButton.setOnClickListener(v -> confirmDelete(v));
    }

    /**
     * block must be set first. Old rows are removed here, but paramViews is emptied by
     * setShaderConfig, not here. Each row is full width and 32dp tall.
     */
    private void rebuildParamViews() {
        binding.paramContainer.removeAllViews();
        for (ZaldeRioParamConfig config : block.paramConfigs) {
            ShaderParamView paramView = new ShaderParamView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(32));
            binding.paramContainer.addView(paramView, params);
            paramView.setZaldeRioParamConfig(config);

            // for easy modify
            paramViews.add(paramView);

            paramView.setCallback(new ShaderParamView.SeekBarCallback() {
                // Per-row snapshot taken at touch start; it stays null if a stop arrives without a
                // start.
                private GenerativeZaldeRio startBlock;

                @Override
                public void notifyValueChanged() {
                    if (listener != null) {
                        listener.onChanged();
                    }
                }

                @Override
                public void notifyTouchStart() {
                    // Cloned before the drag changes any value, so this is the state to undo to.
                    startBlock = block.clone();
                }

                @Override
                public void notifyTouchStop() {
                    GenerativeZaldeRio endBlock = block.clone();
                    ChangeShaderParamOperate changeShaderParamOperate = new ChangeShaderParamOperate(startBlock, endBlock);
                    // Each drag is pushed onto undoStack and empties redoStack. undo() moves an
                    // entry from undoStack to redoStack; redo() moves one back.
                    undoStack.push(changeShaderParamOperate);
                    redoStack.clear();
                    updateButtonStates();
                }
            });
        }

        // Marks the buttons as empty, since setShaderConfig has just cleared both stacks.
        updateButtonStates();
    }

    private void scheduleLayoutFix() {
        binding.getRoot().post(() -> adjustLayout());
    }

    private void undo(View v) {
        // An empty history makes undo a no-op.
        if (undoStack.size() <= 0) {
            return;
        }
        ChangeShaderParamOperate undoOperate = undoStack.pop();
        redoStack.push(undoOperate);
        // undo restores the entry's pre snapshot, and redo restores its cur snapshot. The views
        // are then re-pointed at block.paramConfigs.
        block.copy(undoOperate.preGenerativeZaldeRio);
        refreshParamViews();
        if (listener != null) {
            listener.onChanged();
        }
    }

    private void redo(View v) {
        // An empty redo history makes this a no-op.
        if (redoStack.size() <= 0) {
            return;
        }
        ChangeShaderParamOperate redoOperate = redoStack.pop();
        undoStack.push(redoOperate);
        block.copy(redoOperate.curGenerativeZaldeRio);
        refreshParamViews();
        if (listener != null) {
            listener.onChanged();
        }
    }

    private void hidePanel(View v) {
        if (listener != null) {
            listener.onHide();
        }
        // INVISIBLE keeps the panel's layout space.
        setVisibility(INVISIBLE);
    }

    private void confirmDelete(View v) {
        GenerativeDeleteDialog dialog = new GenerativeDeleteDialog(getContext(), getContext().getString(R.string.Are_you_sure_to_delete_this_effect));
        dialog.show();
        dialog.setListener(new GenerativeDeleteDialog.GenerativeDeleteListener() {
            // The panel is hidden and onDelete reported from onCancel; onConfirm does nothing.
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onDelete(block);
                }
            }
        });
    }

    private void adjustLayout() {
        /*
         * 底栏高度不足 20dp 时，减小删除按钮和底栏的边距
         * */
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Below 20dp, the delete button's bottom margin becomes 9dp and the bar's vertical margins
        // become 0.
        if (binding.bottomBar.getHeight() < DensityUtils.dp(20)) {
            RelativeLayout.LayoutParams eraseParams = (RelativeLayout.LayoutParams) binding.deleteButton.getLayoutParams();
            eraseParams.bottomMargin = DensityUtils.dp(9);
            binding.deleteButton.setLayoutParams(eraseParams);

            RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) binding.bottomBar.getLayoutParams();
            barParams.topMargin = 0;
            barParams.bottomMargin = 0;
            binding.bottomBar.setLayoutParams(barParams);
        }
    }

    private void refreshParamViews() {
        // Skipped when there is no block or the row count differs from the config count.
        if (block == null || paramViews.size() != block.paramConfigs.size()) {
            return;
        }
        for (int i = 0; i < paramViews.size(); i++) {
            paramViews.get(i).setZaldeRioParamConfig(block.paramConfigs.get(i));
        }
        updateButtonStates();
    }

    private void updateButtonStates() {
        // The selected state shows which buttons have history.
        binding.redoButton.setSelected(redoStack.size() > 0);
        binding.undoButton.setSelected(undoStack.size() > 0);
    }

    public void setCallback(PanelCallback callback) {
        this.listener = callback;
    }

    public interface PanelCallback {
        void onChanged();

        void onHide();

        void onDelete(GenerativeZaldeRio block);
    }

    private PanelCallback listener;

    private GenerativeZaldeRio block;
    private final Stack<ChangeShaderParamOperate> undoStack = new Stack<>();
    private final Stack<ChangeShaderParamOperate> redoStack = new Stack<>();

    /**
     * A new block discards the previous block's undo and redo history.
     */
    public void setShaderConfig(@NonNull GenerativeZaldeRio block) {
        this.block = block;

        undoStack.clear();
        redoStack.clear();
        paramViews.clear();

        rebuildParamViews();
    }
}
