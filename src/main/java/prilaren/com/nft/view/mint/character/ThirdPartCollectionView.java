/*
 * Shows one external collection as a card with its name, a rounded, centre-cropped thumbnail and
 * an add icon. At construction the collection identifier is compared with the symbol identifiers
 * in the owned list, and a match turns the add icon into a done mark. The identifier "unicorn"
 * counts as already available: its icon is hidden, and tapping its thumbnail always opens it.
 * Otherwise a thumbnail tap opens an owned collection or asks to import one that is not owned. The
 * add icon only ever requests an import, and only for a collection that is not owned.
 */
package prilaren.com.nft.view.mint.character;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollection;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.databinding.LayoutMtCharacterOtherNftBinding;
import prilaren.com.nft.utils.ImageTransformation;

public class ThirdPartCollectionView extends RelativeLayout {
    private CMThirdPartCollection collection;
    private LayoutMtCharacterOtherNftBinding binding;
    private ThirdPartCallback callback;
    /**
     * The list reference is kept and read again on every click. Later changes to it affect click
     * handling, but not the icon state, which is set once when the card is bound.
     */
    private List<CollectionListItem> ownedCollections;

    public ThirdPartCollectionView(Context context, CMThirdPartCollection collection, List<CollectionListItem> ownedCollections) {
        super(context);
        this.collection = collection;
        this.ownedCollections = ownedCollections;
        initViews();
    }

    private void initViews() {
        binding = LayoutMtCharacterOtherNftBinding.inflate(LayoutInflater.from(getContext()), this, true);
        bindCollection();
    }

    private void bindCollection() {
        binding.nftName.setText(collection.collectionName);

        // The icon starts in the not-owned state and is overridden below. The loop does not stop
        // at the first match, but any match gives the same result.
        binding.addIcon.setClickable(true);
        binding.addIcon.setImageResource(R.drawable.createfrom_icon_add);
        for (CollectionListItem item : ownedCollections) {
            // Every owned item needs a non-null symbolIdentifier, because equals is called on it.
            if (item.symbolIdentifier.equals(collection.collectionIdentifier)) {
                binding.addIcon.setClickable(false);
                binding.addIcon.setImageResource(R.drawable.createfrom_icon_done);
            }
        }
        // This check runs after the ownership loop, so it takes effect whatever the owned list
        // holds.
        if ("unicorn".equals(collection.collectionIdentifier)) {
            binding.addIcon.setClickable(false);
            binding.addIcon.setImageResource(R.drawable.createfrom_icon_done);
            binding.addIcon.setVisibility(INVISIBLE);
        }

        // The transformations run in the order given: CenterCrop first, then this one.
        ImageTransformation transformation = new ImageTransformation(10, true, false);
        // Glide is bound to the image view, so the load follows the host's lifecycle. The
        // placeholder shows until the thumbnail arrives, and slide_in runs when it is set.
        Glide.with(binding.hotItemImage)
                .load(collection.getThumbnailUrl())
                .apply(new RequestOptions().transform(new CenterCrop(), transformation))
                .placeholder(R.drawable.mycolletions_icon_empty_portrait)
                .transition(GenericTransitionOptions.with(R.anim.slide_in))
                .into(binding.hotItemImage);

        binding.hotItemImage.setOnClickListener(this::onThumbnailClick);
        // onAddClick repeats the identifier and ownership checks itself rather than relying on the
        // icon state.
        binding.addIcon.setOnClickListener(this::onAddClick);
    }

    private void onThumbnailClick(View view) {
        // The "unicorn" collection opens directly, with no ownership check.
        if (collection != null && "unicorn".equals(collection.collectionIdentifier)) {
            if (callback != null) {
                callback.onThirdPartCollectionClick(collection);
            }
            return;
        }
        // Example: with owned symbols ["a", "b"], identifier "b" triggers the click callback,
        // while "c" falls through to import.
        for (CollectionListItem item : ownedCollections) {
            if (collection != null && item.symbolIdentifier.equals(collection.collectionIdentifier)) {
                if (callback != null) {
                    callback.onThirdPartCollectionClick(collection);
                }
                return;
            }
        }
        if (callback != null) {
            callback.onThirdPartCollectionImport(collection);
        }
    }

    private void onAddClick(View view) {
        // Neither the "unicorn" entry nor an owned collection triggers an import from the add
        // icon.
        if (collection != null && "unicorn".equals(collection.collectionIdentifier)) {
            return;
        }
        for (CollectionListItem item : ownedCollections) {
            if (item.symbolIdentifier.equals(collection.collectionIdentifier)) {
                return;
            }
        }
        if (callback != null) {
            callback.onThirdPartCollectionImport(collection);
        }
    }

    public void setCallBack(ThirdPartCallback callBack) {
        this.callback = callBack;
    }

    /**
     * An import is requested for collections not in the owned list. A click is reported for
     * "unicorn" or for owned collections.
     */
    public interface ThirdPartCallback {
        void onThirdPartCollectionImport(CMThirdPartCollection collection);
        void onThirdPartCollectionClick(CMThirdPartCollection collection);
    }
}
