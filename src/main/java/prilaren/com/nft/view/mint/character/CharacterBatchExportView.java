/*
 * Shows one page of a batch export as a three-column grid and maps between global item numbers and
 * positions in that grid. setPage turns a page index into a half-open range of 1-based numbers,
 * [begin, end), and hands it to the adapter. refresh pushes new selection state and repaints the
 * rows already laid out. refreshItem converts a global number back to a grid index. Item taps are
 * forwarded to ExportCallback.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 用于展示和处理批量导出
 */
public class CharacterBatchExportView extends RelativeLayout {
    private CharacterBatchExportAdapt adapter;
    private ExportCallback callback;
    private RecyclerView recyclerView;
    private int position; // 位置， 从0 开始
    /**
     * begin is inclusive and end is exclusive; both count from 1.
     */
    private int begin, end;
    private String exportName;

    public CharacterBatchExportView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        recyclerView = new RecyclerView(getContext());
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.setMarginStart(10);
        lp.setMarginEnd(10);
        addView(recyclerView, lp);

        // Three columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new CharacterBatchExportAdapt();
        adapter.setOnItemClickListener(index -> onItemClick(index));
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(int index) {
        if (callback != null) {
            callback.onItemSelected(index);
        }
    }

    /**
     * Only holders currently laid out are repainted; findViewHolderForAdapterPosition returns null
     * for the others, so they are skipped.
     */
    public void refresh(boolean isSelectAll, List<Integer> selected) {
        if (adapter == null) {
            return;
        }
        adapter.setSelection(isSelectAll, selected);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof CharacterBatchExportAdapt.ExportViewHolder) {
                ((CharacterBatchExportAdapt.ExportViewHolder)holder).refreshState();
            }
        }
    }

    public void setPage(int pagePosition, int total, int pageSize, String exportName) {
        this.position = pagePosition;
        this.exportName = exportName;
        // Example: pagePosition 1, pageSize 20 and total 30 give begin 21 and end 41; end is then
        // capped to 31, so the page holds items 21 to 30.
        begin = pagePosition * pageSize + 1;
        end = begin + pageSize;
        if (end > total) {
            end = total + 1;
        }
        if (adapter != null) {
            adapter.setBatch(begin, end, exportName);
        }
    }


    public void refreshItem(int pos) {
        // Numbers outside this page are ignored. pos - begin gives the grid index, so pos 25 with
        // begin 21 refreshes index 4.
        if (pos >= begin && pos < end) {
            if (adapter != null) {
                adapter.notifyItemChanged(pos - begin);
            }
        }
    }

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

    public int getPosition() {
        return position;
    }

    public void setCallBack(ExportCallback callBack) {
        this.callback = callBack;
    }

    public interface ExportCallback {
        void onItemSelected(int pos);
    }
}
