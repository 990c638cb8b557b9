/*
 * Shows the user's own collections as cards of one kind, each with a name and a rounded thumbnail,
 * and routes taps to a MyCollectionListener. A card tap selects the collection. The settings
 * button opens a dialog whose options lead to rename through a name dialog, to an immediate copy,
 * or to delete after a confirmation dialog. The list is held by reference and the listener is read
 * only when an action fires, so either may be set after construction.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.dialog.character.CharacterCollectionSettingDialog;
import prilaren.com.nft.dialog.character.CreateCollectionDialog;
import prilaren.com.nft.dialog.character.DeleteCharacterDraftDialog;
import prilaren.com.nft.utils.DensityUtils;

public class MTCharacterMyCollectionAdapt extends RecyclerView.Adapter{

    private Context context;

    private List<CollectionListItem> collections;

    private MyCollectionListener listener;

    /**
     * setCollections only stores the reference and does not call notifyDataSetChanged, so callers
     * that swap the list later must refresh the view themselves.
     */
    public MTCharacterMyCollectionAdapt(Context context, List<CollectionListItem> collections){
        this.context = context;
        setCollections(collections);
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards, so bind is never reached with a null list.
        return collections == null ? 0 : collections.size();
    }

    public void setListener(MyCollectionListener listener) {
        this.listener = listener;
    }

    public void setCollections(List<CollectionListItem> collections) {
        this.collections = collections;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyCollectionViewHolder){
            ((MyCollectionViewHolder) holder).bind();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id returned by getItemViewType, the only type this adapter has.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new MyCollectionViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_mt_character_colletion_item;
    }

    public interface MyCollectionListener {
        void onCollectionSelected(CollectionListItem collectionData);
        void onCollectionDelete(CollectionListItem collectionListItem);
        void onCollectionCopy(CollectionListItem collectionListItem);
        void onCollectionRenamed(CollectionListItem collectionData, String newName);
    }

    class MyCollectionViewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        TextView nameText;
        ImageView settingButton;

        public MyCollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            nameText = itemView.findViewById(R.id.tv_name);
            settingButton = itemView.findViewById(R.id.iv_btn_setting);
        }

        private void onItemClick(CollectionListItem item, View v){
            if(listener != null){
                listener.onCollectionSelected(item);
            }
        }

        private void onSettingsClick(CollectionListItem item, View v){
            // Collections not flagged isCreateCollection are passed to the settings dialog as
            // recent drafts.
            boolean isRecentDraft = !item.isCreateCollection;
            CharacterCollectionSettingDialog dialog = new CharacterCollectionSettingDialog(context, isRecentDraft);
            dialog.setListener(new CharacterCollectionSettingDialog.CollectionSettingListener() {
                // The first option does nothing here.
                @Override
                public void onOption1() {

                }

                @Override
                public void onOption2() {
                    // rename
                    CreateCollectionDialog renameDialog = new CreateCollectionDialog(context, true);
                    // The name dialog opens in rename mode (second argument true). Saving forwards
                    // the item with the new name, and cancelling does nothing.
                    renameDialog.setListener(new CreateCollectionDialog.CreateCollectionListener() {
                        @Override
                        public void onSave(String enterName) {
                            if(listener != null){
                                listener.onCollectionRenamed(item, enterName);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    renameDialog.show();
                }

                @Override
                public void onOption3() {
                    //copy
                    if(listener != null){
                        listener.onCollectionCopy(item);
                    }
                }

                @Override
                public void onOption4() {
                    //delete
                    DeleteCharacterDraftDialog deleteDialog = new DeleteCharacterDraftDialog(context);
                    // The listener learns of the delete only after the user confirms; choosing
                    // keep does nothing.
                    deleteDialog.setListener(new DeleteCharacterDraftDialog.DeleteDraftListener() {
                        @Override
                        public void onDelete() {
                            if(listener != null){
                                listener.onCollectionDelete(item);
                            }
                        }

                        @Override
                        public void onKeep() {

                        }
                    });
                    deleteDialog.setDraftName("Do you want to delete this collections and all drafts? All deleted data won't recover.");
                    deleteDialog.show();
                }
            });
            dialog.show();
        }

        public void bind(){
            // Returns early when the holder has no valid position, such as -1 while detached or an
            // index past a list that has shrunk, so the get below cannot go out of range.
            if(collections.size() <= getAdapterPosition() || getAdapterPosition() < 0){
                return;
            }
            CollectionListItem collectionListItem = collections.get(getAdapterPosition());
            // A null entry leaves the recycled views showing whatever they held before.
            if(collectionListItem == null){
                return;
            }
            nameText.setText(collectionListItem.groupName);

            // load image
            long time = collectionListItem.updateTime;
            String thumb = collectionListItem.getUsedThumbPath();

            // Using updateTime as the cache signature makes Glide reload the thumbnail after the
            // collection changes, even when the path stays the same. The image is center-cropped
            // and then rounded to 10dp.
            Glide.with(context).load(thumb)
                    .apply(new RequestOptions().signature(new ObjectKey(time)))
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(10)))
                    )
                    .placeholder(R.drawable.mycolletions_icon_empty_portrait)
                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                    .into(image);

            // Listeners capture the item bound now, so a later tap acts on this row's collection.
            itemView.setOnClickListener(v -> onItemClick(collectionListItem, v));
            settingButton.setOnClickListener(v -> onSettingsClick(collectionListItem, v));
        }
    }
}
