/*
 * Shows PremiumFont entries as rows with a thumbnail loaded by Glide and the font's name field.
 * Each bound position is mapped to a list index by taking it modulo the list size.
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

import prilaren.com.nft.bean.PremiumFont;

public class PremiumFontsAdapter extends RecyclerView.Adapter<PremiumFontsAdapter.ViewHolder> {

  private List<PremiumFont> fonts;

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_fonts, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // The item count equals the list size, so the index equals the position. Example: position 2
    // of 5 gives 2 % 5 = 2.
    int index = position % fonts.size();
    holder.bind(index);
  }

  @Override
  public int getItemCount() {
    return fonts.size();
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
      PremiumFont temp = fonts.get(position);
      // A null entry returns early, so the row keeps the image and text of its previous binding.
      if (temp == null) {
        return;
      }
      Glide
              .with(itemView.getContext())
              .load(temp.getThumbnailPath())
              .into(ivShow);
      tvName.setText(temp.name);
    }
  }

}
