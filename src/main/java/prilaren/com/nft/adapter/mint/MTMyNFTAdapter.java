/*
 * A RecyclerView adapter for the user's NFT tiles. Each tile shows a thumbnail with a Lottie
 * loading animation until the image is ready, a chain badge, and a message icon. The message icon
 * depends on nftType, the state, and, for finished states, the per-nftId change state held by
 * NftPollingManager. Failed and error items also show a delete button. The adapter keeps a
 * reference to the caller's list rather than copying it, and addProfile pushes new items onto the
 * front. Taps go to the NftListener, and the sourceType fixed at construction is handed back
 * through onMoreClick.
 */
package prilaren.com.nft.adapter.mint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.nft.R;

import java.util.ArrayList;
import java.util.List;

import app.wallet.ChainLinks;
import app.nft.NftPollingManager;
import prilaren.com.nft.utils.DensityUtils;

public class MTMyNFTAdapter extends RecyclerView.Adapter {

    public interface NftListener {
        void onItemClick(MTNftProfile profile);
        void onDeleteClick(MTNftProfile profile);
        void onMoreClick(int sourceType);
    }

    /**
     * May be replaced by the caller's own list in setProfiles, and is returned as-is by
     * getProfiles, so the adapter and its callers can share one list; edits made outside are shown
     * only after the next notify.
     */
    private List<MTNftProfile> profiles = new ArrayList<>();
    private Context context;
    private NftListener listener;
    /**
     * Not used to pick what is drawn; it is only passed back to the listener when the more button
     * is tapped.
     */
    private final int sourceType;

    public MTMyNFTAdapter(Context context, int sourceType) {
        this.context = context;
        this.sourceType = sourceType;
    }

    @Override
    public int getItemCount() {
        // profiles becomes null after setProfiles(null), and then the adapter reports no rows.
        if (profiles == null) {
            return 0;
        }
        return profiles.size();
    }

    /**
     * Recreates the list if setProfiles(null) left it null. Inserting at index 0 shifts every
     * existing item down by one, for example [A, B] becomes [new, A, B], which is why the whole
     * list is refreshed.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void addProfile(MTNftProfile profile) {
        if (profiles == null) {
            profiles = new ArrayList<>();
        }
        profiles.add(0, profile);
        notifyDataSetChanged();
    }

    public List<MTNftProfile> getProfiles() {
        return profiles;
    }

    public void setListener(NftListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setProfiles(List<MTNftProfile> profiles) {
        // The reference is stored without copying, so the caller's list object and this adapter's
        // list are the same object from here on.
        this.profiles = profiles;

        notifyDataSetChanged();
    }

    /**
     * Matches the first entry whose nftId is == to the argument's and copies only its state, then
     * refreshes all rows and returns true; no match, a null argument or a null list returns false.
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
        if (holder instanceof NftViewHolder) {
            ((NftViewHolder) holder).bind();
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).bind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is a layout resource id: the more layout gets a MoreViewHolder and any other id
        // gets an NftViewHolder, inflating that id either way.
        if (viewType == R.layout.item_mt_my_nfts_more) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new MoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            holder = new NftViewHolder(view);
        }

        return holder;
    }

    /**
     * Every position reports the NFT tile layout.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.item_mt_my_nfts;
    }

    /**
     * A row holding a more button whose start margin is sized from the item count, so that the
     * button sits after the NFT tiles when they are fewer than fill the screen width.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        ImageView moreButton;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);

            moreButton = itemView.findViewById(R.id.iv_btn_more);
        }

        private void onMoreClick(View view) {
            if (listener != null) {
                listener.onMoreClick(sourceType);
            }
        }

        public void bind() {
            // The row's RecyclerView.LayoutParams are changed in place; RecyclerView.LayoutParams
            // extends MarginLayoutParams, so setMarginStart is available.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Free width is the screen width minus 30 dp and 40 dp of fixed space minus 139 dp for
            // each of the other getItemCount() - 1 items. At 3 px per dp on a 1080 px screen with
            // 2 items: 1080 - 90 - 120 - 417 = 453, so the margin is 453 + 15 = 468 px. With 4
            // items the result is negative, and the margin falls back to 15 px.
            int spaceWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F) - DensityUtils.dpToPx(40.0F) - (getItemCount() - 1) * DensityUtils.dpToPx(139.0F);
            if (spaceWidth > 0) {
                layoutParams.setMarginStart(spaceWidth + DensityUtils.dpToPx(5.0F));
            } else {
                layoutParams.setMarginStart(DensityUtils.dpToPx(5.0F));
            }
            moreButton.setOnClickListener(view -> {
                onMoreClick(view);
            });
        }
    }

    class NftViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView messageIcon;
        TextView name;
        ImageView deleteButton;
        LottieAnimationView loadingAnim;
        ImageView mintType;

        public NftViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_image);
            messageIcon = itemView.findViewById(R.id.iv_message_icon);
            name = itemView.findViewById(R.id.tv_name);
            loadingAnim = itemView.findViewById(R.id.lottie_anim_view_loading);
            mintType = itemView.findViewById(R.id.iv_mint_type);
            deleteButton = itemView.findViewById(R.id.iv_mint_delete);
        }

        private void onItemClick(MTNftProfile profile, View view) {
            if (listener != null) {
                listener.onItemClick(profile);
            }
            // Rebinds this row after the listener returns, so its icons are worked out again from
            // the profile's current state and the NftPollingManager change state.
            notifyItemChanged(getAdapterPosition());
        }

        private void onDeleteClick(MTNftProfile profile, View view) {
            if (listener != null) {
                listener.onDeleteClick(profile);
            }
        }

        public void bind() {

            // The profile is read at the current adapter position from the live list, without a
            // bounds check.
            MTNftProfile profile = profiles.get(getAdapterPosition());
            if (profile == null) {
                return;
            }
            name.setText(profile.getName());

            // Started on every bind, and hidden only from onResourceReady; if the load fails, the
            // animation keeps playing over the placeholder.
            loadingAnim.setVisibility(View.VISIBLE);
            loadingAnim.playAnimation();

            Glide.with(context)
                    .load(profile.getThumbUrl())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(10.0F))))
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .placeholder(R.drawable.porfile_image_empty)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure itself instead of
                            // treating it as consumed.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loadingAnim.pauseAnimation();
                            loadingAnim.setVisibility(View.GONE);
                            // Returning false lets Glide still put the drawable into the ImageView
                            // with the slide_in transition; returning true would skip that.
                            return false;
                        }
                    })
                    .into(image);

            // The INVISIBLE set here is overridden two lines down. In effect, the chain badge is
            // visible unless the chain id matches neither ChainLinks.mainnetChainId nor
            // ChainLinks.defaultChainId.
            mintType.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            mintType.setVisibility(View.VISIBLE);
            if (profile.getChainId() == ChainLinks.mainnetChainId) {
                mintType.setImageResource(R.drawable.minting_details_lab_ethereum);
            } else if (profile.getChainId() == ChainLinks.defaultChainId) {
                mintType.setImageResource(R.drawable.minting_details_lab_polygon);
            } else {
                mintType.setVisibility(View.INVISIBLE);
            }
            // Cleared and hidden first on every bind, so a recycled row never carries a running
            // loading animation or an old icon into a profile whose state matches no branch below.
            messageIcon.clearAnimation();
            messageIcon.setVisibility(View.INVISIBLE);
            // For transfers, state 7 shows the spinning loading icon. State 8 shows the done icon
            // only while NftPollingManager reports change state 1 for this nftId; otherwise the
            // icon stays hidden.
            if (profile.nftType == 1) { //转账
                if (profile.getState() == 7) {
                    messageIcon.setVisibility(View.VISIBLE);
                    messageIcon.setImageResource(R.drawable.porfile_icon_loading);
                    messageIcon.startAnimation(AnimationUtils.loadAnimation(image.getContext(), R.anim.mt_nft_loading));
                } else if (profile.getState() == 8) {
                    if (NftPollingManager.getInstance().getChangeState(profile.nftId) == 1) {
                        messageIcon.setVisibility(View.VISIBLE);
                        messageIcon.setImageResource(R.drawable.porfile_icon_done);
                        messageIcon.clearAnimation();
                    } else {
                        messageIcon.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                // States 3 and 5 use the same NftPollingManager check as state 8: the done icon is
                // shown only when the change state is 1.
                if (profile.getState() == 3 || profile.getState() == 5) {
                    if (NftPollingManager.getInstance().getChangeState(profile.nftId) == 1) {
                        messageIcon.setVisibility(View.VISIBLE);
                        messageIcon.setImageResource(R.drawable.porfile_icon_done);
                        messageIcon.clearAnimation();
                    } else {
                        messageIcon.setVisibility(View.INVISIBLE);
                    }
                } else if (profile.getState() == 2 || profile.getState() == 1) {
                    // States 1 and 2 are pending and start a repeating loading animation. Every
                    // bind calls clearAnimation first, so it stops when the row is bound again.
                    messageIcon.setVisibility(View.VISIBLE);
                    messageIcon.setImageResource(R.drawable.porfile_icon_loading);
                    messageIcon.startAnimation(AnimationUtils.loadAnimation(image.getContext(), R.anim.mt_nft_loading));
                } else if (profile.getState() == 4 || profile.getState() == 6) {
                    if (NftPollingManager.getInstance().getChangeState(profile.nftId) == 1) {
                        messageIcon.setVisibility(View.VISIBLE);
                        messageIcon.setImageResource(R.drawable.porfile_icon_fail);
                        messageIcon.clearAnimation();
                    } else {
                        messageIcon.setVisibility(View.INVISIBLE);
                    }
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

            // Both listeners are rebound each time and capture this bind's profile object.
            itemView.setOnClickListener(view -> {
                onItemClick(profile, view);
            });

            deleteButton.setOnClickListener(view -> {
                onDeleteClick(profile, view);
            });
        }

    }

}
