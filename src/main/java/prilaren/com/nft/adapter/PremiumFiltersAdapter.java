/*
 * Shows PremiumFilter entries as rows with a thumbnail loaded by Glide and a localized category
 * name. Each bound position is mapped to a list index by taking it modulo the list size.
 */
package prilaren.com.nft.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.PremiumFilter;

public class PremiumFiltersAdapter extends RecyclerView.Adapter<PremiumFiltersAdapter.ViewHolder> {

  private List<PremiumFilter> filters;

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_filters, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // The item count equals the list size, so the index equals the position. Example: position 4
    // of 6 gives 4 % 6 = 4.
    int index = position % filters.size();
    holder.bind(index);
  }

  @Override
  public int getItemCount() {
    return filters.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.ivShow)
    ImageView ivShow;
    @BindView(R.id.tvName)
    TextView tvName;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bind(int position) {
      PremiumFilter temp = filters.get(position);
      // A null entry returns early, so the row keeps the image and text of its previous binding.
      if (temp == null) {
        return;
      }
      Glide
              .with(itemView.getContext())
              .load(temp.getThumbnailPath())
              .into(ivShow);
      tvName.setText(temp.getLocalizedCategory());
    }
  }
}
