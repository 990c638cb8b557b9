/*
 * Shows the New Year sale purchase page the same way as the Christmas page, but reads newYearSale
 * from the config. setupBanner in the base class builds the banner, the lists and the price, and
 * the style index chooses between the default and alternate views. When a New Year sale is
 * configured, its date range fills tvSaleTime. The base class handles entry and exit logging and
 * closing after purchase.
 */
package prilaren.com.nft.activity.vip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import prilaren.com.nft.bean.Config;
import prilaren.com.nft.databinding.ActivityVipNewyearBinding;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.utils.AppUtils;

/**
 * VIP 新年 sale
 **/
public class VipNewYearActivity extends VipSaleBaseActivity {

    private ActivityVipNewyearBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding's root must be the content view before setupViews runs, as setupBanner looks
        // its views up by id.
        binding = ActivityVipNewyearBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {
        setupBanner(binding.tvFullDigit, binding.tvActualPrice);

        int index = AppUtils.getStyleIndex();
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
        // Without a configured New Year sale, the sale-time text stays as the layout sets it.
        if (config.newYearSale != null) {
            String saleTime = config.newYearSale.formatStartTimeNoYear() + " - " + config.newYearSale.formatEndTimeNoYear();
            binding.tvSaleTime.setText(getString(R.string.limited_time_discount, saleTime));
        }
    }

}
