/*
 * Pages through the entries of one character collection in a ViewPager and passes item actions on
 * to a caller-supplied CollectionItemListener. The layout is inflated in the constructor. onCreate
 * sizes the container and pager, then posts initPages, so the adapter is built only after onCreate
 * has returned. The page adapter receives an OnItemActionListener whose callbacks forward each
 * event under a new name: a project delete becomes onProjectAction and an add becomes
 * onCollectionAction. Arrow buttons and swipes move the pager, and every page change rewrites the
 * "n/total" indicator.
 */
package prilaren.com.nft.dialog.character;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import prilaren.com.nft.adapter.mint.CharacterCollectionItemAdapter;
import prilaren.com.nft.adapter.mint.CharacterCollectionItemPageAdapter;
import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.databinding.DialogCharacterCollectionItemListBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;
import prilaren.com.nft.utils.DensityUtils;

public class CharacterCollectionItemListDialog extends AnimDialog {

    DialogCharacterCollectionItemListBinding binding;

    private CharacterCollectionItemPageAdapter pageAdapter;
    /**
     * Cast from the constructor's Context, so the dialog must be created with an Activity; it is
     * checked again before the deferred page setup.
     */
    private final Activity activity;
    private final CMCollectionShortInfoItem collectionItem;

    /**
     * May be null; every forwarding callback checks it, so events are dropped silently until
     * setListener is called.
     */
    private CollectionItemListener listener;

    public interface CollectionItemListener {
        void onPresetChosen(CMCollectionShortInfoItem collectionItem,
                            CMPresetCharacterItem presetCharacterItem);
        void onProjectChosen(CMCollectionShortInfoItem collectionItem, BaseProject project);
        void onBatchChosen(CMBatchItem batchItem);
        void onBatchRemoved(CMBatchItem batchItem);
        void onProjectAction(CMCollectionShortInfoItem collectionItem, BaseProject project);
        void onCollectionAction(CMCollectionShortInfoItem item);
    }

    public CharacterCollectionItemListDialog(Context context, @NonNull CMCollectionShortInfoItem collectionItem) {
        super(context);
        this.activity = (Activity) context;
        this.collectionItem = collectionItem;

        // Inflated here, so the views exist before onCreate sets them as content.
        binding = DialogCharacterCollectionItemListBinding.inflate(getLayoutInflater());
    }

    private void setupClickListeners() {
        binding.ivCancel.setOnClickListener(this::onCloseClick);
        binding.ivBack.setOnClickListener(this::onPreviousClick);
        binding.ivNext.setOnClickListener(this::onNextClick);

        binding.vpProject.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void adjustPageSize() {
        // The width is the screen width less 30 dp of margin, capped at 345 dp, and the pager
        // height follows from that width by a fixed ratio; for example, a 690 px width gives a
        // height of about 880 px.
        int maxWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(30);
        int targetWidth = Math.min(maxWidth, DensityUtils.dp2px(345));
        int targetHeight = (int) (targetWidth / 0.78409094f);

        ViewGroup.LayoutParams params = binding.rlContain.getLayoutParams();
        params.width = targetWidth;
        binding.rlContain.setLayoutParams(params);

        ViewGroup.LayoutParams pagerParams = binding.vpProject.getLayoutParams();
        pagerParams.width = targetWidth;
        pagerParams.height = targetHeight;
        binding.vpProject.setLayoutParams(pagerParams);

        // initPages runs later instead of inside onCreate, where the pager has not been laid out
        // and getWidth still returns zero.
        binding.rlContain.post(this::initPages);
    }

    private void createPageAdapter() {
        // The adapter is handed the pager's current width, so this depends on running after
        // layout; see adjustPageSize.
        pageAdapter = new CharacterCollectionItemPageAdapter(getContext(),
                binding.vpProject.getWidth(), collectionItem,
                new CharacterCollectionItemAdapter.OnItemActionListener() {

            @Override
            public void onPresetSelected(CMCollectionShortInfoItem collectionItem,
                                         CMPresetCharacterItem presetCharacterItem) {
                if (listener != null) {
                    listener.onPresetChosen(collectionItem, presetCharacterItem);
                }
            }

            @Override
            public void onProjectSelected(CMCollectionShortInfoItem collectionItem,
                                          BaseProject project) {
                if (listener != null) {
                    listener.onProjectChosen(collectionItem, project);
                }
            }

            @Override
            public void onProjectDelete(CMCollectionShortInfoItem collectionItem,
                                        BaseProject project) {
                if (listener != null) {
                    listener.onProjectAction(collectionItem, project);
                }
            }

            @Override
            public void onAddClicked(CMCollectionShortInfoItem collectionItem) {
                // Adding to the collection whose identifier is "unicorn" starts closing this
                // dialog first; the listener is notified in either case.
                if ("unicorn".equals(collectionItem.collectionIdentifier)) {
                    animateDismiss();
                }
                if (listener != null) {
                    listener.onCollectionAction(collectionItem);
                }
            }

            @Override
            public void onBatchSelected(CMBatchItem batchItem) {
                if (listener != null) {
                    listener.onBatchChosen(batchItem);
                }
            }

            @Override
            public void onBatchDelete(CMBatchItem batchItem) {
                if (listener != null) {
                    listener.onBatchRemoved(batchItem);
                }
            }
        });

        binding.vpProject.setAdapter(pageAdapter);
    }

    /**
     * The posted initPages can run after the host Activity has started finishing, so this check
     * comes before any adapter work.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private void onCloseClick(View v) {
        animateDismiss();
    }

    private void onPreviousClick(View v) {
        int currentIndex = binding.vpProject.getCurrentItem();
        // Clamped at the first page: on page 0 the pager is asked to stay on 0.
        if (currentIndex > 0) {
            currentIndex -= 1;
        }
        binding.vpProject.setCurrentItem(currentIndex, true);
    }

    private void onNextClick(View v) {
        int currentIndex = binding.vpProject.getCurrentItem();
        // Clamped at the last page: with 3 pages, index 2 stays at 2. This reads pageAdapter,
        // which exists only after initPages has run.
        if (currentIndex < pageAdapter.getCount() - 1) {
            currentIndex += 1;
        }
        binding.vpProject.setCurrentItem(currentIndex, true);
    }

    private void initPages() {
        if (isActivityGone()) {
            return;
        }

        createPageAdapter();
        updatePageIndicator();
    }

    private void updatePageIndicator() {
        int count = pageAdapter.getCount();
        // ViewPager indexes from 0, so the display adds 1: item 0 of 4 pages reads "1/4".
        int page = binding.vpProject.getCurrentItem() + 1;
        String infoStr = page + "/" + count;
        binding.tvPage.setText(infoStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        // Besides sizing, this schedules initPages, so no adapter is set yet when
        // setupClickListeners runs.
        adjustPageSize();

        setupClickListeners();
    }

    public void refreshPages() {
        // Before initPages has run there is no adapter and this does nothing; afterwards it
        // reloads the data, redraws the pages and refreshes the count.
        if (pageAdapter != null) {
            pageAdapter.loadData();
            pageAdapter.notifyDataSetChanged();
            updatePageIndicator();
        }
    }

    public void setListener(CollectionItemListener listener) {
        this.listener = listener;
    }
}
