/*
 * Feeds a RecyclerView with seven fixed cards, each an image and a name, that repeat without end.
 * The constructor fills two parallel lists, and each view holder picks its card by taking its
 * adapter position modulo the card count.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

public class MTAirDropUniBabyItem extends
         RecyclerView.Adapter {

    private Context context;

    private List<Integer>  imageResIds = new ArrayList<>();
    private List<String> names = new  ArrayList<>();

    public MTAirDropUniBabyItem(Context context){
        this.context = context;
        addCards();
    }

    /**
     * Images and names are added in pairs, and the two lists must stay the same length because
     * bind reads the same index from each.
     */
    private void addCards(){
        imageResIds.add(R.drawable.nft_card1);
        names.add("Crazy Nature Lover");
        imageResIds.add(R.drawable.nft_card2);
        names.add("Introverted Geologist");
        imageResIds.add(R.drawable.nft_card3);
        names.add("Romantic Artistic Girl");
        imageResIds.add(R.drawable.nft_card4);
        names.add("Flying Samurai ");
        imageResIds.add(R.drawable.nft_card5);
        names.add("Silent Weather Wizard");
        imageResIds.add(R.drawable.nft_card6);
        names.add("Mysterious Ninja");
        imageResIds.add(R.drawable.nft_card7);
        names.add("Superpowers");
    }

    // Endless list: positions wrap around the cards
    @Override
    public int getItemCount() {
        return imageResIds == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // No position is passed along; the holder reads its own adapter position in bind.
        if (holder instanceof UniBabyViewHolder) {
            ((UniBabyViewHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mt_air_drop_uni_baby, parent, false);
        return new UniBabyViewHolder(itemView);
    }

    class UniBabyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView nameView;

        public UniBabyViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_name);
        }

        public void bind() {
            // Maps the very large position onto the seven cards: position 15 gives 15 % 7 = 1, the
            // second card, image nft_card2 with the name Introverted Geologist.
            int position = getAdapterPosition() % imageResIds.size();
            Glide.with(image)
                    .load(imageResIds.get(position))
                    .into(image);
            nameView.setText(names.get(position));
        }
    }
}
