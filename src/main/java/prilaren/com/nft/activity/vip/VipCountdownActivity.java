/*
 * Runs the countdown sale page. After the shared banner setup it toggles an alternate style view.
 * If the configured countdown sale is on at the current time, it starts a timer that ticks once a
 * second and redraws days, hours, minutes and seconds until the sale's end time. The page closes
 * itself when no sale is on or when the remaining time reaches zero, and the timer is cancelled in
 * onDestroy.
 */
package prilaren.com.nft.activity.vip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dranonix.nft.R;

import java.text.DecimalFormat;

import prilaren.com.nft.bean.Config;
import prilaren.com.nft.databinding.ActivityVipCountdownBinding;
import prilaren.com.nft.config.ConfigManager;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.timer.CallbackTickTimer;

public class VipCountdownActivity extends VipSaleBaseActivity {

    private ActivityVipCountdownBinding binding;
    /**
     * Kept so an older timer can be cancelled before a new one starts, and so onDestroy can stop
     * it from calling back into a destroyed page.
     */
    private CallbackTickTimer countdownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityVipCountdownBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        startCountdown();
    }

    private void startCountdown() {
        setupBanner(binding.tvFullDigit, binding.tvActualPrice);

        int index = AppUtils.getStyleIndex();

        if (index == 0) {
            binding.viewBackground.setBackgroundResource(R.drawable.ic_launcher_background);
            binding.viewAltStyle.setVisibility(View.GONE);
        } else {
            binding.viewBackground.setBackgroundResource(R.drawable.ic_launcher_background);
            binding.viewAltStyle.setVisibility(View.VISIBLE);
        }

        Config config = ConfigManager.getInstance().getConfig();
        long curTimeMills = System.currentTimeMillis();
        Config.FestivalSale countdownSale = config.countdownSale;
        // A missing countdown sale, or one not on at curTimeMills, closes the page at once; by
        // then the base class has already logged the entry.
        if (countdownSale != null && countdownSale.isOnSale(curTimeMills)) {
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            // Example: an end time 90,000 ms from now gives a timer of 90,500 ms in total.
            long leftTime = countdownSale.getEndTimeMills() - curTimeMills;
            // 每秒回调一次，总时长多加 500ms
            countdownTimer = new CallbackTickTimer(leftTime + 500, 1000, new CallbackTickTimer.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateCountdown(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Passing 0 sends the end of the timer down the same path that closes the
                    // page.
                    updateCountdown(0);
                }
            });
            countdownTimer.start();
        } else {
            finish();
        }
    }

    private void updateCountdown(long millis) {
        if (millis <= 0) {
            finish();
            return;
        }

        // Example: 93,784,000 ms gives 93,784 s, 1,563 min, 26 h and 1 day; the remainders below
        // leave 2 h, 3 min and 4 s.
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int days = hours / 24;
        hours %= 24;
        minutes %= 60;
        seconds %= 60;

        // The "00" pattern pads to at least two digits, so 3 shows as "03" while 120 days shows as
        // "120".
        DecimalFormat df = new DecimalFormat("00");
        // The day group is hidden until at least one full day remains.
        if (days <= 0) {
            binding.viewDays.setVisibility(View.GONE);
        } else {
            binding.viewDays.setVisibility(View.VISIBLE);
            binding.tvDays.setValue(df.format(days), false, true);
        }
        binding.tvHours.setValue(df.format(hours), false, true);
        binding.tvMinutes.setValue(df.format(minutes), false, true);
        binding.tvSeconds.setValue(df.format(seconds), false, true);
    }

    @Override
    protected void onDestroy() {
        // Without this, remaining ticks could call finish or touch the binding after the page is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        super.onDestroy();
    }

}
