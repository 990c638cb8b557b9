/*
 * Brand page: back closes it, link buttons open fixed form, social, website and whitepaper URLs,
 * and two views copy the same contact email to the clipboard and show a toast. setupViews, called
 * once from onCreate, attaches these listeners, underlines the form and email texts and sizes the
 * banner to the screen width.
 */
package prilaren.com.nft.activity.mint;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import prilaren.com.nft.databinding.ActivityNftBrandWithUsBinding;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;

/**
 * Brand with us page
 */
public class MTNftBrandWithUsActivity extends AppCompatActivity {

    private ActivityNftBrandWithUsBinding binding;

    private void onBackClick(View view) {
        finish();
    }

    private void onFormClick(View view) {
        AppUtils.openUrl(this, "https://forms.gle/exampleform");
    }

    /**
     * The copyEmail button and the underlined emailText both copy this same address through
     * identical steps.
     */
    private void onCopyEmailClick(View view) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", "service@studioapp.example");
        cm.setPrimaryClip(mClipData);

        ToastUtils.show("Copy content to clipboard");
    }

    private void onCopyEmailButtonClick(View view) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", "service@studioapp.example");
        cm.setPrimaryClip(mClipData);

        ToastUtils.show("Copy content to clipboard");
    }

    private void onTwitterClick(View view) {
        AppUtils.openUrl(this, "https://twitter.com/ExampleStudio");
    }

    private void onDiscordClick(View view) {
        AppUtils.openUrl(this, "https://discord.gg/exampleinvite");
    }

    private void onWebsiteClick(View view) {
        AppUtils.openUrl(this, "https://www.studio.example/");
    }

    private void onWhitepaperClick(View view) {
        AppUtils.openUrl(this, "https://examplestudio.notion.site/Whitepaper-00000000000000000000000000000000");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNftBrandWithUsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupViews();
    }

    private void setupViews() {
        binding.back.setOnClickListener(this::onBackClick);
        // OR adds the underline while keeping the paint's other flags.
        binding.formLink.getPaint().setFlags(binding.formLink.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.formLink.setOnClickListener(this::onFormClick);

        binding.copyEmail.setOnClickListener(this::onCopyEmailClick);
        binding.emailText.getPaint().setFlags(binding.emailText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.emailText.setOnClickListener(this::onCopyEmailButtonClick);

        binding.twitter.setOnClickListener(this::onTwitterClick);
        binding.discord.setOnClickListener(this::onDiscordClick);
        binding.website.setOnClickListener(this::onWebsiteClick);
        binding.whitepaper.setOnClickListener(this::onWhitepaperClick);

        // Banner keeps a 690:360 aspect ratio at full screen width
        ViewGroup.LayoutParams lp = binding.banner.getLayoutParams();
        // Width is set explicitly so that it matches the width used in the height formula.
        lp.width = DensityUtils.getScreenWidth();
        // Height = width / 690 * 360; on a 1080-pixel-wide screen that is 563.47, cast down to
        // 563.
        lp.height = (int) (DensityUtils.getScreenWidth() / 690f * 360);
        binding.banner.setLayoutParams(lp);
    }
}
