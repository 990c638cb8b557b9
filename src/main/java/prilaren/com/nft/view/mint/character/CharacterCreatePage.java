/*
 * Shows a create button that opens a dialog asking for a new collection's name and passes the
 * saved name to a callback set by the caller. Before the dialog opens, a click checks billing
 * access and the manager's summary list. A user without access who already has a collection of
 * type 1 is sent to the membership screen instead. Cancelling the dialog does nothing.
 */
package prilaren.com.nft.view.mint.character;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import prilaren.com.nft.activity.vip.VipActivity;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.databinding.ViewCharacterCreatePageBinding;
import prilaren.com.nft.dialog.character.CreateCollectionDialog;
import prilaren.com.nft.membership.BillingManager2;

public class CharacterCreatePage extends FrameLayout {
    ViewCharacterCreatePageBinding binding;
    private CreateCallback callback;

    public CharacterCreatePage(@NonNull Context context) {
        this(context, null);
    }

    public CharacterCreatePage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = ViewCharacterCreatePageBinding.inflate(LayoutInflater.from(context), this, true);
        setupClickListener();
    }

    /**
     * Returns true when the list is null or empty, or when no non-null entry has collectionType 1.
     * For example, types [0, 2] give a count of 0 and return true, while [2, 1] give a count of 1
     * and return false.
     */
    private boolean hasNoOwnedCollection() {
        boolean flag = true;
        List<CMCollectionShortInfoItem> itemList = CharacterCollectionManager.getInstance().getShortInfoList();
        if (itemList != null && itemList.size() != 0) {
            int count = 0;
            for (CMCollectionShortInfoItem item : itemList) {
                if (item != null && item.collectionType == 1) {
                    count = count + 1;
                }
            }
            flag = count < 1;
        }

        return flag;
    }

    private void setupClickListener() {
        binding.createText.setOnClickListener(this::onCreateClicked);
    }

    private void onCreateClicked(View view) {
        // Without access, creating is allowed only while no type-1 collection exists
        if (!BillingManager2.hasAnyAccess() && !hasNoOwnedCollection()) {
            // The context is cast to Activity, so this view needs an Activity context whenever
            // this branch runs.
            VipActivity.startVipFromMint((Activity) getContext(), 6, 0);
            return;
        }
        CreateCollectionDialog dialog = new CreateCollectionDialog(getContext());
        dialog.setListener(new CreateCollectionDialog.CreateCollectionListener() {
            @Override
            public void onSave(String name) {
                // The callback is read when the user saves, not when the dialog opens, so it can
                // be set later. Without one, the entered name is dropped.
                if (callback != null) {
                    // This page always passes true as the second argument.
                    callback.onCreate(name, true);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    public void setCallback(CreateCallback callback) {
        this.callback = callback;
    }

    public interface CreateCallback {
        void onCreate(String name, boolean flag);
    }
}
