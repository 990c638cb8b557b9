/*
 * Feeds a RecyclerView grid that shows one character collection. The layout runs as follows: a
 * full-width header with the collection's name and avatar, an optional full-width third-party info
 * row, then two-column tiles for create-new, edit-batch, batch results, saved projects and preset
 * characters, and finally an optional full-width row of other third-party collections and a
 * trailing spacer. The row count and the meaning of each position both come from the same fields
 * and boolean flags, so getItemCount, getItemViewType and the index helpers must agree on the
 * block order. All tiles share one layout and ProjectHolder, which resets its views and chooses a
 * bind routine from the position at bind time. Confirmations, renames, toasts and link opening
 * happen here; every data change is reported through ProjectListener, with analytics fired only
 * for third-party collections.
 */
package prilaren.com.nft.adapter.mint;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventTracker;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.dranonix.nft.R;

import java.util.List;

import prilaren.com.nft.batch.CharacterBatchGenerate;
import prilaren.com.nft.batch.CharacterCollectionManager;
import prilaren.com.nft.bean.BaseProject;
import prilaren.com.nft.bean.charactermaker.CMDraft;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchItem;
import prilaren.com.nft.bean.charactermaker.batch.CMBatchTask;
import prilaren.com.nft.bean.charactermaker.collection.CMCollectionShortInfoItem;
import prilaren.com.nft.bean.charactermaker.collection.CMPresetCharacterItem;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartAttributionModel;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollection;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollectionInfoModel;
import prilaren.com.nft.bean.charactermaker.collection.CMThirdPartCollectionLinkItem;
import prilaren.com.nft.bean.charactermaker.collection.CollectionListItem;
import prilaren.com.nft.databinding.ItemMtCharacterProjectBinding;
import prilaren.com.nft.databinding.ItemMtCharacterThirdPartMessageBinding;
import prilaren.com.nft.dialog.character.CreateCollectionDialog;
import prilaren.com.nft.dialog.character.DeleteCharacterDraftDialog;
import prilaren.com.nft.dialog.character.ThirdPartAttributionDialog;
import prilaren.com.nft.membership.BillingManager2;
import prilaren.com.nft.utils.AppUtils;
import prilaren.com.nft.utils.DensityUtils;
import prilaren.com.nft.utils.ToastUtils;
import prilaren.com.nft.view.mint.character.ThirdPartCollectionView;

/**
 * Positions follow a fixed order. Example with every optional part present, 2 batch items, 1
 * project and 1 preset: 0 header, 1 third-party message, 2 create-new, 3 edit-batch, 4-5 batch
 * items, 6 project, 7 preset, 8 other-NFT row, 9 spacer.
 */
public class MTCharacterProjectListAdapter extends RecyclerView.Adapter {
    /**
     * Used to build dialogs, load the header avatar and open links.
     */
    private Context context;
    /**
     * The collection on screen; its identifier, name, type and presetArray drive the header and
     * the preset tiles, and its type 0 is handled as third-party.
     */
    private CMCollectionShortInfoItem collectionInfo;
    /**
     * Saved projects shown after the batch items; may be null, which counts as empty.
     */
    private List<BaseProject> projects;
    /**
     * Read only for the header avatar when collectionType is 0.
     */
    private CMThirdPartCollection thirdPartCollection;
    /**
     * Read by the third-party message row: picture count, attribution and link items.
     */
    private CMThirdPartCollectionInfoModel thirdPartInfo;
    /**
     * One card per entry is added to the other-NFT row.
     */
    private List<CMThirdPartCollection> thirdPartCollections;
    /**
     * Searched by symbolIdentifier to find the header's entry, and passed to each third-party
     * card.
     */
    private List<CollectionListItem> collectionItems;
    /**
     * Batch results shown after the edit-batch tile.
     */
    private List<CMBatchItem> batchItems;
    /**
     * Running batch tasks; a batch item whose identifier matches one is drawn as exporting.
     */
    private List<CMBatchTask> batchTasks;
    /**
     * Every call site checks this for null before calling it.
     */
    private ProjectListener listener;

    /**
     * Each flag adds a row or block to the count and shifts every later position, so it must agree
     * with the data it guards.
     */
    private boolean hasBatchItems;
    private boolean hasOtherNfts;
    /**
     * When false the create-new tile is dropped and preset clicks are refused.
     */
    private boolean withinThirdPartLimit;
    private boolean hasThirdPartMessage;

    /**
     * Counts one row per block in display order. Example: third-party message shown, create-new
     * allowed, 2 batch items, 3 projects, 4 presets, no other-NFT row gives 1+1+1+1+2+3+4+1 = 14.
     * If hasBatchItems is true while batchItems is null, this throws.
     */
    @Override
    public int getItemCount() {
        int count = 0;

        count += 1; // collection message
        if (hasThirdPartMessage)
            count += 1;

        if (withinThirdPartLimit)
            count += 1;

        // The edit-batch tile is always counted, even when there are no batch items.
        count += 1; // edit batch generate
        if (hasBatchItems) {
            count += batchItems.size();         // batch items
        }
        if (projects != null && !projects.isEmpty()) {
            count += projects.size();           // projects
        }
        if (collectionInfo != null && collectionInfo.presetArray != null) {
            count += collectionInfo.presetArray.size();     // preset items
        }

        if (hasOtherNfts) {
            count += 1; // other part nfts
        }

        // getItemViewType gives this spacer the last position.
        count += 1; // empty view

        return count;
    }

    /**
     * @return -1: 不是batch item
     */
    private int getBatchItemIndex(int position) {
        // Strips the rows in front of the batch block: the header, the optional message, the
        // optional create-new tile and, only when batch items exist, the edit-batch tile. Example:
        // message shown, create-new allowed, 2 batch items: positions 4 and 5 map to 0 and 1,
        // while position 3 ends at -1 and fails the bounds check.
        --position;
        if (hasThirdPartMessage)
            --position;

        if (withinThirdPartLimit)
            --position;

        if (hasBatchItems) {
            --position;
            if (position >= 0 && position < batchItems.size()) {
                return position;
            }else {
                return -1;
            }
        }

        // Without batch items, no position is treated as a batch item.
        return -1;
    }

    /**
     * True for the edit-batch tile, the first position after the header, the optional message and
     * the optional create-new tile. That is position 3 with both optional rows present, and
     * position 1 with neither.
     */
    private boolean isEmptySlot(int position) {
        --position;
        if (hasThirdPartMessage)
            --position;

        if (withinThirdPartLimit)
            --position;

        return position == 0;
    }

    /**
     * The create-new tile comes right after the header and the optional message, so it is position
     * 1 or 2, and it exists only while withinThirdPartLimit is set.
     */
    private boolean isCreateNewSlot(int position) {
        --position;
        if (hasThirdPartMessage)
            --position;
        return withinThirdPartLimit && position == 0;
    }

    /**
     * Returns an index that first addresses projects and, past projects.size(), continues into
     * presets; ProjectHolder.bind does that subtraction. Example: no message, create-new allowed,
     * no batch items: position 3 gives 3-1-1-1 = 0, the first project.
     */
    private int getProjectIndex(int position) {
        --position;
        if (hasThirdPartMessage)
            --position;

        if (withinThirdPartLimit)
            --position;

        --position;

        if (hasBatchItems) {
            position = position - batchItems.size();    // 减去batch item个数之后，position就是project在所有projects中的位置
        }

        return position;
    }

    /**
     * Checked in order: header at 0, third-party message at 1 when present, other-NFT row second
     * to last when present, spacer last. Every other position is a tile with the shared project
     * layout. Layout ids double as view types, which onCreateViewHolder and the span lookup
     * compare against.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return R.layout.item_mt_character_collection_message;       // 顶部的collection message
        }else if (position == 1 && hasThirdPartMessage){
            return R.layout.item_mt_character_third_part_message;          // 如果有的话，第三方collection信息
        }else if (hasOtherNfts && position == getItemCount() - 2) {
            return R.layout.item_mt_other_character_nft;                   // 如果有其他第三方nft的话
        }
        else if (position == getItemCount() - 1) {
            return R.layout.item_mt_character_project_empty;               // 最后一个占位view
        }

        return R.layout.item_mt_character_project;
    }

    /**
     * A span lookup is installed only for a GridLayoutManager. The header, the third-party
     * message, the other-NFT row and the spacer take the full span count, and each tile takes one
     * span.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemViewType = getItemViewType(position);
                    if (itemViewType == R.layout.item_mt_character_third_part_message
                            || itemViewType == R.layout.item_mt_character_project_empty
                            || itemViewType == R.layout.item_mt_other_character_nft
                            || itemViewType == R.layout.item_mt_character_collection_message) {
                        return gridLayoutManager.getSpanCount();
                    }else {
                        return 1;
                    }
                }
            });
        }
    }

    /**
     * Dispatches by holder class; the spacer's anonymous holder has nothing to bind. The position
     * argument is not passed on, because ProjectHolder reads its own adapter position.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProjectHolder) {
            ProjectHolder projectHolder = (ProjectHolder) holder;
            projectHolder.bind();
        }else if (holder instanceof ThirdPartMessageHolder) {
            ThirdPartMessageHolder thirdPartHolder = (ThirdPartMessageHolder) holder;
            thirdPartHolder.bind();
        }else if (holder instanceof OtherNftHolder) {
            OtherNftHolder otherNftHolder = (OtherNftHolder) holder;
            otherNftHolder.bind();
        }else if (holder instanceof CollectionMessageHolder) {
            ((CollectionMessageHolder) holder).bind();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The third-party message row uses view binding, and the binding's root becomes the
        // holder's item view.
        if (viewType == R.layout.item_mt_character_third_part_message) {
            ItemMtCharacterThirdPartMessageBinding binding = ItemMtCharacterThirdPartMessageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            RelativeLayout root = binding.getRoot();
            return  new ThirdPartMessageHolder(binding, root);
        }else if (viewType == R.layout.item_mt_character_collection_message) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new CollectionMessageHolder(view);
        }else if (viewType == R.layout.item_mt_character_project_empty) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            // The spacer holds no views, so an anonymous ViewHolder is enough.
            return new RecyclerView.ViewHolder(view) {};
        }else if (viewType == R.layout.item_mt_other_character_nft) {
            View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new OtherNftHolder(view);
        }

        ItemMtCharacterProjectBinding binding = ItemMtCharacterProjectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        View root = binding.getRoot();

        // Tiles are square and sized for two columns: each is (screen width - 35dp) / 2, and with
        // 5dp start and end margins two tiles take screen width - 15dp. Example: on a 1080px
        // screen where dp2px(35) is 105, width = (1080 - 105) / 2 = 487px.
        int width = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(35)) / 2;
        ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(width, width);
        p.setMarginEnd(DensityUtils.dp2px(5));
        p.setMarginStart(DensityUtils.dp2px(5));
        p.bottomMargin = DensityUtils.dp2px(15);
        root.setLayoutParams(p);

        return new ProjectHolder(binding, root);
    }

    /**
     * A full-width row that lists the user's other third-party collections as cards, plus an add
     * card that asks the listener to add another.
     */
    class OtherNftHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private CardView addCard;
        public OtherNftHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.llContain);
            addCard = itemView.findViewById(R.id.cardViewAdd);
        }

        private void onAddClick(View view) {
            if (listener != null) {
                listener.onAddOtherNft();
            }
        }

        public void bind() {
            // Keeps only the first child and drops the cards from an earlier bind, so rebinding a
            // recycled row does not duplicate them.
            while (container.getChildCount() > 1) {
                container.removeViewAt(1);
            }

            // thirdPartCollections must be non-null whenever hasOtherNfts is set, since this row
            // only exists then.
            for (CMThirdPartCollection thirdPartCollection : thirdPartCollections) {
                ThirdPartCollectionView thirdPartCollectionView = new ThirdPartCollectionView(itemView.getContext(), thirdPartCollection, collectionItems);
                // Card clicks and import requests go unchanged to the adapter's listener, if one
                // is set.
                thirdPartCollectionView.setCallBack(new ThirdPartCollectionView.ThirdPartCallback() {
                    @Override
                    public void onThirdPartCollectionClick(CMThirdPartCollection thirdPartCollection) {
                        if (listener != null) {
                            listener.onThirdPartCollectionClick(thirdPartCollection);
                        }
                    }

                    @Override
                    public void onThirdPartCollectionImport(CMThirdPartCollection thirdPartCollection) {
                        if (listener != null) {
                            listener.onThirdPartCollectionImport(thirdPartCollection);
                        }
                    }
                });

                // Each card is 140 by 180dp with 15dp of end spacing.
                int width = DensityUtils.dp2px(140);
                int height = DensityUtils.dp2px(180);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, height);
                params.setMarginEnd(DensityUtils.dp2px(15));
                container.addView(thirdPartCollectionView, params);
            }

            addCard.setOnClickListener(this::onAddClick);
        }
    }

    /**
     * The collection header: name, avatar, and buttons to delete, rename or replace the avatar.
     * The buttons act on selectedItem, which bind finds.
     */
    class CollectionMessageHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private ImageView avatarReplaceView;
        private ImageView changeView;
        private RelativeLayout deleteView;
        private TextView userNameView;

        /**
         * The CollectionListItem whose symbolIdentifier matches collectionInfo's identifier; every
         * header button passes it to the listener. If nothing matches, it keeps its value from an
         * earlier bind, or null at first.
         */
        private CollectionListItem selectedItem;

        public CollectionMessageHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivAvatar);
            avatarReplaceView = itemView.findViewById(R.id.ivAvatarReplace);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            changeView = itemView.findViewById(R.id.iv_btn_change_message);
            deleteView = itemView.findViewById(R.id.rlBtnDelete);
        }

        private void onDeleteClick(View v) {
            // The collection identified as "unicorn" cannot be deleted. bind also hides its delete
            // button, and this return stops the dialog regardless.
            if ("unicorn".equals(collectionInfo.collectionIdentifier)) {
                return;
            }
            // Reuses the draft-delete dialog with a collection message set through setDraftName;
            // only a confirmed delete reaches the listener, and keep does nothing.
            DeleteCharacterDraftDialog deleteCollectionDialog = new DeleteCharacterDraftDialog(context);
            deleteCollectionDialog.setListener(new DeleteCharacterDraftDialog.DeleteDraftListener() {
                @Override
                public void onKeep() {

                }

                @Override
                public void onDelete() {
                    if (listener != null) {
                        listener.onCollectionDelete(selectedItem);
                    }
                }
            });
            deleteCollectionDialog.setDraftName("Do you want to delete this collections and all drafts? All deleted data won't recover.");

            deleteCollectionDialog.show();
        }

        private void onRenameClick(View v) {
            // The entered name goes to the listener together with selectedItem; the adapter does
            // not change its own data here.
            CreateCollectionDialog renameCollectionDialog = new CreateCollectionDialog(context, true);
            renameCollectionDialog.setListener(new CreateCollectionDialog.CreateCollectionListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm(String name) {
                    if (listener != null) {
                        listener.onCollectionRename(selectedItem, name);
                    }
                }
            });

            renameCollectionDialog.show();
        }

        private void onReplaceAvatarClick(View v) {
            if (listener != null) {
                listener.onCollectionAvatarReplace(selectedItem);
            }
        }

        /**
         * Stops at the first matching item; collectionItems and collectionInfo must be non-null
         * here.
         */
        public void bind() {
            for (CollectionListItem item : collectionItems) {
                if (item.symbolIdentifier.equals(collectionInfo.collectionIdentifier)) {
                    selectedItem = item;
                    break;
                }
            }

            // Type 0 is a third-party collection. Its avatar-replace and rename buttons become
            // invisible but still take up their layout space.
            if (collectionInfo.collectionType == 0) {               // 第三方nft
                // hide some elements
                avatarReplaceView.setVisibility(View.INVISIBLE);
                changeView.setVisibility(View.INVISIBLE);
            }else {
                avatarReplaceView.setVisibility(View.VISIBLE);
                changeView.setVisibility(View.VISIBLE);
            }

            if ("unicorn".equals(collectionInfo.collectionIdentifier)) {
                deleteView.setVisibility(View.INVISIBLE);
            }else {
                deleteView.setVisibility(View.VISIBLE);
            }

            userNameView.setText(collectionInfo.collectionName);
            // Third-party avatars come from thirdPartCollection's thumbnail URL; when that field
            // is null no load starts and the view keeps its previous image.
            if (collectionInfo.collectionType == 0) {
                if (thirdPartCollection != null) {
                    String thumbnailUrl = thirdPartCollection.getThumbnailUrl();

                    Glide.with(avatarView)
                            .load(thumbnailUrl)
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(),
                                            new RoundedCorners(DensityUtils.dp2px(38))
                                    )
                            )
                            .transition(GenericTransitionOptions.with(R.anim.slide_in))
                            .into(avatarView);

                }
            }else {
                // Own collections use a local thumbnail file. This loop does not stop at the first
                // match, so each matching item starts a load into the same view and the last one
                // wins.
                for (CollectionListItem item : collectionItems) {
                    if (item.symbolIdentifier.equals(collectionInfo.collectionIdentifier)) {
                        String localPath = item.getUsedThumbPath();
                        // updateTime is the Glide cache signature, so a thumbnail changed at the
                        // same path is reloaded instead of served from cache.
                        long modify = item.updateTime;
                        // An empty thumbnailName means no custom avatar, so the empty-portrait
                        // drawable is shown with the same crop and 38dp rounding.
                        if (!TextUtils.isEmpty(item.thumbnailName)) {
                            Glide.with(context)
                                    .load(localPath)
                                    .apply(new RequestOptions().signature(new ObjectKey(modify)))
                                    .apply(new RequestOptions()
                                            .transform(new CenterCrop(),
                                                    new RoundedCorners(DensityUtils.dp2px(38))
                                            )
                                    )
                                    .placeholder(R.drawable.mycolletions_icon_empty_portrait)
                                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                                    .into(avatarView);
                        }else {
                            Glide.with(context)
                                    .load(R.drawable.mycolletions_icon_empty_portrait)
                                    .apply(new RequestOptions()
                                            .transform(new CenterCrop(),
                                                    new RoundedCorners(DensityUtils.dp2px(38))
                                            )
                                    )
                                    .transition(GenericTransitionOptions.with(R.anim.slide_in))
                                    .into(avatarView);
                        }
                    }
                }
            }

            // Click listeners are set on every bind, replacing those from this recycled view's
            // previous binding.
            deleteView.setOnClickListener(this::onDeleteClick);
            changeView.setOnClickListener(this::onRenameClick);
            avatarReplaceView.setOnClickListener(this::onReplaceAvatarClick);
        }
    }

    /**
     * A full-width row describing the third-party collection: trait picture count, clickable
     * attribution names and link icons, all read from thirdPartInfo.
     */
    class ThirdPartMessageHolder extends RecyclerView.ViewHolder {
        ItemMtCharacterThirdPartMessageBinding binding;

        public ThirdPartMessageHolder(@NonNull ItemMtCharacterThirdPartMessageBinding binding, @NonNull View itemView) {
            super(itemView);
            this.binding = binding;
        }

        /**
         * Each link icon opens its own item's URL through AppUtils.
         */
        private void onLinkClick(CMThirdPartCollectionLinkItem item,View v) {
            AppUtils.openUrl(context, item.url);
        }

        public void bind() {
            // thirdPartInfo, its attribution and linkItemArray must be non-null whenever
            // hasThirdPartMessage is set.
            binding.tvPicsCount.setText("Include: "+ thirdPartInfo.picsCount + " traits pics");

            List<CMThirdPartAttributionModel> attributionItems = thirdPartInfo.attribution.attributionItems;
            // Builds "Attribution:" followed by each name with a leading space; for example, names
            // A and B give "Attribution: A B".
            String tmp = "Attribution:";
            for (CMThirdPartAttributionModel item : attributionItems) {
                tmp += (" " + item.name);
            }
            final String fullText = tmp;
            SpannableString attributionSpan = new SpannableString(fullText);

            // Each name gets a colored clickable span placed at its last occurrence in the text,
            // so a name that occurs more than once is marked only there. Every span opens the same
            // dialog, showing the whole attribution and the collection name.
            for (CMThirdPartAttributionModel item : attributionItems) {
                attributionSpan.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        ThirdPartAttributionDialog dialog = new ThirdPartAttributionDialog(context, thirdPartInfo.attribution, collectionInfo.collectionName);
                        dialog.show();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Changes only the color; the rest of the default ClickableSpan drawing
                        // applied by super stays.
                        ds.setColor(Color.parseColor("#FF3B72"));
                    }
                }, fullText.lastIndexOf(item.name), fullText.lastIndexOf(item.name) + item.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            // The movement method is what delivers taps to ClickableSpans; without it the names
            // would not react.
            binding.tvAttribution.setMovementMethod(LinkMovementMethod.getInstance());
            binding.tvAttribution.setText(attributionSpan);

            // Clears the icons from a previous bind before adding one per link.
            binding.llLinks.removeAllViews();
            for (CMThirdPartCollectionLinkItem link : thirdPartInfo.linkItemArray) {
                ImageView linkIcon = new ImageView(context);
                // Icons are 28dp square with 15dp of end spacing.
                ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(DensityUtils.dp2px(28), DensityUtils.dp2px(28));
                p.setMarginEnd(DensityUtils.dp2px(15));
                linkIcon.setLayoutParams(p);
                linkIcon.setOnClickListener(v -> onLinkClick(link, v));
                // iconName is matched to a bundled drawable; an unmatched name still adds a
                // clickable icon, just without an image.
                if ("details_tab_icon_web.png".equals(link.iconName)) {
                    Glide.with(linkIcon).load(R.drawable.details_tab_icon_web).into(linkIcon);
                }else if ("details_tab_icon_opensea.png".equals(link.iconName)) {
                    Glide.with(linkIcon).load(R.drawable.details_tab_icon_opensea).into(linkIcon);
                }else if ("details_tab_icon_twitter.png".equals(link.iconName)) {
                    Glide.with(linkIcon).load(R.drawable.details_tab_icon_twitter).into(linkIcon);
                }else if ("details_tab_icon_discord.png".equals(link.iconName)) {
                    Glide.with(linkIcon).load(R.drawable.details_tab_icon_discord).into(linkIcon);
                }else if ("details_tab_icon_etherscan.png".equals(link.iconName)) {
                    Glide.with(linkIcon).load(R.drawable.details_tab_icon_etherscan).into(linkIcon);
                }else if ("details_tab_icon_medium.png".equals(link.iconName)) {
                    Glide.with(linkIcon).load(R.drawable.details_tab_icon_medium).into(linkIcon);
                }else if ("details_tab_icon_linkree.png".equals(link.iconName)) {
                    Glide.with(linkIcon).load(R.drawable.details_tab_icon_linkree).into(linkIcon);
                }
                binding.llLinks.addView(linkIcon);
            }
        }
    }

    /**
     * The shared holder for every tile: create-new, edit-batch, batch item, project and preset.
     * bind resets the views these kinds toggle, then picks one bind routine from the position.
     */
    class ProjectHolder extends RecyclerView.ViewHolder {
        private ItemMtCharacterProjectBinding binding;
        public ProjectHolder(ItemMtCharacterProjectBinding binding, @NonNull View itemView) {
            super(itemView);
            this.binding = binding;
        }

        private void onEditBatchClick(View view) {
            if (listener != null) {
                listener.onEditBatch(collectionInfo);
            }
        }

        private void onBatchItemClick(CMBatchItem item, View view) {
            if (listener != null) {
                listener.onBatchItemSelected(item);
            }
        }

        /**
         * Deleting a batch item asks for confirmation first; only onDelete reaches the listener.
         */
        private void onBatchItemDeleteClick(CMBatchItem item, View view) {
            DeleteCharacterDraftDialog deleteDraftDialog = new DeleteCharacterDraftDialog(context);
            deleteDraftDialog.setListener(new DeleteCharacterDraftDialog.DeleteDraftListener() {
                @Override
                public void onKeep() {}

                @Override
                public void onDelete() {
                    if (listener != null) {
                        listener.onBatchItemDelete(item);
                    }
                }
            });
            deleteDraftDialog.show();
        }

        private void onCreateNewClick(View view) {
            // The current number of projects, or 0 when the list is null, is passed as
            // nextProjectCount.
            int nextProjectCount = ( projects == null ? 0 : projects.size() );
            if (listener != null) {
                listener.onCreateNew(collectionInfo, nextProjectCount);
            }

            // analytics
            if (collectionInfo != null
                    && !TextUtils.isEmpty(collectionInfo.collectionIdentifier)) {
                // The add-project event is tracked only for a non-empty identifier that
                // CharacterCollectionManager reports as third-party.
                if (CharacterCollectionManager.getInstance().isThirdPartCollection(collectionInfo.collectionIdentifier)) {
                    EventTracker.trackCmAddNewProject();
                }
            }
        }

        private void onProjectClick(BaseProject p, View view) {
            if (listener != null) {
                listener.onProjectSelected(collectionInfo, p);
            }

            // analytics
            if (collectionInfo != null
                    && !TextUtils.isEmpty(collectionInfo.collectionIdentifier)) {
                // Same third-party check as create-new, but it tracks editing an existing project.
                if (CharacterCollectionManager.getInstance().isThirdPartCollection(collectionInfo.collectionIdentifier)) {
                    EventTracker.trackCmEditOldProject();
                }
            }
        }

        /**
         * Deleting a project also waits for confirmation in the draft-delete dialog.
         */
        private void onProjectDeleteClick(BaseProject p, View view) {
            DeleteCharacterDraftDialog deleteDraftDialog = new DeleteCharacterDraftDialog(context);
            deleteDraftDialog.setListener(new DeleteCharacterDraftDialog.DeleteDraftListener() {
                @Override
                public void onKeep() {}

                @Override
                public void onDelete() {
                    if (listener != null) {
                        listener.onProjectDelete(p);
                    }
                }
            });
            deleteDraftDialog.show();
        }

        private void onPresetClick(CMPresetCharacterItem item, View view) {
            // When withinThirdPartLimit is false, presets are refused with a toast, and neither
            // the listener nor analytics is called.
            if (!withinThirdPartLimit) {
                ToastUtils.show("You can build no more than 30 projects via 3rd-part NFTs.");
                return;
            }

            if (listener != null) {
                listener.onPresetSelected(collectionInfo, item);
            }

            if (collectionInfo != null
                    && !TextUtils.isEmpty(collectionInfo.collectionIdentifier)) {
                if (CharacterCollectionManager.getInstance().isThirdPartCollection(collectionInfo.collectionIdentifier)) {
                    EventTracker.trackCmClickSamples();
                }
            }
        }

        /**
         * The VIP badge shows only for own collections (type 1) that already hold at least 30
         * projects, while BillingManager2 reports no access. For example, 30 projects without
         * access shows it; 29 does not.
         */
        private void bindCreateNew() {
            binding.tvAddMessage.setText("Create New");
            binding.ivVipIcon.setVisibility(View.GONE);
            if (!BillingManager2.hasAnyAccess()
                    && collectionInfo != null
                    && collectionInfo.collectionType == 1           // ours collection
                    && projects != null && projects.size() >= 30) {
                binding.ivVipIcon.setVisibility(View.VISIBLE);
            }
            binding.llAddMessage.setVisibility(View.VISIBLE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.shape_create_new_bg)
                    .into(binding.ivImage);
            // Replaces any click listener set for a different tile kind on this recycled view.
            itemView.setOnClickListener(this::onCreateNewClick);
        }

        /**
         * The batch message block takes the image's place; its VIP badge shows whenever
         * BillingManager2 reports no access.
         */
        private void bindEditBatch() {
            binding.llAddMessage.setVisibility(View.INVISIBLE);
            binding.rlBatchMessage.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(View.INVISIBLE);

            binding.ivVipIcon.setVisibility(BillingManager2.hasAnyAccess() ? View.GONE : View.VISIBLE);
            Glide.with(itemView.getContext())
                    .load(R.drawable.edit_batch_enerate)
                    .into(binding.ivBatchImage);
            itemView.setOnClickListener(this::onEditBatchClick);
        }

        /**
         * position is the adapter position; getBatchItemIndex turns it into an index into
         * batchItems, whose range bind has already checked.
         */
        private void bindBatchItem(int position) {
            binding.llAddMessage.setVisibility(View.INVISIBLE);
            binding.ivImage.setVisibility(View.VISIBLE);
            binding.ivVipIcon.setVisibility(View.GONE);
            binding.tvBatchTip.setVisibility(View.VISIBLE);

            int batchItemIdx = getBatchItemIndex(position);
            CMBatchItem batchItem = batchItems.get(batchItemIdx);

            // CharacterBatchGenerate gives the thumbnail file path for this batch; the placeholder
            // shows until the file loads.
            String localPath = CharacterBatchGenerate.getInstance().getFilePath(batchItem.batchSymbolIdentifier, batchItem.thumb);
            Glide.with(itemView.getContext())
                    .load(localPath)
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5)))
                    )
                    .placeholder(R.drawable.make_nft_empty)
                    .into(binding.ivImage);
            itemView.setOnClickListener(v -> onBatchItemClick(batchItem, v));

            binding.ivBtnSetting.setVisibility(View.VISIBLE);
            // On a batch item, the setting button opens the delete confirmation.
            binding.ivBtnSetting.setOnClickListener(v -> onBatchItemDeleteClick(batchItem, v));


            // 在这里判断，这个batch是否在export，如果是的话改变ui
            for (CMBatchTask batchTask : batchTasks) {
                // A batch with a matching running task counts as exporting: its delete button is
                // hidden and the exporting tip is shown. batchTasks must be non-null here.
                if (batchTask.symbolIdentifier.equals(batchItem.batchSymbolIdentifier)) {
                    binding.ivBtnSetting.setVisibility(View.INVISIBLE);
                    binding.tvBatchExportingTip.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Only CMDraft projects load a thumbnail. The update time is the cache signature, so an
         * edited draft does not come back from a stale cache entry.
         */
        private void bindProject(int index) {
            BaseProject baseProject = projects.get(index);
            if (baseProject instanceof CMDraft) {
                String localPath = ((CMDraft) baseProject).getUsedThumbPath();
                Glide.with(itemView.getContext())
                        .load(localPath)
                        .apply(new RequestOptions()
                                .signature(new ObjectKey(baseProject.getUpdateTime())))
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(5)))
                        )
                        .into(binding.ivImage);
            }
            binding.ivVipIcon.setVisibility(View.GONE);

            // Project tiles show the setting button, which opens the delete confirmation.
            binding.ivBtnSetting.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(v -> onProjectClick(baseProject, v));
            binding.ivBtnSetting.setOnClickListener(v -> onProjectDeleteClick(baseProject, v));
        }

        /**
         * Presets load from a URL built with the collection's symbol identifier, using 10dp
         * corners. bitmapTransform rounds static images, and the optional
         * WebpDrawableTransformation applies the same corners to animated WebP drawables.
         */
        private void bindPreset(int index) {
            RoundedCorners cornersTransformation = new RoundedCorners(DensityUtils.dp2px(10f));
            RequestOptions options = RequestOptions.bitmapTransform(cornersTransformation);

            CMPresetCharacterItem presetItem = collectionInfo.presetArray.get(index);
            String url = presetItem.getUsedThumbUrl(collectionInfo.getSymbolIdentifier());

            // The VIP badge marks pro presets (getPro() == 1) while BillingManager2 reports no
            // access.
            binding.ivVipIcon.setVisibility(
                    presetItem.getPro() == 1 && !BillingManager2.hasAnyAccess() ?
                            View.VISIBLE :
                            View.GONE);

            // deal with webp
            Glide.with(itemView.getContext())
                    .load(url)
                    .apply(options)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(cornersTransformation))
                    .into(binding.ivImage);
            // Clicks go through onPresetClick, which enforces the third-party limit.
            itemView.setOnClickListener(v -> onPresetClick(presetItem, v));
        }

        public void bind() {
            // Uses getAdapterPosition instead of the position given to onBindViewHolder. The reset
            // below keeps a recycled tile from showing the setting button, batch tips or batch
            // message of its previous kind.
            int position = getAdapterPosition();

            // 先隐藏一切原来位置展示的东西
            binding.ivBtnSetting.setVisibility(View.INVISIBLE);
            binding.tvBatchTip.setVisibility(View.INVISIBLE);

            binding.rlBatchMessage.setVisibility(View.INVISIBLE);
            binding.tvBatchExportingTip.setVisibility(View.INVISIBLE);

            binding.ivImage.setVisibility(View.VISIBLE);

            // Tile kinds are tested in display order: create-new, edit-batch, batch item, then
            // project or preset.
            if (isCreateNewSlot(position)) {
                bindCreateNew();
            }else if (isEmptySlot(position)) {      // edit batch
                bindEditBatch();
            }else if (getBatchItemIndex(position) > -1) {
                bindBatchItem(position);
            }else {
                // 1. project 2. preset
                int projectIdx = getProjectIndex(position);
                // Projects and presets hide the create-new label.
                binding.llAddMessage.setVisibility(View.INVISIBLE);
                // Beyond the projects, the same index continues into presets. Example: with 3
                // projects, index 4 becomes preset 1. An index beyond both lists binds nothing and
                // leaves the tile in its reset state.
                if (projects != null && projects.size() > projectIdx) {
                    bindProject(projectIdx);
                }else {
                    if (projects != null)
                        projectIdx = projectIdx - projects.size();

                    if (collectionInfo != null
                            && collectionInfo.presetArray != null
                            && collectionInfo.presetArray.size() > projectIdx) {
                        bindPreset(projectIdx);
                    }
                }
            }
        }
    }

    /**
     * Callbacks for every action the adapter does not handle itself. Header actions receive the
     * matched CollectionListItem, and tiles receive their batch item, project or preset along with
     * collectionInfo where relevant.
     */
    public interface ProjectListener {
        void onEditBatch(CMCollectionShortInfoItem collectionItem);

        void onBatchItemSelected(CMBatchItem batchItem);

        void onBatchItemDelete(CMBatchItem batchItem);

        void onProjectSelected(CMCollectionShortInfoItem collectionItem, BaseProject p);

        void onProjectDelete(BaseProject p);

        void onPresetSelected(CMCollectionShortInfoItem collectionItem, CMPresetCharacterItem p);

        /**
         * nextProjectCount is the current project count, or 0 when the list is null.
         */
        void onCreateNew(CMCollectionShortInfoItem collectionItem, int nextProjectCount);

        // first part
        void onCollectionRename(CollectionListItem modifyItem, String newName);

        /**
         * Called only after the delete dialog is confirmed, and never for the collection
         * identified as "unicorn".
         */
        void onCollectionDelete(CollectionListItem deleteItem);

        void onCollectionAvatarReplace(CollectionListItem item);

        // third part
        void onAddOtherNft();

        /**
         * Both come from the ThirdPartCollectionView cards in the other-NFT row.
         */
        void onThirdPartCollectionClick(CMThirdPartCollection thirdPartCollection);
        void onThirdPartCollectionImport(CMThirdPartCollection thirdPartCollection);
    }
}
