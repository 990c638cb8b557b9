/*
 * Shows a dialog listing the magic filters from DemoPictureChecker and reports a tapped row or the
 * add icon to the caller through the public listener field. onCreate inflates the layout, binds
 * the views, wires the list and the icons, and then registers with EventBus. onStart registers
 * again if an earlier dismiss unregistered it, and dismiss unregisters. Rows report their item and
 * position with isAdd false. The add icon reports a null item, position 0 and isAdd true.
 */
package prilaren.com.nft.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import prilaren.com.nft.adapter.PictureFilterItemAdapter;
import prilaren.com.nft.bean.PictureDemoFilterItem;
import prilaren.com.nft.edit.DemoPictureChecker;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.view.AppUITextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MagicFiltersShowDialog extends BaseDialog {

    @BindView(R.id.tvTitle)
    AppUITextView tvTitle;
    @BindView(R.id.ivBack)
    public ImageView ivBack;
    @BindView(R.id.rvFileItem)
    RecyclerView rvFileItem;
    @BindView(R.id.ivAdd)
    ImageView ivAdd;

    PictureFilterItemAdapter adapter;

    /**
     * Assigned by the caller; while it is null, row taps and add taps are ignored.
     */
    public MagicFiltersCallback listener;

    /**
     * Uses the bound views, so it must run after ButterKnife.bind.
     */
    protected void initViews() {
        adapter = new PictureFilterItemAdapter(getHostContext());
        rvFileItem.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFileItem.setAdapter(adapter);
        // Items are loaded here, during onCreate, so showing the dialog again reuses the same
        // list.
        adapter.setItems(DemoPictureChecker.filters.magicFilters());
        adapter.setOnItemClickListener(new PictureFilterItemAdapter.OnFilterItemClickListener() {
            @Override
            public void onFilterClicked(PictureDemoFilterItem item, int position) {
                if (listener != null) {
                    listener.onFilterChosen(item, position, false);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivAdd.setOnClickListener(v -> onAddClicked(v));
    }

    private void onAddClicked(View v) {
        if (listener != null) {
            listener.onFilterChosen(null, 0, true);
        }
    }

    /**
     * Unregisters from EventBus before closing to balance the register in onCreate or onStart. The back press
     * and the back icon both come through here.
     */
    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_magic_filters);
        ButterKnife.bind(this);

        initViews();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Showing the same instance again does not rerun onCreate, so register again here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultBackToHome(BaseEvent event) {
        // Only event type 1003 closes the dialog; other types pass through without effect.
        if (event.getEventType() == 1003) {
            dismiss();
        }
    }

    protected MagicFiltersShowDialog() {
        super(null);
    }

    public interface MagicFiltersCallback {
        void onFilterChosen(PictureDemoFilterItem item, int position, boolean isAdd);
    }

}
