/*
 * Lets the user pick one of three sort rows (name, date and number) and a direction, and reports a
 * single code to an OnSortSelectedListener. Codes 1 to 3 mean ascending and 4 to 6 mean
 * descending. showWithSort opens the dialog, clears the highlights and pre-selects a given code.
 * The row handlers record the row in sortType, and the direction buttons report the code and close
 * the dialog. While sortType is 0, both direction buttons do nothing.
 */
package prilaren.com.nft.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dranonix.nft.R;

import prilaren.com.nft.analytics.EventTracker;

public class GallerySortDialog extends BaseDialog {
    @BindView(R.id.btnAscend)
    TextView btnAscend;
    @BindView(R.id.btnDescend)
    TextView btnDescend;

    @BindView(R.id.selectName)
    ImageView selectName;
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.selectDate)
    ImageView selectDate;
    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.selectNumber)
    ImageView selectNumber;
    @BindView(R.id.tvNumber)
    TextView tvNumber;

    /**
     * Holds 0 for no row, otherwise 1 to 3 for the highlighted row. The direction is not stored
     * here.
     */
    private int sortType;
    private OnSortSelectedListener sortListener;

    private int selectedColor = 0xFFFF5D37;

    public GallerySortDialog(Context context) {
        super(context, R.style.Dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns every row and both direction buttons to the unselected look. It leaves sortType
     * alone, so callers must set it themselves.
     */
    private void resetSelection() {
        tvName.setTextColor(Color.parseColor("#010013"));
        tvDate.setTextColor(Color.parseColor("#010013"));
        tvNumber.setTextColor(Color.parseColor("#010013"));
        selectName.setSelected(false);
        selectDate.setSelected(false);
        selectNumber.setSelected(false);
        btnDescend.setSelected(false);
        btnAscend.setSelected(false);
        // Clears the underline and keeps the other flags, anti-aliasing among them.
        btnDescend.getPaint().setFlags(btnDescend.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        btnAscend.getPaint().setFlags(btnAscend.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    protected void initViews() {
        resetSelection();
    }

    /**
     * Decodes a code: code % 3 picks the row, with remainder 0 mapped to row 3, and (code - 1) / 3
     * == 0 means ascending. For example, 5 gives 5 % 3 = 2, the date row, and (5 - 1) / 3 = 1, so
     * descending. Codes above 6 also count as descending.
     */
    private void applySort(int sort) {
        //没有选择排序选项
        if (sort == 0) {
            return;
        }

        sortType = sort % 3;
        sortType = sortType == 0 ? 3 : sortType;
        switch (sortType) {
            case 1:
                sortType = 1;
                tvName.setTextColor(selectedColor);
                selectName.setSelected(true);
                break;
            case 2:
                sortType = 2;
                tvDate.setTextColor(selectedColor);
                selectDate.setSelected(true);
                break;
            case 3:
                sortType = 3;
                tvNumber.setTextColor(selectedColor);
                selectNumber.setSelected(true);
                break;
        }

        if ((sort - 1) / 3 == 0) {
            // Setting the flags outright, rather than OR-ing them in, leaves only underline and
            // anti-aliasing on this paint.
            btnAscend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            btnAscend.setSelected(true);
        } else {
            btnDescend.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            btnDescend.setSelected(true);
        }
    }

    @OnClick({R.id.btnAscend})
    void clickAscend() {
        // No row is chosen yet, so there is nothing to report and the dialog stays open.
        if (sortType == 0) {
            return;
        }
        EventTracker.logEvent("展开相册列表_升序");
        btnAscend.setSelected(true);
        btnDescend.setSelected(false);
        if (sortListener != null)
            sortListener.onSortSelected(sortType);
        dismiss();
    }

    @OnClick({R.id.btnDescend})
    void clickDescend() {
        if (sortType == 0) {
            return;
        }
        EventTracker.logEvent("展开相册列表_降序");
        btnDescend.setSelected(true);
        btnAscend.setSelected(false);
        if (sortListener != null)
            sortListener.onSortSelected(sortType + 3);
        dismiss();
    }

    @OnClick({R.id.selectName, R.id.tvName})
    void clickName() {
        EventTracker.logEvent("展开相册列表_选择按名字");
        // Resetting first clears the other rows and any direction highlight, so the direction must
        // be picked again.
        resetSelection();
        sortType = 1;
        tvName.setTextColor(selectedColor);
        selectName.setSelected(true);
    }

    @OnClick({R.id.selectDate, R.id.tvDate})
    void clickDate() {
        EventTracker.logEvent("展开相册列表_选择按日期");
        resetSelection();
        sortType = 2;
        tvDate.setTextColor(selectedColor);
        selectDate.setSelected(true);
    }

    @OnClick({R.id.selectNumber, R.id.tvNumber})
    void clickNumber() {
        EventTracker.logEvent("展开相册列表_选择按文件数");
        resetSelection();
        sortType = 3;
        tvNumber.setTextColor(selectedColor);
        selectNumber.setSelected(true);
    }

    @OnClick(R.id.dialog_content)
    void clickContent() {
    }

    @OnClick(R.id.dialog_main)
    void clickMain() {
        // Closes the dialog without notifying the listener, so the caller's sort stays unchanged.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gallery_sort);
        ButterKnife.bind(this);
        initViews();
    }

    public void setSortListener(OnSortSelectedListener sortListener) {
        this.sortListener = sortListener;
    }

    public void showWithSort(int sort) {
        // The first show runs onCreate, which binds the views before the null check. Clearing
        // sortType stops an earlier pick from lingering when the code is 0.
        super.show();
        sortType = 0;
        if (tvName != null) {
            resetSelection();
            applySort(sort);
        }
    }

    public interface OnSortSelectedListener {
        void onSortSelected(int sort);
    }
}
