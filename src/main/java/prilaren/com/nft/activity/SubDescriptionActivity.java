/*
 * Shows a subscription description screen with a back button that closes it. In the fourth
 * message, the phrase about cancelling is styled as a blue, underlined link. Tapping it passes the
 * Play Store package name and the subscriptions URL to AppLinkUtils.openLink. onCreate inflates
 * the binding first, because both setup methods read views from it.
 */
package prilaren.com.nft.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.nft.R;

import prilaren.com.nft.databinding.ActivitySubDescriptionActivityBinding;
import prilaren.com.nft.utils.AppLinkUtils;

public class SubDescriptionActivity extends AppCompatActivity {

    ActivitySubDescriptionActivityBinding binding;

    private void setupClickListeners() {
        binding.ivBack.setOnClickListener(v -> closeActivity(v));
    }

    private void setupCancelSubscriptionText() {
        String text = getString(R.string.des_message_4);
        String keyWord = "cancel your subscription";
        // The resource text must contain this exact, case-sensitive phrase; otherwise indexOf
        // returns -1 and the setSpan calls below throw.
        int start = text.indexOf(keyWord);
        // The end index is exclusive. For example, if the phrase starts at 10, end is 10 + 24 =
        // 34.
        int end = start + keyWord.length();

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppLinkUtils.openLink(SubDescriptionActivity.this,
                        "com.android.vending",
                        "https://play.google.com/store/account/subscriptions");
            }
        };
        // The click, colour and underline spans all cover the same start..end range.
        spanBuilder.setSpan(clickableSpan, start, end, 34);
        spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#2081E2")), start, end, 34);
        spanBuilder.setSpan(new UnderlineSpan(), start, end, 34);

        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        binding.tvDesMessage4.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the linked phrase from flashing a colour when it is
        // pressed.
        binding.tvDesMessage4.setHighlightColor(getResources().getColor(android.R.color.transparent));
        binding.tvDesMessage4.setText(spanBuilder);
    }

    private void closeActivity(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySubDescriptionActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupCancelSubscriptionText();

        setupClickListeners();
    }
}
