/*
 * Shows one row per collection summary, each with name, action buttons and a horizontal nested
 * list driven by its own MTCharacterCollectionItemAdapter. Each nested adapter is stored by
 * collection identifier, so refreshAdapter and updateCollection can reach a row's inner list
 * without rebinding the outer row. Button taps, dialog results and nested adapter callbacks are
 * all passed on to a single CollectionPageListener. setItems must run before rows are bound,
 * because bind() walks the collection list snapshot that setItems takes from
 * CharacterCollectionManager.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.databinding.RvItemCharacterCollectionBinding;
import prilaren.com.nft.dialog.character.CreateCollectionDialog;
import prilaren.com.nft.dialog.character.DeleteCharacterDraftDialog;
import prilaren.com.nft.batch.CharacterCollectionManager;

public class MTCharacterCollectionPageAdapter extends RecyclerView.Adapter<MTCharacterCollectionPageAdapter.CollectionViewHolder> {

    public interface CollectionPageListener {
        void onPresetSelected(CMCollectionShortInfoItem item, CMPresetCharacterItem preset);
        void onProjectSelected(CMCollectionShortInfoItem item, BaseProject project);
        void onBatchSelected(CMBatchItem item);
        void onBatchRemoved(CMBatchItem item);
        void onProjectRemoved(CMCollectionShortInfoItem item, BaseProject pro);
        void onEdit(CMCollectionShortInfoItem item);

        void onReorder(CMCollectionShortInfoItem item, int number);
        void onRename(CollectionListItem item, String name);
        void onPublish(CMCollectionShortInfoItem item);
        void onShare(CMCollectionShortInfoItem item);
        void onDeleteConfirmed(CollectionListItem item, boolean keepGroup);
        void onDelete(CMCollectionShortInfoItem item);
    }

    private Context context;
    private List<CMCollectionShortInfoItem> items;
    private CollectionPageListener listener;
    /**
     * A new nested adapter is created on every bind and put here, replacing any earlier one for
     * the same identifier. Entries are never removed.
     */
    private final Map<String, MTCharacterCollectionItemAdapter> adapters = new HashMap<>();
    /**
     * This snapshot is used only to find the list item whose symbolIdentifier matches a row's
     * collection identifier. It stays null until setItems runs.
     */
    private List<CollectionListItem> collectionItems;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull CollectionViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload, for example notifyItemChanged(pos, "name"), rebinds only the name
        // text. The buttons and nested list stay as they are.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            holder.bindName(position);
        }
    }

    @NonNull
    @Override
    public CollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first parent's context is kept and reused by the dialogs and the nested adapters.
        if (context == null) {
            context = parent.getContext();
        }

        RvItemCharacterCollectionBinding binding = RvItemCharacterCollectionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new CollectionViewHolder(binding);
    }

    public void refreshAdapter(String collectionId) {
        // Only rows that have been bound have an adapter here, so an unknown identifier does
        // nothing.
        MTCharacterCollectionItemAdapter adapter = adapters.get(collectionId);

        if (adapter != null) {
            // The nested adapter reloads its data first, and only then is its view refreshed.
            adapter.reload();
            adapter.notifyDataSetChanged();
        }
    }

    public void updateCollection(CMCollectionShortInfoItem collection) {
        // The collection is dereferenced at once, so it must not be null.
        MTCharacterCollectionItemAdapter adapter = adapters.get(collection.collectionIdentifier);

        if (adapter != null) {
            adapter.setCollection(collection);
        }
    }

    public void setListener(CollectionPageListener listener) {
        this.listener = listener;
    }

    public void setItems(@NonNull List<CMCollectionShortInfoItem> items) {
        // Rows bind on a later layout pass, by which time the snapshot below has been taken.
        this.items = items;
        notifyDataSetChanged();

        this.collectionItems = CharacterCollectionManager.getInstance().getCollectionListCopy();

        // A null copy becomes an empty list so the lookup loop in bind() can run. With an empty
        // list no row finds a selectedItem, and the rename and delete dialogs then report nothing.
        if (collectionItems == null) {
            collectionItems = new ArrayList<>();
        }
    }

    class CollectionViewHolder extends RecyclerView.ViewHolder {
        RvItemCharacterCollectionBinding binding;
        /**
         * This is the list item matched to this row's collection. It is null when none matches,
         * and is read only when a dialog button is pressed.
         */
        private CollectionListItem selectedItem;

        public CollectionViewHolder(@NonNull RvItemCharacterCollectionBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
        }

        private void showRenameDialog(View view) {
            // The new name is reported through onRename for the row's selectedItem. Cancel is
            // ignored.
            CreateCollectionDialog dialog = new CreateCollectionDialog(context, true);
            dialog.setListener(new CreateCollectionDialog.CreateCollectionListener() {
                @Override
                public void onSave(String name) {
                    // selectedItem is read when Save is pressed, so if the holder has been rebound
                    // by then, the rename goes to the newly bound collection.
                    if (listener != null && selectedItem != null) {
                        listener.onRename(selectedItem, name);
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            dialog.show();
        }

        private void onPublishClick(CMCollectionShortInfoItem item, View view) {
            if (listener != null) {
                listener.onPublish(item);
            }
        }
        /**
         * The Remove button reports through onDelete at once, while the Delete button first asks
         * for confirmation and reports through onDeleteConfirmed.
         */
        private void  onRemoveClick(CMCollectionShortInfoItem item, View view) {
            if (listener != null) {
                listener.onDelete(item);
            }
        }

        /**
         * The Edit button reaches this method, and it reports onEdit.
         */
        private void onExportClick(CMCollectionShortInfoItem item, View view) {
            if (listener != null) {
                listener.onEdit(item);
            }
        }

        /**
         * The Share button reaches this method, and it reports onShare.
         */
        private void onDuplicateClick(CMCollectionShortInfoItem item, View view) {
            if (listener != null) {
                listener.onShare(item);
            }
        }

        /**
         * Delete reports back through onDeleteConfirmed, with keepGroup set to false, for the
         * matched list item; Keep does nothing.
         */
        private void showDeleteDialog(View view) {
            DeleteCharacterDraftDialog dialog = new DeleteCharacterDraftDialog(context);
            dialog.setListener(new DeleteCharacterDraftDialog.DeleteDraftListener() {
                @Override
                public void onKeep() {
                }

                @Override
                public void onDelete() {
                    if (listener != null && selectedItem != null) {
                        listener.onDeleteConfirmed(selectedItem, false);
                    }
                }
            });
            dialog.setDraftName("Do you want to delete this collections and all drafts? All deleted data won't recover.");

            dialog.show();
        }

        public void bindName(int position) {
            CMCollectionShortInfoItem item = items.get(position);
            binding.tvCollectionName.setText(item.collectionName);
        }

        public void bind(int position) {
            CMCollectionShortInfoItem item = items.get(position);

            // This is reset first so a recycled holder does not keep the last row's match. The
            // first list item whose symbolIdentifier equals this collection's identifier wins.
            this.selectedItem = null;
            for (CollectionListItem ci : collectionItems) {
                if (ci.symbolIdentifier.equals(item.collectionIdentifier)) {
                    this.selectedItem = ci;
                    break;
                }
            }

            binding.tvCollectionName.setText(item.collectionName);

            int type = item.collectionType;

            // Type 0 shows only Remove, and type 1 shows Delete and Rename. Any other type leaves
            // these three buttons as the last bind set them.
            if (type == 0) {
               binding.btnDelete.setVisibility(View.GONE);
               binding.btnRemove.setVisibility(View.VISIBLE);
               binding.btnRename.setVisibility(View.GONE);
            } else if (type == 1) {
                binding.btnDelete.setVisibility(View.VISIBLE);
                binding.btnRemove.setVisibility(View.GONE);
                binding.btnRename.setVisibility(View.VISIBLE);
            }

            // Share is visible only for collections the manager reports as third-party.
            if (CharacterCollectionManager.getInstance().isThirdPartCollection(item.collectionIdentifier)) {
                binding.btnShare.setVisibility(View.VISIBLE);
            } else {
                binding.btnShare.setVisibility(View.GONE);
            }

            // The click listeners are set again on every bind so that each lambda captures the
            // item for the current position.
            binding.btnDelete.setOnClickListener(this::showDeleteDialog);
            binding.btnShare.setOnClickListener(v -> onDuplicateClick(item, v));
            binding.btnEdit.setOnClickListener(v -> onExportClick(item, v));
            binding.btnPublish.setOnClickListener(v -> onPublishClick(item, v));
            binding.btnRemove.setOnClickListener(v -> onRemoveClick(item, v));
            binding.btnRename.setOnClickListener(this::showRenameDialog);

            // Each bind builds a fresh horizontal layout manager and nested adapter, so the inner
            // list always starts from the bound collection's state.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            binding.rvItems.setLayoutManager(linearLayoutManager);

            MTCharacterCollectionItemAdapter adapter = new MTCharacterCollectionItemAdapter(context, item);
            binding.rvItems.setAdapter(adapter);

            // Registering by identifier is what lets refreshAdapter and updateCollection reach
            // this row's inner list later.
            adapters.put(item.getCollectionIdentifier(), adapter);

            // Nested events are passed on under these names: onDraftSelected goes to
            // onProjectSelected, onBatchMenu to onBatchSelected, onBatchSelected to
            // onBatchRemoved, onDraftMenu to onProjectRemoved, and onCreateNew to onReorder with
            // its number unchanged.
            adapter.setListener(new MTCharacterCollectionItemAdapter.OnItemActionListener() {
                @Override
                public void onPresetSelected(CMCollectionShortInfoItem collection, CMPresetCharacterItem presetItem) {
                    if (listener != null) {
                        listener.onPresetSelected(collection, presetItem);
                    }
                }

                @Override
                public void onDraftSelected(CMCollectionShortInfoItem collection, BaseProject project) {
                    if (listener != null) {
                        listener.onProjectSelected(collection, project);
                    }
                }

                @Override
                public void onBatchMenu(CMBatchItem item) {
                    if (listener != null) {
                        listener.onBatchSelected(item);
                    }
                }

                @Override
                public void onBatchSelected(CMBatchItem batchItem) {
                    if (listener != null) {
                        listener.onBatchRemoved(batchItem);
                    }
                }

                @Override
                public void onDraftMenu(CMCollectionShortInfoItem item, BaseProject project) {
                    if (listener != null) {
                        listener.onProjectRemoved(item, project);
                    }
                }

                @Override
                public void onCreateNew(CMCollectionShortInfoItem item, int number) {
                    if (listener != null) {
                        listener.onReorder(item, number);
                    }
                }
            });
        }
    }
}
