/*
 * Lets the user edit one CMWidgetBaseAdjust through three tabbed panels of seek bars: X/Y offset,
 * size and rotation. The constructor inflates the view binding and selects the position tab, and
 * selecting a tab is also what installs the seek bar listeners. bindAdjustment must be called
 * before drags take effect: it stores the object and moves each bar and label to match it. Each
 * user drag converts the bar's progress to a value, writes it into that shared object in place and
 * passes the object to the AdjustListener.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import prilaren.com.nft.bean.charactermaker.batch.CMWidgetBaseAdjust;
import prilaren.com.nft.databinding.LayoutCharacterBatchAdjustmentPanelBinding;

/*
 * 1 图层 - 图层调整面板
 *
 */
public class CharacterBatchAdjustmentLayout extends RelativeLayout {

    //顶部选项卡
    private final int TAB_POSITION = 0; //position
    private final int TAB_SIZE = 1; //size
    private final int TAB_ROTATE = 2; //rotation

    private LayoutCharacterBatchAdjustmentPanelBinding binding;
    /**
     * Edited in place by the seek bar listeners; while it is null, drags only update the labels.
     */
    private CMWidgetBaseAdjust adjustment;

    public interface AdjustListener {
        void onAdjustChanged(CMWidgetBaseAdjust adjustment);
    }
    /**
     * Optional; when null, changes are still written into adjustment but no one is notified.
     */
    private AdjustListener callBack;
    public void setCallBack(AdjustListener callBack) {
        this.callBack = callBack;
    }

    public CharacterBatchAdjustmentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharacterBatchAdjustmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Attaching to this layout makes every binding view exist before bindListeners and
        // selectTab touch them.
        binding = LayoutCharacterBatchAdjustmentPanelBinding.inflate(LayoutInflater.from(getContext()), this, true);
        bindListeners();

        //初始化选中默认页
        selectTab(TAB_POSITION);
    }



    private void bindListeners() {
        binding.positionButton.setOnClickListener(this::onFirstTabClick);
        binding.sizeButton.setOnClickListener(this::onSecondTabClick);
        binding.rotateButton.setOnClickListener(this::onThirdTabClick);

        // Bar ranges map to values by fixed offsets: progress 0–200 becomes offset −100..100,
        // 0–195 becomes size 5..200 percent, and 0–360 is the rotation in degrees.
        binding.positionXSeekBar.setMax(200);
        binding.positionYSeekBar.setMax(200);
        binding.sizeSeekBar.setMax(195);
        binding.rotateSeekBar.setMax(360);
    }

    //顶部选项卡按钮点击
    private void onFirstTabClick(View v) {
        selectTab(TAB_POSITION);
    }
    private void onSecondTabClick(View v) {
        selectTab(TAB_SIZE);
    }
    private void onThirdTabClick(View v) {
        selectTab(TAB_ROTATE);
    }

    //选中顶部页
    private void selectTab(int selectTab) {
        // Every tab is greyed and hidden first, so only the chosen one ends up highlighted and
        // visible; a value matching no tab leaves all panels hidden.
        binding.positionButton.setTextColor(Color.parseColor("#737373"));
        binding.sizeButton.setTextColor(Color.parseColor("#737373"));
        binding.rotateButton.setTextColor(Color.parseColor("#737373"));

        binding.positionPanel.setVisibility(GONE);
        binding.sizePanel.setVisibility(GONE);
        binding.rotatePanel.setVisibility(GONE);

        if (selectTab == TAB_POSITION) {
            binding.positionButton.setTextColor(Color.parseColor("#FF5D37"));
            binding.positionPanel.setVisibility(VISIBLE);

        } else if (selectTab == TAB_SIZE) {
            binding.sizeButton.setTextColor(Color.parseColor("#FF5D37"));
            binding.sizePanel.setVisibility(VISIBLE);

        } else if (selectTab == TAB_ROTATE) {
            binding.rotateButton.setTextColor(Color.parseColor("#FF5D37"));
            binding.rotatePanel.setVisibility(VISIBLE);
        }


        // region 位置调整面板
        binding.positionXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as those in bindAdjustment, arrive with
                // fromUser false and stop here, so binding a new adjustment never writes back into
                // it or fires the callback.
                if (!fromUser) return;

                // Example: progress 70 gives offset −30, shown as "-30%".
                int offset = progress - 100;
                binding.positionXText.setText(offset + "%");

                if (adjustment != null) {
                    adjustment.offsetX = offset;
                    if (callBack != null )
                        callBack.onAdjustChanged(adjustment);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.positionYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;

                int offset = progress - 100;
                binding.positionYText.setText(offset + "%");

                if (adjustment != null) {
                    adjustment.offsetY = offset;
                    if (callBack != null )
                        callBack.onAdjustChanged(adjustment);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // endregion

        // region 大小调整面板
        binding.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;

                // MIN_SIZE is a constant initialised before the constructor body runs, so it is
                // already 5 here; progress 95 gives size 100.
                int size = progress + MIN_SIZE; //最小值偏移
                binding.sizeText.setText(size + "%");

                if (adjustment != null) {
                    adjustment.size = size;
                    if (callBack != null )
                        callBack.onAdjustChanged(adjustment);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // endregion


        // region 旋转面板
        binding.rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;

                // With MIN_ROTATE at 0 the progress is the angle itself, so the 360 steps cover a
                // full turn.
                int rotate = progress + MIN_ROTATE; //最小值偏移
                binding.rotateText.setText(rotate + "°");

                if (adjustment != null) {
                    adjustment.rotate = rotate;
                    if (callBack != null )
                        callBack.onAdjustChanged(adjustment);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // endregion
    }



    // 边界
    private final int MIN_OFFSET_X = -100;
    private final int MAX_OFFSET_X = 100;

    private final int MIN_OFFSET_Y = -100;
    private final int MAX_OFFSET_Y = 100;

    private final int MIN_SIZE = 5;
    private final int MAX_SIZE = 200;

    private final int MIN_ROTATE = 0;
    private final int MAX_ROTATE = 360;

    /**
     * The adjustment must be non-null because its fields are read at once; each bar gets the
     * inverse of its listener's mapping, e.g. offsetX −30 → progress 70 and size 100 → progress
     * 95.
     */
    public void bindAdjustment(CMWidgetBaseAdjust adjustment) {
        this.adjustment = adjustment;

        float left_progress = (adjustment.offsetX + 100) * 1.0f;
        binding.positionXSeekBar.setProgress((int) left_progress);
        binding.positionXText.setText(adjustment.offsetX + "%");

        float top_progress = (adjustment.offsetY + 100) * 1.0f;
        binding.positionYSeekBar.setProgress((int) top_progress);
        binding.positionYText.setText(adjustment.offsetY + "%");

        float size_progress = (adjustment.size - MIN_SIZE) * 1.0f;
        binding.sizeSeekBar.setProgress((int) size_progress);
        binding.sizeText.setText(adjustment.size + "%");

        // Adding MIN_ROTATE (0) leaves the angle unchanged as progress.
        float rotate_progress = (adjustment.rotate + MIN_ROTATE) * 1.0f;
        binding.rotateSeekBar.setProgress((int) rotate_progress);
        binding.rotateText.setText(adjustment.rotate + "°");


    }
}
