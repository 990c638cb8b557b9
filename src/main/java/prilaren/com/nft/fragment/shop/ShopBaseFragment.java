/*
 * Acts as the base for shop tab fragments. It inflates fragment_shop, binds rvShops and
 * fragmentRootView, and keeps the fragment registered with EventBus while its view exists.
 * Subclasses fill setupViews, which runs once per view creation after binding, and refreshData,
 * which runs on every onResume. They can also override the two main-thread event handlers.
 */
package prilaren.com.nft.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranonix.nft.R;

import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.event.PackPurchaseEvent;
import prilaren.com.nft.view.WrapRecycleView.WrapRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopBaseFragment extends Fragment {
    @BindView(R.id.rvShops)
    WrapRecyclerView rvShops;

    @BindView(R.id.fragmentRootView)
    RelativeLayout fragmentRootView;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration here pairs with unregistering in onDestroyView. EventBus rejects
        // registering the same subscriber twice, so the two calls must stay matched.
        EventBus.getDefault().register(this);
        // Runs after binding, so overrides can use rvShops.
        setupViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume means the list reflects changes made while another screen was
        // on top.
        refreshData();
    }

    protected void setupViews() {

    }

    public void refreshData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPackagePurchase(PackPurchaseEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVipState(BaseEvent event) {
    }
}
