/*
 * Expandable FAQ list built from one vertical RecyclerView that fills this frame. setData copies
 * the list into items, setCurSelected stores the open entry, and both rebind every row. Entries of
 * level 1 or lower are drawn as large headers that never open. Other entries show a fold icon and,
 * when their title matches the selected one, expand to show the description and one ContentRow per
 * sub-entry. Tapping an entry toggles the selection through onFoldClick, so one title at a time is
 * open.
 */
package prilaren.com.nft.feature.faq;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.nft.utils.DensityUtils;

public class FAQFolderView extends FrameLayout {
    private RecyclerView recyclerView;
    private RvAdapter adapter;
    /**
     * Final, so the adapter always reads the same list instance; setData refills it in place.
     */
    private final List<FAQModel> items = new ArrayList<>();
    /**
     * Matched by title rather than by reference, so a model with the same title from a fresh load
     * still counts as open.
     */
    private FAQModel selectedModel;

    public FAQFolderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null list leaves the view empty instead of failing.
     */
    public void setData(List<FAQModel> data) {
        this.items.clear();
        if (data != null)
            this.items.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void setCurSelected(FAQModel faqModel) {
        this.selectedModel = faqModel;
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter is created here, before setData or setCurSelected can run, because both call
     * notifyDataSetChanged on it.
     */
    public FAQFolderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        adapter = new RvAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        this.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    class RvAdapter extends RecyclerView.Adapter<RvAdapter.VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_folder_view, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            FAQModel item = items.get(position);
            holder.tvTitle.setText(item.title);

            // Header row. The empty listener replaces any fold listener left on a recycled holder,
            // so tapping a header does nothing.
            if (item.level <= 1) {
                holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                holder.ivBtnFold.setVisibility(View.INVISIBLE);
                holder.llUnfoldContent.setVisibility(View.GONE);
                holder.tvTopDesc.setVisibility(View.GONE);
                holder.rlHandle.setOnClickListener(v -> {

                });
            } else {
                holder.ivBtnFold.setVisibility(View.VISIBLE);
                holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                // TextUtils.equals also treats two null titles as equal, so an untitled entry
                // opens when the selected entry is untitled too.
                boolean selected = selectedModel != null && TextUtils.equals(item.title, selectedModel.title);
                holder.ivBtnFold.setSelected(selected);
                if (selected) {
                    holder.llUnfoldContent.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(item.desc)) {
                        holder.tvTopDesc.setVisibility(View.GONE);
                    } else {
                        holder.tvTopDesc.setVisibility(View.VISIBLE);
                        holder.tvTopDesc.setText(item.desc);
                    }
                    List<FAQModel.SubModel> content = item.content;
                    // A missing content list is treated as empty, which removes every row below.
                    if (content == null) {
                        content = new ArrayList<>();
                    }
                    int cnt = content.size();
                    // Rows are reused across bindings. For each sub-entry the while loop appends
                    // ContentRows until index i exists, and then row i is filled. Example: a
                    // holder with 2 rows bound to 5 sub-entries gains 3 rows; bound to 1 sub-entry
                    // it keeps row 0, and the cleanup below removes row 1.
                    for (int i = 0; i < cnt; i++) {
                        while (i >= holder.llUnfoldContent.getChildCount()) {
                            ContentRow row = new ContentRow(getContext());
                            holder.llUnfoldContent.addView(row);
                        }
                        // The cast relies on llUnfoldContent holding only ContentRow children.
                        ContentRow row = (ContentRow) holder.llUnfoldContent.getChildAt(i);
                        FAQModel.SubModel subModel = content.get(i);
                        row.titleView.setText(subModel.title);
                        row.contentView.setText(subModel.content);
                    }
                    // drop rows left over from a previous binding
                    while (holder.llUnfoldContent.getChildCount() > cnt) {
                        holder.llUnfoldContent.removeViewAt(holder.llUnfoldContent.getChildCount() - 1);
                    }
                } else {
                    // A closed entry hides its description and content but keeps its ContentRows
                    // for the next expansion.
                    holder.tvTopDesc.setVisibility(View.GONE);
                    holder.llUnfoldContent.setVisibility(View.GONE);
                }

                // item is captured fresh at each binding, so a recycled holder's listener refers
                // to the entry it currently shows.
                holder.rlHandle.setOnClickListener(v -> {
                    onFoldClick(item, v);
                });
            }
        }

        /**
         * Tapping the open entry closes it; tapping another entry replaces the selection, which
         * closes the previous one. The full notify rebinds all rows, so the old and the new row
         * both update.
         */
        private void onFoldClick(FAQModel item, View v) {
            //切换
            if (selectedModel != null && TextUtils.equals(selectedModel.title, item.title)) {
                selectedModel = null;
            } else {
                selectedModel = item;
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The fields are filled by the generated binding class when the constructor calls
         * ButterKnife.bind.
         */
        class VH extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_btn_fold)
            ImageView ivBtnFold;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_top_desc)
            TextView tvTopDesc;
            @BindView(R.id.ll_unfold_content)
            LinearLayout llUnfoldContent;
            @BindView(R.id.rl_handle)
            RelativeLayout rlHandle;

            public VH(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * One sub-entry line: title above content, both 11sp in the same colour, with 15dp of top
     * padding converted to pixels.
     */
    static class ContentRow extends LinearLayout {
        TextView titleView;
        TextView contentView;

        public ContentRow(Context context) {
            this(context, null);
        }

        public ContentRow(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ContentRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setOrientation(VERTICAL);
            setPadding(0, DensityUtils.dp2px(15), 0, 0);

            titleView = new TextView(context);
            titleView.setTextSize(11);
            titleView.setTextColor(0xFF608A99);
            this.addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            contentView = new TextView(context);
            contentView.setTextSize(11);
            contentView.setTextColor(0xFF608A99);
            this.addView(contentView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }


    }
}
