/*
 * Holds typed references to a drafts page built on a RelativeLayout: a ScrollView, four
 * RecyclerViews, five ImageViews, seven RelativeLayouts, a LinearLayout and two
 * MTCustomFontTextViews. The static bind method searches the given root for those twenty views in
 * a fixed order. It builds the binding only when all of them are found. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package prilaren.com.nft.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class PageDraftsBinding implements ViewBinding {
    /**
     * The view given to bind, cast to RelativeLayout once all twenty lookups pass; getRoot returns
     * this same object.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView ivAlert;

    @NonNull
    public final ImageView ivBtnCharacterMakerMore;

    @NonNull
    public final ImageView ivBtnNftEditorMore;

    @NonNull
    public final ImageView ivBtnPixelizerMore;

    @NonNull
    public final ImageView ivBtnUnidreamEditorMore;

    /**
     * Typed MTCustomFontTextView, not ImageView, despite its iv prefix; bind looks it up with that
     * type too.
     */
    @NonNull
    public final MTCustomFontTextView ivMoreMessage;

    @NonNull
    public final LinearLayout llBtnCreate;

    /**
     * Each of the four RecyclerView fields is a separate lookup; none gets an adapter or layout
     * manager here, so that setup is left to the code using this binding.
     */
    @NonNull
    public final RecyclerView recyclerViewCharacterMaker;

    @NonNull
    public final RecyclerView recyclerViewNftEditor;

    @NonNull
    public final RecyclerView recyclerViewPixelizer;

    @NonNull
    public final RecyclerView recyclerViewUnidreamEditor;

    @NonNull
    public final RelativeLayout rlCharacterMaker;

    @NonNull
    public final RelativeLayout rlDrafts;

    @NonNull
    public final RelativeLayout rlEmptyDrafts;

    @NonNull
    public final RelativeLayout rlMore;

    @NonNull
    public final RelativeLayout rlNftEditor;

    @NonNull
    public final RelativeLayout rlPixelizer;

    @NonNull
    public final RelativeLayout rlUnidream;

    /**
     * Typed ScrollView here, while the same swipe_target id is a RecyclerView in the collection
     * page bindings, so its type depends on which layout is bound.
     */
    @NonNull
    public final ScrollView swipeTarget;

    @NonNull
    public final MTCustomFontTextView tvMore;

    /**
     * Private and taking the root plus twenty views in field order; bind is its sole caller, so
     * adding a view means extending the fields, this signature and the lookups together.
     */
    private PageDraftsBinding(@NonNull RelativeLayout root, @NonNull ImageView ivAlert,
            @NonNull ImageView ivBtnCharacterMakerMore, @NonNull ImageView ivBtnNftEditorMore,
            @NonNull ImageView ivBtnPixelizerMore, @NonNull ImageView ivBtnUnidreamEditorMore,
            @NonNull MTCustomFontTextView ivMoreMessage, @NonNull LinearLayout llBtnCreate,
            @NonNull RecyclerView recyclerViewCharacterMaker, @NonNull RecyclerView recyclerViewNftEditor,
            @NonNull RecyclerView recyclerViewPixelizer, @NonNull RecyclerView recyclerViewUnidreamEditor,
            @NonNull RelativeLayout rlCharacterMaker, @NonNull RelativeLayout rlDrafts,
            @NonNull RelativeLayout rlEmptyDrafts, @NonNull RelativeLayout rlMore,
            @NonNull RelativeLayout rlNftEditor, @NonNull RelativeLayout rlPixelizer,
            @NonNull RelativeLayout rlUnidream, @NonNull ScrollView swipeTarget,
            @NonNull MTCustomFontTextView tvMore) {
        // Only assigns; no null checks are made here because bind has already rejected every null
        // lookup.
        this.root = root;
        this.ivAlert = ivAlert;
        this.ivBtnCharacterMakerMore = ivBtnCharacterMakerMore;
        this.ivBtnNftEditorMore = ivBtnNftEditorMore;
        this.ivBtnPixelizerMore = ivBtnPixelizerMore;
        this.ivBtnUnidreamEditorMore = ivBtnUnidreamEditorMore;
        this.ivMoreMessage = ivMoreMessage;
        this.llBtnCreate = llBtnCreate;
        this.recyclerViewCharacterMaker = recyclerViewCharacterMaker;
        this.recyclerViewNftEditor = recyclerViewNftEditor;
        this.recyclerViewPixelizer = recyclerViewPixelizer;
        this.recyclerViewUnidreamEditor = recyclerViewUnidreamEditor;
        this.rlCharacterMaker = rlCharacterMaker;
        this.rlDrafts = rlDrafts;
        this.rlEmptyDrafts = rlEmptyDrafts;
        this.rlMore = rlMore;
        this.rlNftEditor = rlNftEditor;
        this.rlPixelizer = rlPixelizer;
        this.rlUnidream = rlUnidream;
        this.swipeTarget = swipeTarget;
        this.tvMore = tvMore;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Runs findViewById in field order, and the first null exits the labeled block with id left at
     * that lookup. Example: if iv_alert is present but iv_btn_character_maker_more is absent, id
     * holds the second id, the message names it, and the eighteen later lookups never run.
     */
    @NonNull
    public static PageDraftsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.iv_alert;
            // findViewById is generic, so a view with this id that is not an ImageView makes the
            // assignment throw ClassCastException rather than reaching the null check.
            ImageView ivAlert = rootView.findViewById(id);
            if (ivAlert == null) {
                break missingId;
            }

            id = R.id.iv_btn_character_maker_more;
            ImageView ivBtnCharacterMakerMore = rootView.findViewById(id);
            if (ivBtnCharacterMakerMore == null) {
                break missingId;
            }

            id = R.id.iv_btn_nft_editor_more;
            ImageView ivBtnNftEditorMore = rootView.findViewById(id);
            if (ivBtnNftEditorMore == null) {
                break missingId;
            }

            id = R.id.iv_btn_pixelizer_more;
            ImageView ivBtnPixelizerMore = rootView.findViewById(id);
            if (ivBtnPixelizerMore == null) {
                break missingId;
            }

            id = R.id.iv_btn_unidream_editor_more;
            ImageView ivBtnUnidreamEditorMore = rootView.findViewById(id);
            if (ivBtnUnidreamEditorMore == null) {
                break missingId;
            }

            id = R.id.iv_more_message;
            MTCustomFontTextView ivMoreMessage = rootView.findViewById(id);
            if (ivMoreMessage == null) {
                break missingId;
            }

            id = R.id.ll_btn_create;
            LinearLayout llBtnCreate = rootView.findViewById(id);
            if (llBtnCreate == null) {
                break missingId;
            }

            id = R.id.recycler_view_character_maker;
            RecyclerView recyclerViewCharacterMaker = rootView.findViewById(id);
            if (recyclerViewCharacterMaker == null) {
                break missingId;
            }

            id = R.id.recycler_view_nft_editor;
            RecyclerView recyclerViewNftEditor = rootView.findViewById(id);
            if (recyclerViewNftEditor == null) {
                break missingId;
            }

            id = R.id.recycler_view_pixelizer;
            RecyclerView recyclerViewPixelizer = rootView.findViewById(id);
            if (recyclerViewPixelizer == null) {
                break missingId;
            }

            id = R.id.recycler_view_unidream_editor;
            RecyclerView recyclerViewUnidreamEditor = rootView.findViewById(id);
            if (recyclerViewUnidreamEditor == null) {
                break missingId;
            }

            id = R.id.rl_character_maker;
            RelativeLayout rlCharacterMaker = rootView.findViewById(id);
            if (rlCharacterMaker == null) {
                break missingId;
            }

            id = R.id.rl_drafts;
            RelativeLayout rlDrafts = rootView.findViewById(id);
            if (rlDrafts == null) {
                break missingId;
            }

            id = R.id.rl_empty_drafts;
            RelativeLayout rlEmptyDrafts = rootView.findViewById(id);
            if (rlEmptyDrafts == null) {
                break missingId;
            }

            id = R.id.rl_more;
            RelativeLayout rlMore = rootView.findViewById(id);
            if (rlMore == null) {
                break missingId;
            }

            id = R.id.rl_nft_editor;
            RelativeLayout rlNftEditor = rootView.findViewById(id);
            if (rlNftEditor == null) {
                break missingId;
            }

            id = R.id.rl_pixelizer;
            RelativeLayout rlPixelizer = rootView.findViewById(id);
            if (rlPixelizer == null) {
                break missingId;
            }

            // The field rlUnidream is filled from R.id.rl_uidream, so a search of the layout for
            // an id spelled like the field will not find it.
            id = R.id.rl_uidream;
            RelativeLayout rlUnidream = rootView.findViewById(id);
            if (rlUnidream == null) {
                break missingId;
            }

            id = R.id.swipe_target;
            ScrollView swipeTarget = rootView.findViewById(id);
            if (swipeTarget == null) {
                break missingId;
            }

            id = R.id.tv_more;
            MTCustomFontTextView tvMore = rootView.findViewById(id);
            if (tvMore == null) {
                break missingId;
            }

            // Only reached with all twenty locals non-null; the root cast throws
            // ClassCastException if the layout's top view is not a RelativeLayout.
            return new PageDraftsBinding((RelativeLayout) rootView, ivAlert, ivBtnCharacterMakerMore,
                    ivBtnNftEditorMore, ivBtnPixelizerMore, ivBtnUnidreamEditorMore, ivMoreMessage,
                    llBtnCreate, recyclerViewCharacterMaker, recyclerViewNftEditor, recyclerViewPixelizer,
                    recyclerViewUnidreamEditor, rlCharacterMaker, rlDrafts, rlEmptyDrafts, rlMore,
                    rlNftEditor, rlPixelizer, rlUnidream, swipeTarget, tvMore);
        }
        // Reached only through a break; getResourceName maps the stored id to its full resource
        // name, which concat appends to the fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
