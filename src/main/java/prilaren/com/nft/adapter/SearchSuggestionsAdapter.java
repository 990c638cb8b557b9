/*
 * Shows a list of search suggestion strings, one row each, with a delete button on each row that
 * can be shown or hidden. onCreateViewHolder inflates a row with its holder, and onBindViewHolder
 * passes the position to ViewHolder.bind. bind fills the text and sends taps on the row and on the
 * delete button to SuggestionListener, together with that row's string.
 */
package prilaren.com.nft.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranonix.nft.R;

import java.util.List;

/**
 * 搜索提示适配器
 */

public class SearchSuggestionsAdapter extends RecyclerView.Adapter {

    /**
     * 建议列表
     */
    private List<String> suggestions;

    /**
     * 是否显示删除按钮
     */
    private boolean deleteEnabled;

    /**
     * 监听
     */
    private SuggestionListener listener;

    @Override
    public int getItemCount() {
        // A null suggestions list counts as zero rows, so bind never runs against it.
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_suggestions, parent, false);
        return new ViewHolder(view);
    }

    public interface SuggestionListener {
        /**
         * Receives the tapped row's string: onSuggestionClick for a tap on the row,
         * onSuggestionDelete for the delete button.
         */
        void onSuggestionClick(String suggestion);

        void onSuggestionDelete(String suggestion);
    }

    /**
     * ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.btnDelete)
        View btnDelete;

        ViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }

        /**
         * 绑定数据
         */
        void bind(int position) {
            // For a position out of range or a null entry, the method returns at once, and the row
            // keeps the text and click handlers from its last bind.
            if (position < 0 || position >= suggestions.size()) {
                return;
            }
            final String suggestion = suggestions.get(position);
            if (suggestion == null) {
                return;
            }

            tvName.setText(suggestion);
            if (deleteEnabled) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the button still takes up its layout space when
                // deletion is off.
                btnDelete.setVisibility(View.INVISIBLE);
            }

            // 条目
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // listener is read when the tap happens, so a listener set after binding is
                    // still used; with no listener, taps do nothing.
                    if (listener != null) {
                        listener.onSuggestionClick(suggestion);
                    }
                }
            });

            // 删除按钮
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSuggestionDelete(suggestion);
                    }
                }
            });
        }

    }

}
