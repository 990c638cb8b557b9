/*
 * Shows the network-switching tutorial: two expandable panels with the settings for adding each
 * network to a wallet and, when the launching intent asks for it, a bottom bar with an
 * already-know checkbox and a button that opens the wallet app. onCreate reads the hasMetaMaskBtn
 * extra before calling initViews, because initViews decides from hasMetaMask whether to hide the
 * bar or wire its listeners. Each panel's open state is the selected flag of its button. The
 * checkbox state is written to StatusData on every tap.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.wallet.ChainLinks;

import prilaren.com.nft.config.TutorialCourseNavigator;
import prilaren.com.nft.databinding.ActivityMtChangeNetCourseBinding;
import prilaren.com.nft.prefs.StatusData;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.ThreadUtils;

public class MTChangeNetCourseActivity extends AppCompatActivity {

    private ActivityMtChangeNetCourseBinding binding;
    /**
     * Stays false unless the intent carries hasMetaMaskBtn set to true; a missing extra counts as
     * false.
     */
    private boolean hasMetaMask = false;
    private Runnable pendingRunnable;

    private void setNetworkInfo() {
        // Span offsets are fixed positions in this exact text and color only the labels, e.g.
        // 0..13 is "Network Name:" and 28..40 is "New RPC URL:". Any change to the text means
        // recomputing every range.
        SpannableStringBuilder polygonMessage = new SpannableStringBuilder("Network Name: Matic Mainnet\nNew RPC URL:\nhttps://rpc-mainnet.maticvigil.com/\nChainID: 137\nSymbol: MATIC\nBlock Explorer URL:\nhttps://explorer.matic.network/");
        polygonMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        polygonMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 28, 40, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        polygonMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 77, 85, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        polygonMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 90, 97, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        polygonMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 104, 123, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.tvAddPolygonMessage.setText(polygonMessage);

        // This text needs its own offsets because its values differ in length: the second
        // network's name is two characters shorter than the first, so "New RPC URL:" starts at 26
        // instead of 28.
        SpannableStringBuilder bscMessage = new SpannableStringBuilder("Network Name: BSC Mainnet\nNew RPC URL:\nhttps://bsc-dataseed.binance.org/\nChainID: 56\nSymbol: BNB\nBlock Explorer URL:\nhttps://bscscan.com");
        bscMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        bscMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 26, 38, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        bscMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 73, 81, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        bscMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 85, 92, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        bscMessage.setSpan(new ForegroundColorSpan(Color.BLACK), 97, 116, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.tvBscMessage.setText(bscMessage);

        // Both panels start collapsed; only the toggle methods show them again.
        binding.tvAddPolygonMessage.setVisibility(View.GONE);
        binding.tvBscMessage.setVisibility(View.GONE);
    }

    private void initViews() {
        setNetworkInfo();
        binding.btnBack.setOnClickListener(this::onBackClick);

        if(!hasMetaMask){
            binding.rlNavBottom.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the checkbox's layout space. In this branch no
            // listener is attached to the checkbox or to the wallet button.
            binding.llSelectorAlreadyKnow.setVisibility(View.INVISIBLE);
        } else {
            // The selector shows the stored flag, and each tap stores the new state.
            binding.llSelectorAlreadyKnow.setSelected(StatusData.getInstance().isSwitchNetworkKnown());

            binding.llSelectorAlreadyKnow.setOnClickListener(this::onCheckboxClick);
            binding.rlBtnMetamask.setOnClickListener(this::onOpenWalletClick);
        }

        binding.rlBtnAddPolygon.setOnClickListener(this::onPolygonClick);
        binding.rlBtnBsc.setOnClickListener(this::onBscClick);

        binding.image1.setImageResource(TutorialCourseNavigator.getBannerResId(TutorialCourseNavigator.changeNetIndex));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onCheckboxClick(View v) {
        // Flips the selection first and then stores the new value, so the stored flag matches what
        // the selector shows after the tap.
        binding.llSelectorAlreadyKnow.setSelected(!binding.llSelectorAlreadyKnow.isSelected());
        StatusData.getInstance().setSwitchNetworkKnown(binding.llSelectorAlreadyKnow.isSelected());
    }

    private void onOpenWalletClick(View v) {
        openWalletApp();
    }

    private void onPolygonClick(View v) {
        togglePolygonDetails();
    }

    private void onBscClick(View v) {
        toggleBscDetails();
    }

    private void closeActivity() {
        finish();
    }

    private void togglePolygonDetails() {

        // The button's selected flag is the panel's open state, and the message visibility is
        // derived from the flipped value.
        binding.rlBtnAddPolygon.setSelected(!binding.rlBtnAddPolygon.isSelected());

        if(binding.rlBtnAddPolygon.isSelected()){
            binding.tvAddPolygonMessage.setVisibility(View.VISIBLE);
        } else {
            binding.tvAddPolygonMessage.setVisibility(View.GONE);
        }
    }

    private void toggleBscDetails() {

        binding.rlBtnBsc.setSelected(!binding.rlBtnBsc.isSelected());

        if(binding.rlBtnBsc.isSelected()){
            binding.tvBscMessage.setVisibility(View.VISIBLE);
        } else {
            binding.tvBscMessage.setVisibility(View.GONE);
        }
    }

    private void openWalletApp() {
        // Asks the system to view a wc: URI inside the package named by ChainLinks.walletPackage.
        // If no activity there can handle it, startActivity throws and the exception is only
        // printed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(ChainLinks.walletPackage);
        intent.setData(Uri.parse("wc:"));
        try {
            startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Runs whether or not the launch succeeded, so this screen finishes half a second later in
        // both cases.
        ThreadUtils.runDelayed(this::closeActivity, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepareWindow(this);
        super.onCreate(savedInstanceState);
        binding = ActivityMtChangeNetCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        hasMetaMask = getIntent().getBooleanExtra("hasMetaMaskBtn", false);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }
}
