/*
 * Confirms a finished batch export by naming the collection whose symbolIdentifier matches the
 * given symbol and saying where to find it; the OK button closes it with the AnimDialog dismiss
 * animation.
 */
package prilaren.com.nft.dialog.character;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.databinding.DialogMtCharacterBatchFinishBinding;
import prilaren.com.nft.dialog.mint.AnimDialog;

public class MtCharacterBatchFinishDialog extends AnimDialog {
    private DialogMtCharacterBatchFinishBinding binding;
    private CollectionListItem selectedItem;

    public MtCharacterBatchFinishDialog(@NonNull Context context, String symbol) {
        super(context);
        // Scans every collection, built-ins included, without stopping, so the last match wins;
        // with no match selectedItem stays null and bindContent keeps the layout's default texts.
        // A null symbol throws here.
        for (CollectionListItem item : CharacterCollectionManager.getInstance().getCollectionListWithBuiltIns()) {
            if (symbol.equals(item.symbolIdentifier)) {
                selectedItem = item;
            }
        }
    }

    public void bindContent() {
        binding.btnOk.setOnClickListener(this::onDoneClick);
        if (selectedItem != null) {
            binding.tvHowToSee.setText("How to see: Character Maker > " + selectedItem.groupName);
            binding.tvTitle.setText(selectedItem.groupName + " have been exported");
        }
    }

    private void onDoneClick(View view) {
        animateDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated in onCreate, so bindContent works only after the dialog has been created.
        binding = DialogMtCharacterBatchFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindContent();
    }
}
