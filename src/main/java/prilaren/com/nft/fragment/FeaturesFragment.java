/*
 * Shows the features from ConfigManager in a two-column staggered grid. As the list scrolls, a
 * header slides up and a mask fades in. Tapping a feature opens FeaturesActivity with it and
 * reports analytics events. The adapter and the EventBus registration last from onCreate to
 * onDestroy, while the binding and bound views are rebuilt in each onCreateView and released in
 * onDestroyView. Pause and resume are forwarded to the adapter's video playback, and an EventBus
 * event of type 1000 refreshes the whole adapter.
 */
package prilaren.com.nft.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dranonix.nft.R;

import prilaren.com.nft.activity.FeaturesActivity;
import prilaren.com.nft.adapter.FeatureListAdapter;
import prilaren.com.nft.analytics.EventTracker;
import prilaren.com.nft.bean.feature.Feature;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.databinding.FragmentFeaturesBinding;
import prilaren.com.nft.event.BaseEvent;
import prilaren.com.nft.utils.DensityUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeaturesFragment extends Fragment {

    @BindView(R.id.rvProjects)
    RecyclerView rvProjects;
    private Unbinder unbinder;
    /**
     * View binding for the same root that ButterKnife binds; it is null between onDestroyView and
     * the next onCreateView.
     */
    FragmentFeaturesBinding binding;

    private FeatureListAdapter adapter;
    /**
     * Stays false until the list's first layout has run, so scroll callbacks fired during setup do
     * not move the header.
     */
    private boolean layoutReady;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFeaturesBinding.inflate(getLayoutInflater(), container, false);
        View view = binding.getRoot();

        unbinder = ButterKnife.bind(this, view);

        setupRecyclerView();

        return view;
    }

    private void setupRecyclerView() {
        // The adapter outlives the view, so when the view is recreated the previous adapter's
        // native ads are destroyed before it is replaced.
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        adapter = new FeatureListAdapter(getActivity());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvProjects.setLayoutManager(layoutManager);
        rvProjects.setHasFixedSize(true);
        rvProjects.setAdapter(adapter);

        adapter.setClickListener(this::openFeature);
        adapter.setFeatures(ConfigManager.getInstance().getFeatures());

        rvProjects.setNestedScrollingEnabled(false);
        rvProjects.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!layoutReady) {
                    return;
                }
                // The header moves up by exactly the scroll offset, and the mask alpha is the
                // offset divided by 100: an offset of 40 px shifts the header by -40 and sets
                // alpha to 0.4.
                float offsetY = rvProjects.computeVerticalScrollOffset();
                binding.headerView.setTranslationY(-offsetY);

                float alpha = offsetY / 100f;
                binding.maskView.setAlpha(alpha);
            }
        });
        // Leave room at the top for the header that scrolls away with the list
        rvProjects.setPadding(0, binding.headerView.getHeaderHeight(), 0, DensityUtils.dp2px(80.0F));
        // Without clipping, rows draw into the top padding and scroll under the header; the 80 dp
        // bottom padding adds scroll room after the last row.
        rvProjects.setClipToPadding(false);
        // Posting sets the flag only after the pending layout pass has run, when scroll offsets
        // are meaningful.
        rvProjects.post(this::markLayoutReady);
    }

    private void markLayoutReady() {
        layoutReady = true;
    }

    private void openFeature(Feature feature) {
        Intent intent = new Intent(getActivity(), FeaturesActivity.class);
        intent.putExtra("feature", feature);
        startActivity(intent);

        EventTracker.reportEvent("首页", "功能", "示意图名字" + feature.name);
        if (feature.pro) {
            EventTracker.reportEvent("付费模板", feature.name, "点击");
        }
        EventTracker.reportEvent("Features", feature.name, "点击");

        EventTracker.reportEvent("Features", "总点击", "");
        // The extra event is logged only when the tracker's counter equals exactly 4 after the
        // reports above.
        if (EventTracker.eventCount == 4) {
            EventTracker.logEvent("长按应用_Features模板_总点击");
        }
    }


    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Registration spans onCreate to onDestroy, so events can arrive while no view exists;
        // refreshAdapter's null check covers the case where no adapter has been created.
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.destroyNativeAds();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        binding = null;
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.pauseVideo();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumeVideo();
            // Every item is rebound on each return, so the list reflects any state that changed
            // while the fragment was paused.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTemplatePreference(BaseEvent e) {
        if (e.getEventType() == 1000) {
            refreshAdapter();
        }
    }
}
