/*
 * Lays out a shareable card for one minted NFT: chain icon, user name, token id, name, a month-day
 * date and the NFT image loaded from its URL. Everything is bound once in the constructor. The
 * callback then reports whether the image load succeeded or failed. getShareImage turns the card's
 * container layout into a bitmap, so callers can wait for onLoadSuccess before capturing it.
 */
package prilaren.com.nft.view.mint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.wallet.ChainLinks;
import app.chain.UserSession;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.mintlib.dao.MTUserProfile;
import com.dranonix.nft.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import prilaren.com.nft.databinding.ViewMtShareBinding;
import prilaren.com.nft.utils.BitmapUtils;

public class NftShareView extends RelativeLayout {
    private final ViewMtShareBinding binding;
    private MTNftProfile nftProfile;
    private ShareImageCallback callback;

    public NftShareView(Context context, MTNftProfile nftProfile, ShareImageCallback callback) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.view_mt_share, this, true);
        binding = ViewMtShareBinding.bind(this);
        this.nftProfile = nftProfile;
        this.callback = callback;
        bindData();
    }

    private void bindData() {
        // Only the two known chain ids pick an icon; any other id leaves whatever image the layout
        // sets.
        if (nftProfile.getChainId() == ChainLinks.defaultChainId) {
            binding.chainTypeImage.setImageResource(R.drawable.finished_icon_polygon);
        } else if (nftProfile.getChainId() == ChainLinks.mainnetChainId) {
            binding.chainTypeImage.setImageResource(R.drawable.finished_icon_ethereum);
        }
        // Falls back to the app name when the session holds no profile.
        MTUserProfile mtUserProfile = UserSession.getInstance().getProfile();
        if (mtUserProfile != null) {
            binding.usernameText.setText(mtUserProfile.name);
        } else {
            binding.usernameText.setText(getContext().getString(org.litepal.R.string.app_name));
        }
        binding.tokenIdText.setText(nftProfile.getTokenId());
        binding.nftNameText.setText(nftProfile.getName());
        // "MMdd" keeps only the month and day, two digits each, so a creation time on March 5
        // shows as 0305. Date reads the value as epoch milliseconds, and the default time zone
        // applies.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMdd");
        String dateText = inputFormat.format(new Date(nftProfile.getCreateTime()));
        binding.dateText.setText(dateText);
        Glide.with(binding.shareImage)
                .load(nftProfile.getUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                        // Returning false lets Glide go on with its normal failure handling, such
                        // as showing an error drawable if one is set; the callback only observes.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onLoadSuccess();
                        }
                        // Returning false lets Glide still put the drawable into shareImage, so
                        // the image is set as well as reported.
                        return false;
                    }
                })
                .into(binding.shareImage);
    }

    public Bitmap getShareImage() {
        // Captures only containLayout, not the whole view, so anything outside that container is
        // left out of the shared image.
        return BitmapUtils.createBitmapFromView(binding.containLayout);
    }

    public interface ShareImageCallback {
        void onLoadSuccess();
        void onLoadFailed();
    }
}
