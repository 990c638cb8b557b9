/*
 * Wraps the adapter it is given in a private adapter that puts the header views first, then the
 * inner rows, then the footer views. Positions and view types are mapped between the two. Header
 * and footer rows get reserved negative types from which the view index is read back, inner rows
 * keep the inner adapter's types, and the inner adapter's change notices are shifted by the header
 * count. getAdapter returns the inner adapter, so callers see only their own rows.
 */
package prilaren.com.nft.view.WrapRecycleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** RecyclerView that shows header views before and footer views after the rows of its adapter. */
public class WrapRecyclerView extends RecyclerView {
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Null until an adapter is set; addFooterView refreshes the list only when one is set.
     */
    private WrapAdapter wrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        // A footer added while the list is shown appears through this full refresh.
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list; adding to it does not refresh the list by itself.
     */
    public List<View> getHeaderViews() {
        return headerViews;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(Adapter adapter) {
        // Stops the old inner adapter from sending its notices to a wrapper that is no longer set.
        if (wrapAdapter != null) wrapAdapter.inner.unregisterAdapterDataObserver(wrapAdapter.observer);
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public Adapter getAdapter() {
        // Returns the caller's adapter, not the wrapper, so its positions don't count the headers.
        return wrapAdapter == null ? null : wrapAdapter.inner;
    }

    /** View types below this base stand for header (base - i) and footer (base - 1000 - i) positions. */
    private static final int TYPE_HEADER = Integer.MIN_VALUE / 2;
    /**
     * Footer types start 1000 below the header base, leaving room for 1000 headers: header 2 has
     * type TYPE_HEADER - 2 and footer 0 has type TYPE_HEADER - 1000.
     */
    private static final int TYPE_FOOTER = TYPE_HEADER - 1000;

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter<ViewHolder> inner;
        AdapterDataObserver observer;

        WrapAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A full change in the inner adapter refreshes every row, headers and footers
                    // included.
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // Inner positions are moved down by the header count: with two headers, inner
                    // row 0 is list row 2.
                    notifyItemRangeChanged(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeChanged(int start, int count, Object payload) {
                    notifyItemRangeChanged(start + headerViews.size(), count, payload);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headerViews.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // A move is passed on as a full refresh, not mapped position by position.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int h = headerViews.size();
            if (position < h) return TYPE_HEADER - position;
            int n = inner.getItemCount();
            // With 2 headers and 5 rows, position 8 is footer 8 - 2 - 5 = 1, so its type is
            // TYPE_FOOTER - 1.
            if (position >= h + n) return TYPE_FOOTER - (position - h - n);
            return inner.getItemViewType(position - h);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reads the index back from the type: TYPE_HEADER - 1 gives headerViews.get(1); the
            // lower bound keeps footer types out.
            if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
                return new FixedHolder(headerViews.get(TYPE_HEADER - viewType));
            }
            if (viewType <= TYPE_FOOTER && viewType > TYPE_FOOTER - 1000) {
                return new FixedHolder(footerViews.get(TYPE_FOOTER - viewType));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer holders show their fixed view as it is, so nothing is bound.
            if (holder instanceof FixedHolder) return;
            // Taking off the header offset gives the inner adapter's own position.
            inner.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    /**
     * Holder for header and footer views; its type is what tells onBindViewHolder to skip them.
     */
    private static class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(view);
        }
    }
}
