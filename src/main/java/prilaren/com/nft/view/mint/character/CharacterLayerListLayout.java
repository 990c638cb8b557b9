/*
 * Shows a character project's layers in a collapsible vertical RecyclerView and forwards the
 * click, delete and move events of CMLayerListAdapter to a CallBack. The selected state of
 * listLayersIcon doubles as the expanded flag. Expanding animates containLayout from its current
 * height to a height derived from the widget count. Collapsing animates it back to the dp(27)
 * header and then narrows it. setProjectDetail must be called before expanding, because both the
 * height math and the adapter reload read projectDetail. refresh and updateVisibility re-sync size
 * and visibility after the project's widgets change.
 */
package prilaren.com.nft.view.mint.character;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import prilaren.com.nft.adapter.SimpleItemTouchHelperCallback;
import prilaren.com.nft.adapter.mint.CMLayerListAdapter;
import prilaren.com.nft.bean.charactermaker.CMProjectDetail;
import prilaren.com.nft.bean.charactermaker.CMWidgetBase;
import prilaren.com.nft.databinding.LayoutCharacterLayerListBinding;
import prilaren.com.nft.utils.ViewAnimUtils;
import prilaren.com.nft.utils.DensityUtils;

public class CharacterLayerListLayout extends RelativeLayout {

    private LayoutCharacterLayerListBinding binding;

    private CMLayerListAdapter adapter;

    private CallBack callBack;
    private CMProjectDetail projectDetail;

    private SimpleItemTouchHelperCallback touchCallback;

    /**
     * Height budget given in setProjectDetail; the expanded list is capped at this value minus
     * dp(100).
     */
    private int availableHeight;

    private boolean hideDelete;

    public CharacterLayerListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterLayerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = LayoutCharacterLayerListBinding.inflate(inflater, this, true);

        setupViews();
    }

    private void setupViews() {
        // Starts with no data; the project is handed to the adapter only when the list expands,
        // refreshes or refreshList runs.
        adapter = new CMLayerListAdapter(null);
        // Each adapter event reaches callBack only if one is set; events arriving before
        // setCallBack are dropped.
        adapter.setOnLayerActionListener(new CMLayerListAdapter.OnLayerActionListener() {
            @Override
            public void onWidgetClick(CMWidgetBase widget, boolean isReselect) {
                if(callBack != null){
                    callBack.onWidgetSelected(widget, isReselect);
                }
            }

            @Override
            public void onWidgetDelete(CMWidgetBase widget) {
                if(callBack != null){
                    callBack.onWidgetDeleted(widget);
                }
            }

            @Override
            public void onLayerMoved(int fromPos, int toPos) {
                if(callBack != null){
                    callBack.onLayerMoved(fromPos, toPos);
                }
            }
        });

        binding.listLayers.setHasFixedSize(true);
        // 列表布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.listLayers.setLayoutManager(layoutManager);
        binding.listLayers.setAdapter(adapter);

        // The ItemTouchHelper callback wraps the adapter; row moves come back through onLayerMoved
        // above and are passed on to callBack.
        touchCallback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(binding.listLayers);

        binding.listLayersIcon.setOnClickListener(this::onArrowClick);
    }

    private void onArrowClick(View view){
        // 列表展开和收起

        setExpanded(!binding.listLayersIcon.isSelected());
    }

    /**
     * Per-frame update while expanding: the container takes the animated height and a fixed
     * dp(113) width, the list takes that height minus the dp(27) header row, and the background is
     * shown from the first frame.
     */
    private void onExpandUpdate(ValueAnimator animator){
        int height = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = binding.containLayout.getLayoutParams();
        params.height = height;
        params.width = DensityUtils.dp(113);
        binding.containLayout.setLayoutParams(params);
        ViewGroup.LayoutParams listParams = binding.listLayers.getLayoutParams();
        listParams.height = height - DensityUtils.dp(27);
        binding.listLayers.setLayoutParams(listParams);

        binding.layerBackground.setVisibility(VISIBLE);
    }

    private void onExpandUpdateAnimated(ValueAnimator animator){
        int height = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = binding.containLayout.getLayoutParams();
        params.height = height;
        params.width = DensityUtils.dp(113);
        binding.containLayout.setLayoutParams(params);
        ViewGroup.LayoutParams listParams = binding.listLayers.getLayoutParams();
        listParams.height = height - DensityUtils.dp(27);
        binding.listLayers.setLayoutParams(listParams);

        binding.layerBackground.setVisibility(VISIBLE);
    }

    /**
     * Per-frame update while collapsing; the width is left alone here and only narrowed to dp(27)
     * once the animation ends in setExpanded.
     */
    private void onCollapseUpdate(ValueAnimator animator){
        int height = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = binding.containLayout.getLayoutParams();
        params.height = height;
        binding.containLayout.setLayoutParams(params);
        ViewGroup.LayoutParams listParams = binding.listLayers.getLayoutParams();
        listParams.height = height - DensityUtils.dp(27);
        binding.listLayers.setLayoutParams(listParams);

    }

    /**
     * Re-runs the expand animation from the current container height to the height for the present
     * widget count, so an open panel grows or shrinks after layers change; dereferences
     * projectDetail, so it must be set.
     */
    private void expand(){
        int expectHeight = DensityUtils.dp(55) * projectDetail.widgets.size() + DensityUtils.dp(10);
        int realHeight = Math.min(expectHeight, (availableHeight - DensityUtils.dp(100)));
        ViewAnimUtils.animateHeight(binding.containLayout.getHeight(),
                realHeight + DensityUtils.dp(27),
                this::onExpandUpdate,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
        binding.listLayersIcon.setSelected(true);
    }

    /**
     * 滚动到选中的图层
     */
    public void scrollToSelected(){
        if(adapter == null){
            return;
        }
        // A negative index means no row is selected, so the list stays where it is.
        int selectedIdx = adapter.findSelectedIndex();
        if(selectedIdx >= 0){
            binding.listLayers.scrollToPosition(selectedIdx);
        }
    }

    /**
     * 设置工程数据
     */
    public void setProjectDetail(CMProjectDetail projectDetail, int availableHeight){
        // Only stores the data; nothing is redrawn until setExpanded, refresh or refreshList is
        // called.
        this.projectDetail = projectDetail;
        this.availableHeight = availableHeight;
    }

    public void setExpanded(boolean expanded){
        // Asking for the state the flag already shows does nothing. A collapse clears the flag
        // only when its animation ends, so setExpanded(false) during that window starts another
        // collapse.
        if(binding.listLayersIcon.isSelected() == expanded){
            return;
        }
        // 列表展开和收起
        if(expanded){
            // 初始化
            adapter.setProjectDetail(projectDetail);
            // 计算要展开的高度，限制不能超过一定范围
            int expectHeight = DensityUtils.dp(55) * projectDetail.widgets.size() + DensityUtils.dp(10);
            // Example: with 3 widgets the wish is about dp(55)*3 + dp(10) = 175 dp. If
            // availableHeight equals dp(250), the cap is 150 dp, so 150 dp wins and the container
            // animates to 150 + 27 dp, the extra being the header row above the list.
            int realHeight = Math.min(expectHeight, (availableHeight - DensityUtils.dp(100)));
            ViewAnimUtils.animateHeight(binding.containLayout.getHeight(),
                    realHeight + DensityUtils.dp(27),
                    this::onExpandUpdateAnimated,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
            // Expanded state is set at once, unlike collapse, which clears it only at the end of
            // its animation.
            binding.listLayersIcon.setSelected(true);
        }else{
            // Starts from the whole layout's height rather than the container's, and ends at the
            // dp(27) header size.
            ViewAnimUtils.animateHeight(getHeight(),
                    DensityUtils.dp(27),
                    this::onCollapseUpdate,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // After the last frame the background is hidden, the container becomes
                            // a dp(27) square and the expanded flag is cleared.
                            binding.layerBackground.setVisibility(INVISIBLE);

                            ViewGroup.LayoutParams params = binding.containLayout.getLayoutParams();
                            params.width = DensityUtils.dp(27);
                            binding.containLayout.setLayoutParams(params);
                            binding.listLayersIcon.setSelected(false);
                        }
                    }
            );
        }
    }

    /**
     * Reloads the rows without touching size or expanded state; does nothing before
     * setProjectDetail.
     */
    public void refreshList(){
        if(adapter!=null && projectDetail!=null){
            adapter.setProjectDetail(projectDetail);
        }
    }

    /**
     * 刷新列表
     */
    public void refresh(){
        // Runs first, so a project without widgets hides the panel, resets it to its dp(27)
        // collapsed size and clears the expanded flag before the checks below.
        updateVisibility();

        if(projectDetail != null && projectDetail.widgets != null && projectDetail.widgets.size() == 0 && binding.listLayersIcon.isSelected()){
            setExpanded(false);
        }

        // While expanded, the rows are reloaded and expand() re-fits the height to the current
        // widget count.
        if(binding.listLayersIcon.isSelected()){
            adapter.setProjectDetail(projectDetail);

            expand();
        }

    }

    /**
     * A null project, a null widget list or an empty widget list counts as no data. INVISIBLE
     * hides the panel but keeps its space in the parent layout.
     */
    public void updateVisibility(){
        // 没有有效的数据时，隐藏控件
        if(projectDetail == null
                || projectDetail.widgets == null
                || projectDetail.widgets.size() == 0){
            ViewGroup.LayoutParams params = binding.containLayout.getLayoutParams();
            params.width = DensityUtils.dp(27);
            params.height = DensityUtils.dp(27);
            binding.containLayout.setLayoutParams(params);
            binding.listLayersIcon.setSelected(false);
            ViewGroup.LayoutParams listParams = binding.listLayers.getLayoutParams();
            listParams.height = 0;
            binding.listLayers.setLayoutParams(listParams);

            // 整体可视状态
            setVisibility(INVISIBLE);
        }else{
            setVisibility(VISIBLE);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setCurSelectItem(CMWidgetBase widget){
        if(adapter == null){
            return;
        }
        adapter.setSelectedWidget(widget);
    }

    public void setHideDelete(boolean hideDelete) {
        this.hideDelete = hideDelete;
        if(adapter != null){
            // Forwarded to the adapter as its adjust mode; the field keeps the last value passed.
            adapter.setAdjustMode(hideDelete);
        }
    }

    public interface CallBack {
        void onWidgetSelected(CMWidgetBase widget, boolean reselected);

        void onWidgetDeleted(CMWidgetBase widget);

        void onLayerMoved(int fromPos, int toPos);
    }

}
