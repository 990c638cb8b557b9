/*
 * Shows the non-empty character collections in a three-column grid and returns the one tapped to
 * the caller. An incoming symbolIdentifier extra is passed, together with the list, to the
 * manager's moveToFrontPinned before the list reaches the adapter. Choosing an item sets RESULT_OK
 * with its identifier and closes the screen, while back returns without setting a result.
 */
package prilaren.com.nft.activity.mint;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import prilaren.com.nft.adapter.mint.MTMediaCharacterCollectionSelectAdapter;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.databinding.ActivityMtCharacterCollectionSelectorBinding;

public class MtCharacterCollectionSelectorActivity extends AppCompatActivity {

    private ActivityMtCharacterCollectionSelectorBinding binding;

    /**
     * Identifier received from the caller; it is only stored here.
     */
    private String selectedSymbolIdentifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMtCharacterCollectionSelectorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupCollectionList();
    }

    private void setupCollectionList() {
        binding.btnBack.setOnClickListener(this::onBackClick);

        List<CollectionListItem> data = CharacterCollectionManager.getInstance().listWithoutEmptyCollections();
        String symbolIdentifier = getIntent().getStringExtra("symbolIdentifier");
        selectedSymbolIdentifier = symbolIdentifier;
        // With no identifier in the intent, the list is shown in the manager's order.
        if (!TextUtils.isEmpty(symbolIdentifier)) {
            CharacterCollectionManager.getInstance().moveToFrontPinned(data, symbolIdentifier);
        }
        MTMediaCharacterCollectionSelectAdapter adapter = new MTMediaCharacterCollectionSelectAdapter(data, this);
        adapter.setClickListener(this::onCollectionSelected);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Returns the chosen item's symbolIdentifier under the key collectionSymbolIdentifier.
     */
    private void onCollectionSelected(CollectionListItem item) {
        Intent intent = new Intent();
        intent.putExtra("collectionSymbolIdentifier", item.symbolIdentifier);
        setResult(RESULT_OK, intent);
        finish();
    }
}
