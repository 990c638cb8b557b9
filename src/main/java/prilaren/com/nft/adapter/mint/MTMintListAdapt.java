/*
 * A RecyclerView adapter that shows minted or transferred NFT profiles as rows, each with a
 * rounded thumbnail, a name, a description, a status badge, a chain label and a delete button. The
 * status text and colour come from the pair of nftType and state. The delete button appears only
 * for a state-4 profile whose nftType is not 1. setProfiles replaces the whole list, and
 * updateProfile copies a new state onto the entry with the same nftId. Each change redraws every
 * row. Row and delete taps are forwarded to the ItemListener when one has been set.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import app.wallet.ChainLinks;
import prilaren.com.nft.utils.DensityUtils;

public class MTMintListAdapt extends RecyclerView.Adapter {

    public interface ItemListener {
        void onItemClick(MTNftProfile profile);
        void onDeleteClick(MTNftProfile profile);
    }

    /**
     * Owned by the adapter: setProfiles copies the caller's elements into this list instead of
     * keeping the caller's list, so later edits to that list are not shown until setProfiles is
     * called again.
     */
    private List<MTNftProfile> profiles = new ArrayList<>();
    private Context context;
    private ItemListener listener;

    public MTMintListAdapt(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return profiles == null ? 0 : profiles.size();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Clears before copying, so the list ends up holding exactly the new profiles; a null argument
     * makes addAll throw after the list has already been emptied.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setProfiles(List<MTNftProfile> profiles) {
        this.profiles.clear();
        this.profiles.addAll(profiles);
        notifyDataSetChanged();
    }

    /**
     * Only the first entry whose nftId equals the argument's (compared with ==) is changed, and
     * only its state is copied; name, thumbnail and chain keep their old values. For example, with
     * ids 5 and 9 in the list, an update for id 9 with state 8 sets the second entry's state to 8,
     * refreshes all rows and returns true; an unknown id returns false with no refresh.
     */
    @SuppressLint("NotifyDataSetChanged")
    public boolean updateProfile(MTNftProfile profile) {
        if (profile == null) {
            return false;
        }
        if (this.profiles != null) {
            for (int i = 0; i < this.profiles.size(); i++) {
                if (this.profiles.get(i) != null && this.profiles.get(i).nftId == profile.nftId) {
                    this.profiles.get(i).setState(profile.getState());
                    notifyDataSetChanged();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProfileViewHolder) {
            ((ProfileViewHolder) holder).bind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ProfileViewHolder(view);
    }

    /**
     * Every position reports the same layout id, so all rows use ProfileViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.item_mt_mint_list;
    }

    /**
     * Reads its profile from the outer adapter's list at getAdapterPosition() during bind, so bind
     * must run after the list holds the data for that position.
     */
    class ProfileViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView description;
        TextView status;
        TextView chain;
        ImageView chainIcon;
        ImageView deleteButton;

        public ProfileViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_image);
            name = itemView.findViewById(R.id.tv_name);
            description = itemView.findViewById(R.id.tv_Description);
            status = itemView.findViewById(R.id.tv_status);
            chain = itemView.findViewById(R.id.tv_chain);
            chainIcon = itemView.findViewById(R.id.iv_chain_icon);
            deleteButton = itemView.findViewById(R.id.iv_btn_delete);
        }

        private void onItemClick(MTNftProfile profile, View view) {
            if (listener != null) {
                listener.onItemClick(profile);
            }
        }

        private void onDeleteClick(MTNftProfile profile, View view) {
            if (listener != null) {
                listener.onDeleteClick(profile);
            }
        }

        public void bind() {
            // Returns before touching any view when the position is past the end of the list, so
            // the row keeps whatever it showed from its last bind.
            if (profiles.size() <= getAdapterPosition()) {
                return;
            }
            MTNftProfile profile = profiles.get(getAdapterPosition());
            if (profile == null) {
                return;
            }
            // The thumbnail is centre-cropped first and then given 10 dp rounded corners, so the
            // rounding applies to the cropped square and not to the source image.
            Glide.with(context)
                    .load(profile.getThumbUrl())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(10.0F))))
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .into(image);

            name.setText(profile.getName());

            description.setText(profile.getDescriptionStr());

            // Reset on each bind because rows are recycled; without this, a row that once showed a
            // failed item would keep its delete button for any later profile.
            deleteButton.setVisibility(View.INVISIBLE);

            // Transfer-type profiles (nftType 1) use states 7 and 8, and all other types use
            // states 1 to 6. A state outside its branch sets no text or background, so the badge
            // keeps what the recycled row last showed.
            if (profile.nftType == 1) {
                if (profile.getState() == 7) {
                    status.setText("Transfering");
                    status.setBackgroundResource(R.drawable.shade_bg_ff5d37_13dp);

                } else if (profile.getState() == 8 ) {
                    status.setText("Successfully");
                    status.setBackgroundResource(R.drawable.shade_bg_235cf3_13dp);

                }
            } else {
                if (profile.getState() == 2 || profile.getState() == 1) {
                    status.setText("Pending");
                    status.setBackgroundResource(R.drawable.shade_bg_ffc600_13dp);
                } else if (profile.getState() == 3) {
                    status.setText("Successfully");
                    status.setBackgroundResource(R.drawable.shade_bg_ff5d37_13dp);
                } else if (profile.getState() == 4) {
                    status.setText("Failed");
                    status.setBackgroundResource(R.drawable.shade_bg_ff3b72_13dp);
                    deleteButton.setVisibility(View.VISIBLE);
                } else if (profile.getState() == 5) {
                    status.setText("Transfered");
                    status.setBackgroundResource(R.drawable.shade_bg_ff5d37_13dp);
                } else if (profile.getState() == 6) {
                    status.setText("Error");
                    status.setBackgroundResource(R.drawable.shade_bg_ff3b72_13dp);
                }
            }


            // The chain is chosen by the exact name ChainLinks returns for the chain id; any other
            // name, including null, blanks both the label and the icon.
            if ("Ethereum".equals(ChainLinks.getChainName(profile.getChainId()))) {
                chain.setText("Ethereum");
                chainIcon.setImageResource(R.drawable.minting_details_lab_ethereum);
            } else if ("Polygon".equals(ChainLinks.getChainName(profile.getChainId()))) {
                chain.setText("Polygon");
                chainIcon.setImageResource(R.drawable.minting_details_lab_polygon);
            } else {
                chain.setText("");
                chainIcon.setImageDrawable(null);
            }

            // The listeners are set again on every bind and capture this bind's profile object, so
            // a click reports the profile that was bound, not whatever now sits at that position.
            itemView.setOnClickListener(view -> {
                onItemClick(profile, view);
            });

            deleteButton.setOnClickListener(view -> {
                onDeleteClick(profile, view);
            });

        }

    }

}
