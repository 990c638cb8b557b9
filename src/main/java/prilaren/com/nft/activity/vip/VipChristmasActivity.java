/*
 * Shows the Christmas sale purchase page. It inflates its own binding and passes the price views
 * to setupBanner in VipSaleBaseActivity, which builds the banner, the lists and the sale price. It
 * then picks a layout style from the app style index and, when the config holds a Christmas sale,
 * shows the sale's start and end dates. The base class handles event-bus registration, the entry
 * log and closing after purchase.
 */
package prilaren.com.nft.activity.vip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import prilaren.com.nft.bean.Config;
import prilaren.com.nft.databinding.ActivityVipChristmasBinding;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.utils.AppUtils;

/**
 * vip 圣诞sale
 **/
public class VipChristmasActivity extends VipSaleBaseActivity {

    private ActivityVipChristmasBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before setupViews, because setupBanner finds the banner and
        // list views by id inside it.
        binding = ActivityVipChristmasBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {
        setupBanner(binding.tvFullDigit, binding.tvActualPrice);

        int index = AppUtils.getStyleIndex();
        // Style 0 shows only the default view; any other index hides it and shows both alternate
        // views.
        if (index == 0) {
            binding.viewDefaultStyle.setVisibility(View.VISIBLE);
            binding.viewAltStyle.setVisibility(View.GONE);
            binding.viewAltStyleExtra.setVisibility(View.GONE);
        } else {
            binding.viewDefaultStyle.setVisibility(View.GONE);
            binding.viewAltStyle.setVisibility(View.VISIBLE);
            binding.viewAltStyleExtra.setVisibility(View.VISIBLE);
        }

        Config config = ConfigManager.getInstance().getConfig();
        // With no Christmas sale configured, tvSaleTime keeps the text the layout gives it.
        if (config.christmasSale != null) {
            String saleTime = config.christmasSale.formatStartTimeNoYear() + " - " + config.christmasSale.formatEndTimeNoYear();
            binding.tvSaleTime.setText(getString(R.string.limited_time_discount, saleTime));
        }
    }

}
