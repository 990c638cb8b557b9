/*
 * Shows the details of one OpenSea asset passed in through the Intent: a square image, name,
 * description, last-sale price with a token icon, chain, contract address and token id. Rows with
 * missing data are hidden, and the description gets a "More" link only when its laid-out text is
 * ellipsized. Icon clicks copy the contract address or token id to the clipboard, or open or share
 * the asset's permalink.
 */
package prilaren.com.nft.activity.mint;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.wallet.ChainLinks;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.dranonix.mintlib.model.opensea.MTOpenSeaAssetModel;
import com.dranonix.nft.R;

import java.math.BigDecimal;
import java.math.BigInteger;

import prilaren.com.nft.databinding.ActivityMtOpenSeaCollectionItemDetailBinding;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.utils.ViewUtils;

public class MTOpenSeaCollectionItemDetailActivity extends AppCompatActivity {

    private ActivityMtOpenSeaCollectionItemDetailBinding binding;


    /**
     * Read from the "mtOpenSeaAssetModel" extra; a null asset ends the activity before bindAsset
     * runs.
     */
    private MTOpenSeaAssetModel asset;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.setup(this);
        super.onCreate(savedInstanceState);
        binding = ActivityMtOpenSeaCollectionItemDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        asset = (MTOpenSeaAssetModel) getIntent().getSerializableExtra("mtOpenSeaAssetModel");
        if(asset == null){
            finish();
            return;
        }
        bindAsset();
    }

    private boolean descriptionExpanded;

    private void bindAsset() {
        // The image is made square at screen width minus 30dp, e.g. a 1080px screen at 3x density
        // gives 1080 - 90 = 990px each way.
        ViewGroup.LayoutParams lp = binding.ivImage.getLayoutParams();
        lp.width = DensityUtils.getScreenWidth()-DensityUtils.dpToPx(30f);
        lp.height = DensityUtils.getScreenWidth()-DensityUtils.dpToPx(30f);
        binding.ivImage.setLayoutParams(lp);

        // Image sources are tried in order: getImageUrl, then imagePreviewUrl, then the empty
        // placeholder. Every branch uses the same center crop with 10dp rounded corners.
        if(!TextUtils.isEmpty(asset.getImageUrl())){
            Glide.with(this).load(asset.getImageUrl())
                    .apply(new RequestOptions()
                    .transform(new CenterCrop(),
                            new RoundedCorners(DensityUtils.dpToPx(10f)))
                    )
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .placeholder(R.drawable.details_image_empty)
                    .into(binding.ivImage);
        }else if(!TextUtils.isEmpty(asset.imagePreviewUrl)){
            Glide.with(this).load(asset.imagePreviewUrl)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(DensityUtils.dpToPx(10f)))
                    )
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .placeholder(R.drawable.details_image_empty)
                    .into(binding.ivImage);
        }else{
            Glide.with(this).load(R.drawable.details_image_empty)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(DensityUtils.dpToPx(10f)))
                    )
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .into(binding.ivImage);
        }

        // The title falls back to the token id, and is hidden only when both name and token id are
        // empty.
        if(!TextUtils.isEmpty(asset.name)){
            binding.tvName.setText(asset.name);
        }else{
            if(!TextUtils.isEmpty(asset.tokenId)){
                binding.tvName.setText(asset.tokenId);
            }else{
                binding.tvName.setVisibility(View.INVISIBLE);
            }
        }

        if(!TextUtils.isEmpty(asset.description)){
            binding.tvDescription.setText(asset.description);
        }else{
            binding.tvDescription.setVisibility(View.INVISIBLE);
            binding.tvMore.setVisibility(View.INVISIBLE);
        }

        if(!TextUtils.isEmpty(asset.description)){
            binding.tvDescription.setText(asset.description);
        }else{
            binding.tvDescription.setVisibility(View.INVISIBLE);
            binding.tvMore.setVisibility(View.INVISIBLE);
        }


        // totalPrice is a base-10 integer string scaled by 10^-18, then rounded to 6 places,
        // stripped and finally set to 2 places. For example "1500000000000000000" becomes 1.5 and
        // is shown as "1.50". A string that is not a decimal integer makes BigInteger throw
        // NumberFormatException.
        if(asset.lastSale != null && !TextUtils.isEmpty(asset.lastSale.totalPrice)){
            String text = new BigDecimal(new BigInteger(asset.lastSale.totalPrice, 10))
                    .multiply(BigDecimal.valueOf(Math.pow(10, -9))).multiply(BigDecimal.valueOf(Math.pow(10, -9)))
                    .setScale(6, BigDecimal.ROUND_HALF_UP).stripTrailingZeros()
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toString();

            // The Ethereum icon and the " Eth" suffix are defaults; the symbol text and the icon
            // chosen below replace them when the payment token supplies data.
            binding.ivPriceToken.setImageResource(R.drawable.details_tab_icon_ethereum);
            binding.tvLastSalePrice.setText(text +" Eth");
            if(asset.lastSale.paymentToken != null && !TextUtils.isEmpty(asset.lastSale.paymentToken.symbol))
                binding.tvLastSalePrice.setText(text + " "+ asset.lastSale.paymentToken.symbol);

            // Known symbols are matched case-insensitively: WETH gets the pink icon, ETH the plain
            // icon and MATIC the polygon icon. Any other token loads its own imageUrl, and if that
            // is empty the default icon stays.
            if (asset.lastSale.paymentToken != null && "WETH".equalsIgnoreCase(asset.lastSale.paymentToken.symbol))
                binding.ivPriceToken.setImageResource(R.drawable.details_tab_icon_ethereum_pink);
            else if (asset.lastSale.paymentToken != null && "ETH".equalsIgnoreCase(asset.lastSale.paymentToken.symbol))
                binding.ivPriceToken.setImageResource(R.drawable.details_tab_icon_ethereum);
            else if (asset.lastSale.paymentToken != null && "MATIC".equalsIgnoreCase(asset.lastSale.paymentToken.symbol))
                binding.ivPriceToken.setImageResource(R.drawable.home_lab_polygon);
            else if (asset.lastSale.paymentToken != null && !TextUtils.isEmpty(asset.lastSale.paymentToken.imageUrl))
                Glide.with(this).load(asset.lastSale.paymentToken.imageUrl).into(binding.ivPriceToken);
        }else{
            // Without a last sale or price, the whole last-sale row is removed from layout.
            binding.llLastSale.setVisibility(View.GONE);
        }

        // The extra-info row and its divider are always hidden here.
        binding.llExtraInfo.setVisibility(View.GONE);
        binding.vExtraInfoDivider.setVisibility(View.GONE);

        String chain = ChainLinks.getChainName(asset.getChainId());
        binding.tvChain.setText(chain);

        // An empty contract address removes the row and its divider together; the token-id row
        // below follows the same rule.
        if(!TextUtils.isEmpty(asset.getContractAddress())){
            binding.tvContractAddress.setText(asset.getContractAddress());
        }else{
            binding.llContractAddress.setVisibility(View.GONE);
            binding.vContractDivider.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(asset.tokenId)){
            binding.tvTokenId.setText(asset.tokenId);
        }else{
            binding.llTokenId.setVisibility(View.GONE);
            binding.vTokenDivider.setVisibility(View.GONE);
        }
        // The link stays hidden until the posted updateDescriptionToggle runs after layout and
        // finds the description ellipsized.
        binding.tvMore.setVisibility(View.INVISIBLE);
        binding.tvDescription.post(this::updateDescriptionToggle);
        setupClicks();
    }

    private void setupClicks() {

        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.ivOpenLink.setOnClickListener(this::onPermalinkClick);

        binding.ivCopyContract.setOnClickListener(this::onContractClick);
        binding.ivCopyToken.setOnClickListener(this::onTokenClick);
        binding.ivShare.setOnClickListener(this::onShareClick);

    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onPermalinkClick(View v) {
        openPermalink();
    }

    private void onContractClick(View v) {
        copyContractAddress();
    }

    private void onTokenClick(View v) {
        copyTokenId();
    }

    private void onShareClick(View v) {
        sharePermalink();
    }

    private void onToggleClick(View v) {
        toggleDescription();
    }

    /**
     * An empty token id does nothing; otherwise it goes to the clipboard as plain text and a toast
     * confirms the copy.
     */
    private void copyTokenId() {
        if (TextUtils.isEmpty(asset.tokenId)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", asset.tokenId);
        clipboardManager.setPrimaryClip(clipData);

        ToastUtils.showToast("Copy successfully");

    }

    private void copyContractAddress() {
        if (TextUtils.isEmpty(asset.getContractAddress())) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", asset.getContractAddress());
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showToast("Copy successfully");
    }

    /**
     * An empty permalink does nothing; sharePermalink below applies the same check before sharing.
     */
    private void openPermalink() {
        if (TextUtils.isEmpty(asset.permalink)) {
            return;
        }
        AppUtils.openUrl(this, asset.permalink);
    }

    private void sharePermalink() {
        if (TextUtils.isEmpty(asset.permalink)) {
            return;
        }
        AppUtils.shareUrl(this, asset.permalink);
    }

    private void updateDescriptionToggle() {
        {
            // The check is posted, so it can run after the activity is gone; the early return
            // stops work on destroyed views.
            if (isDestroyed()) return;
            if (ViewUtils.isEllipsized(binding.tvDescription)) {
                binding.tvMore.setVisibility(View.VISIBLE);
                binding.tvMore.setOnClickListener(this::onToggleClick);
            }
        }

    }

    /**
     * Collapsing returns the description to one line, and expanding allows up to 200, enough for
     * most asset descriptions.
     */
    private void toggleDescription() {
        if (descriptionExpanded) {
            descriptionExpanded = false;
            binding.tvMore.setText("More");
            binding.tvDescription.setMaxLines(1);
        } else {
            descriptionExpanded = true;
            binding.tvMore.setText("less");
            binding.tvDescription.setMaxLines(200);
        }
        binding.tvDescription.invalidate();
    }
}
