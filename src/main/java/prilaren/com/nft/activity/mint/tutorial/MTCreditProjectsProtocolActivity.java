/*
 * Shows the credits page for the services the app relies on. initViews merges the key lists that
 * RpcProvider keeps per chain id into two lists and turns each entry into an underlined link row
 * under its network's container. It then sets five fixed paragraphs, each with a leading name
 * drawn black in a medium font and a trailing URL that is a clickable blue link. Link rows open
 * their own text in the browser through onTextClick, and paragraph links open their URL through
 * openUrl; both paths end in AppUtils.openBrowser and skip empty text.
 */
package prilaren.com.nft.activity.mint.tutorial;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.util.display.DisplayUtils;
import app.chain.RpcProvider;

import com.prilaren.utils.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.databinding.ActivityMtCreditProjectsProtocolBinding;
import prilaren.com.nft.utils.ActivityHelper;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.CustomTypefaceSpan;
import prilaren.com.nft.utils.StringChecks;
import prilaren.com.nft.view.mint.MTCustomFontTextView;

public class MTCreditProjectsProtocolActivity extends AppCompatActivity {

    private ActivityMtCreditProjectsProtocolBinding binding;

    /**
     * Ignores a null or empty URL, so callers can pass a value without checking it first.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppUtils.openBrowser(this, url);
    }

    /**
     * Adds one text row per address to container, each reading urlPrefix followed by the address,
     * which is that address's page URL. Does nothing if the list is null or empty, the container
     * is null or the prefix is empty.
     */
    private void addAddressLinks(String urlPrefix, List<String> addresses, ViewGroup container) {

        if (addresses == null || addresses.size() == 0 || container == null || StringChecks.isNullOrEmpty(urlPrefix)) {
            return;
        }

        for (int i = 0; i < addresses.size(); i++) {
            MTCustomFontTextView tv = new MTCustomFontTextView(this);
            String text = urlPrefix + addresses.get(i);
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            // Underlines the whole text so each row reads as a link.
            sb.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(sb);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setTextColor(Color.parseColor("#235CF3"));

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a 5dp top gap, so the first row sits flush with the
            // container's top.
            if (i != 0) {
                tvParams.topMargin = DisplayUtils.dpToPx(5);
            }
            container.addView(tv, tvParams);

            // The tap opens the row's displayed text as a URL, so the text must stay exactly
            // prefix plus address.
            tv.setOnClickListener((v) -> onTextClick(tv, v));
        }
    }

    private void initViews() {
        binding.backButton.setOnClickListener(this::onBackClick);

        // Runs only when at least one of the two maps exists; if both are null, the containers
        // stay empty.
        if (RpcProvider.testApiKeys != null || RpcProvider.fallbackApiKeys != null) {
            List<String> ethKeys = new ArrayList<>();
            List<String> polygonKeys = new ArrayList<>();

            // chain id 1 is Ethereum, 137 is Polygon
            Map<Long, List<String>> map;
            // Test keys are copied before fallback keys, so they come first in each list. addAll
            // keeps duplicates, so an address present in both maps appears twice. The map variable
            // is reused for the second map.
            if ((map = RpcProvider.testApiKeys) != null) {
                List<String> ethTestKeys = map.get(1L);
                List<String> polygonTestKeys = map.get(137L);
                if (ethTestKeys != null && ethTestKeys.size() != 0) {
                    ethKeys.addAll(ethTestKeys);
                }
                if (polygonTestKeys != null && polygonTestKeys.size() != 0) {
                    polygonKeys.addAll(polygonTestKeys);
                }
            }

            if ((map = RpcProvider.fallbackApiKeys) != null) {
                List<String> ethTestKeys = map.get(1L);
                List<String> polygonTestKeys = map.get(137L);
                if (ethTestKeys != null && ethTestKeys.size() != 0) {
                    ethKeys.addAll(ethTestKeys);
                }
                if (polygonTestKeys != null && polygonTestKeys.size() != 0) {
                    polygonKeys.addAll(polygonTestKeys);
                }
            }

            // Each container is filled only when its list has entries; addAddressLinks would also
            // return early on an empty list.
            if (ethKeys.size() > 0) {
                addAddressLinks("https://etherscan.io/address/", ethKeys, binding.ethContainer);
            }
            if (polygonKeys.size() > 0) {
                addAddressLinks("https://polygonscan.com/address/", polygonKeys, binding.polygonContainer);
            }
        }

        // Offsets are fixed to this text: 0..13 covers the 13-character leading name, and 150..176
        // covers the 26-character URL at the end. Editing the text means recomputing both ranges.
        SpannableStringBuilder walletConnectCredit = new SpannableStringBuilder("WalletConnect technical framework. We use this framework to interact and authorize data with wallets such as MetaMask.You can view the details from : https://walletconnect.com/");
        walletConnectCredit.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The medium font is loaded from the app assets through AppContext.context and applied to
        // the same title range as the black color.
        walletConnectCredit.setSpan(new CustomTypefaceSpan("Jost", Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf")),
                0, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        walletConnectCredit.setSpan(new ForegroundColorSpan(Color.parseColor("#235CF3")), 150, 176, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        walletConnectCredit.setSpan(new UnderlineSpan(), 150, 176, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The clickable span sets the link's paint in updateDrawState. super applies the default
        // link styling, and the color is then reset to the same blue as the ForegroundColorSpan,
        // so the link keeps that color.
        walletConnectCredit.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                openUrl("https://walletconnect.com/");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#235CF3"));
            }
        }, 150, 176, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it onClick
        // never fires.
        binding.technicalText1.setMovementMethod(LinkMovementMethod.getInstance());
        binding.technicalText1.setText(walletConnectCredit);


        // Same pattern: the title is the first 10 characters, and the link span 127..167 covers
        // the 40-character URL at the end.
        SpannableStringBuilder web3SwiftCredit = new SpannableStringBuilder("Web3.Swift is an important API for data interaction with Ethereum, such as minting operations. You can view the details from : https://github.com/argentlabs/web3.swift");
        web3SwiftCredit.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        web3SwiftCredit.setSpan(new CustomTypefaceSpan("Jost", Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf")),
                0, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        web3SwiftCredit.setSpan(new ForegroundColorSpan(Color.parseColor("#235CF3")), 127, 167, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        web3SwiftCredit.setSpan(new UnderlineSpan(), 127, 167, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        web3SwiftCredit.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                openUrl("https://github.com/argentlabs/web3.swift");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#235CF3"));
            }
        }, 127, 167, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        binding.technicalText2.setMovementMethod(LinkMovementMethod.getInstance());
        binding.technicalText2.setText(web3SwiftCredit);


        // Same pattern, with title 0..11 and link span 190..214 covering the 24-character URL at
        // the end.
        SpannableStringBuilder openseaCredit = new SpannableStringBuilder("Opensea API is used to obtain the data of the Opensea NFT market in real time, displaying popular NFT projects to help users understand the market conditions.You can view the details from : https://docs.opensea.io/");
        openseaCredit.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        openseaCredit.setSpan(new CustomTypefaceSpan("Jost", Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf")),
                0, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        openseaCredit.setSpan(new ForegroundColorSpan(Color.parseColor("#235CF3")), 190, 214, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        openseaCredit.setSpan(new UnderlineSpan(), 190, 214, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        openseaCredit.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                openUrl("https://docs.opensea.io/");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#235CF3"));
            }
        }, 190, 214, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        binding.technicalText3.setMovementMethod(LinkMovementMethod.getInstance());
        binding.technicalText3.setText(openseaCredit);

        // Same pattern, with title 0..16 and link span 172..200 covering the 28-character URL at
        // the end.
        SpannableStringBuilder polygonScanCredit = new SpannableStringBuilder("Polygon Scan API is an important API for data interaction with Polygon and is used to query the minting status of NFTs on the Polygon chain.You can view the details from : https://polygonscan.com/apis");
        polygonScanCredit.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        polygonScanCredit.setSpan(new CustomTypefaceSpan("Jost", Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf")),
                0, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        polygonScanCredit.setSpan(new ForegroundColorSpan(Color.parseColor("#235CF3")), 172, 200, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        polygonScanCredit.setSpan(new UnderlineSpan(), 172, 200, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        polygonScanCredit.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                openUrl("https://polygonscan.com/apis");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#235CF3"));
            }
        }, 172, 200, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        binding.technicalText4.setMovementMethod(LinkMovementMethod.getInstance());
        binding.technicalText4.setText(polygonScanCredit);

        // Same pattern, with title 0..14 and link span 113..138 covering the 25-character URL at
        // the end.
        SpannableStringBuilder etherScanCredit = new SpannableStringBuilder("Ether Scan API is used to query the minting status of NFTs on the Ethereum chain.You can view the details from : https://etherscan.io/apis");
        etherScanCredit.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        etherScanCredit.setSpan(new CustomTypefaceSpan("Jost", Typeface.createFromAsset(AppContext.context.getAssets(), "font/Jost-Medium.ttf")),
                0, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        etherScanCredit.setSpan(new ForegroundColorSpan(Color.parseColor("#235CF3")), 113, 138, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        etherScanCredit.setSpan(new UnderlineSpan(), 113, 138, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        etherScanCredit.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                openUrl("https://etherscan.io/apis");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#235CF3"));
            }
        }, 113, 138, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        binding.technicalText5.setMovementMethod(LinkMovementMethod.getInstance());
        binding.technicalText5.setText(etherScanCredit);
    }

    /**
     * Reads the URL back from the row's text, which addAddressLinks set to prefix plus address; an
     * empty text opens nothing.
     */
    private void onTextClick(MTCustomFontTextView tv, View v) {
        if (StringChecks.isNullOrEmpty(tv.getText().toString())) {
            return;
        }
        AppUtils.openBrowser(this, tv.getText().toString());
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepareWindow(this);
        super.onCreate(savedInstanceState);
        binding = ActivityMtCreditProjectsProtocolBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
    }

}
