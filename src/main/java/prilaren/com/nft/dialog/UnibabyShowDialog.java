/*
 * Shows one UniBaby card for a profile. cardType picks the frame, the background pattern and the
 * rarity badge, and the profile's token id picks the card artwork; the name and "UniBaby #" plus
 * the token id are written below. The back key and outside taps cannot cancel the dialog, so it
 * closes only through its two buttons, and the profile button dismisses and then reports
 * onConfirmed. A null profile is guarded in both the constructor and show, so bindCard never runs
 * without one.
 */
package prilaren.com.nft.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dranonix.mintlib.dao.MTNftProfile;
import com.dranonix.nft.R;

import prilaren.com.nft.databinding.DialogUnibabyShowBinding;
import prilaren.com.nft.utils.StringChecks;

public class UnibabyShowDialog extends BaseDialog {

    private DialogUnibabyShowBinding binding;
    private UnibabyShowListener listener;

    private final Activity activity;
    private final MTNftProfile profile;
    private final int cardType;

    public UnibabyShowDialog(Activity activity, MTNftProfile profile, int cardType) {
        super(activity, R.style.UnibabyDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        this.profile = profile;
        this.cardType = cardType;

        // A null profile is never shown, because bindCard reads its token id and name.
        if (profile == null) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Skipping super.show means onCreate, and so bindCard, is never reached for a null
        // profile.
        if (profile == null) {
            return;
        }
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogUnibabyShowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindCard();
        setupListeners();
    }

    private void setupListeners() {
        binding.backButton.setOnClickListener(this::onCloseClicked);
        binding.profileButton.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * Maps a token id string to its card drawable: "23" gives unibaby_card23, while a value
     * StringChecks.isEmpty accepts, a non-number such as "abc" or an unlisted id such as "5" gives
     * 0.
     */
    private int getCardDrawableRes(String tokenId) {
        if (StringChecks.isEmpty(tokenId)) {
            return 0;
        }
        int tId;
        try {
            // A token id that fails to parse returns 0 instead of throwing.
            tId = Integer.parseInt(tokenId);
        } catch (Exception e) {
            return 0;
        }
        int resId = 0;
        switch (tId) {
            case 2:
                resId = R.drawable.unibaby_card2;
                break;
            case 23:
                resId = R.drawable.unibaby_card23;
                break;
            case 31:
                resId = R.drawable.unibaby_card31;
                break;
            case 59:
                resId = R.drawable.unibaby_card59;
                break;
            case 71:
                resId = R.drawable.unibaby_card71;
                break;
            case 97:
                resId = R.drawable.unibaby_card97;
                break;
            case 199:
                resId = R.drawable.unibaby_card199;
                break;
        }
        return resId;
    }

    private void bindCard() {
        switch (cardType) {
            // Types 2 and 1 share the super frame and the star pattern and differ only in the
            // badge: 2 shows superRareImage and 1 shows rareImage.
            case 2:
                binding.showLayout.setBackgroundResource(R.drawable.card_frame_super);
                binding.bgImage.setBackgroundResource(R.drawable.card_super_pattern_star);
                binding.rareImage.setVisibility(View.GONE);
                binding.superRareImage.setVisibility(View.VISIBLE);
                binding.cardPatternImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                binding.showLayout.setBackgroundResource(R.drawable.card_frame_super);
                binding.bgImage.setBackgroundResource(R.drawable.card_super_pattern_star);
                binding.rareImage.setVisibility(View.VISIBLE);
                binding.superRareImage.setVisibility(View.GONE);
                binding.cardPatternImage.setVisibility(View.VISIBLE);
                break;
            case 0:
            // Type 0 and any unknown type get the normal frame, no background and no badge; the
            // pattern image is made invisible, so it keeps its space in the layout.
            default:
                binding.showLayout.setBackgroundResource(R.drawable.card_frame_normal);
                binding.bgImage.setBackgroundResource(0);
                binding.rareImage.setVisibility(View.GONE);
                binding.superRareImage.setVisibility(View.GONE);
                binding.cardPatternImage.setVisibility(View.INVISIBLE);
                break;
        }

        int res = getCardDrawableRes(profile.getTokenId());
        // The resource id from getCardDrawableRes is loaded into the artwork view, including 0
        // when the token id matched no card.
        Glide.with(activity)
                .load(res)
                .into(binding.unibabyImage);

        binding.nameTextView.setText(profile.getName());
        // For token id "23" this reads "UniBaby #23".
        String desStr = "UniBaby #" + profile.getTokenId();
        binding.desTextView.setText(desStr);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onConfirmed();
        }
    }

    public void setListener(UnibabyShowListener listener) {
        this.listener = listener;
    }

    public interface UnibabyShowListener {
        void onConfirmed();
    }

}
