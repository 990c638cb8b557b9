/*
 * Holds typed references to the views of the my-NFTs page, under a RelativeLayout root. The static
 * bind method looks up twenty-one required children by id, in a fixed order. If all are present,
 * it passes them to the private constructor, which stores them in final fields. The first missing
 * one stops the search and raises a NullPointerException with its resource name. The refresh
 * header is wrapped in its own binding object, and no load-more footer is bound here.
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;

public final class PageMyNftsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView alert;

  @NonNull
  public final ImageView btnMintFailedMore;

  @NonNull
  public final ImageView btnMintedMore;

  @NonNull
  public final ImageView btnMintingMore;

  @NonNull
  public final ImageView btnUniBabyMore;

  /**
   * Found under id iv_more_message but typed as MTCustomFontTextView, so the iv prefix of the id
   * does not mean an ImageView.
   */
  @NonNull
  public final MTCustomFontTextView moreMessage;

  @NonNull
  public final LinearLayout btnMint;

  @NonNull
  public final RecyclerView mintFailedList;

  @NonNull
  public final RecyclerView mintedList;

  @NonNull
  public final RecyclerView mintingList;

  /**
   * One of four RecyclerView fields, each found under its own recycler_view id; none is given an
   * adapter or layout manager here.
   */
  @NonNull
  public final RecyclerView uniBabyList;

  /**
   * Found under id rl_empty_nft; it must exist in the layout even on screens that never show it,
   * since bind fails without it.
   */
  @NonNull
  public final RelativeLayout emptyNft;

  @NonNull
  public final RelativeLayout mintFailed;

  @NonNull
  public final RelativeLayout minted;

  @NonNull
  public final RelativeLayout minting;

  @NonNull
  public final RelativeLayout more;

  @NonNull
  public final RelativeLayout uniBaby;

  @NonNull
  public final SwipeToLoadLayout swipeLayout;

  /**
   * Wraps the view found under swipe_refresh_header, so callers reach the header's children
   * through this nested binding.
   */
  @NonNull
  public final ViewRefreshLoadingBinding swipeRefreshHeader;

  /**
   * Uses the same id swipe_target as the home page, but here it is looked up as a ScrollView, so
   * code written for the home page's RecyclerView target does not fit this field.
   */
  @NonNull
  public final ScrollView swipeTarget;

  @NonNull
  public final MTCustomFontTextView moreLabel;

  /**
   * Private, so bind is the only way to create this binding. Parameters follow the order of the
   * lookups, and several share the ImageView, RecyclerView or RelativeLayout types, so swapped
   * arguments of one type would still compile.
   */
  private PageMyNftsBinding(@NonNull RelativeLayout root, @NonNull ImageView alert,
      @NonNull ImageView btnMintFailedMore, @NonNull ImageView btnMintedMore,
      @NonNull ImageView btnMintingMore, @NonNull ImageView btnUniBabyMore,
      @NonNull MTCustomFontTextView moreMessage, @NonNull LinearLayout btnMint,
      @NonNull RecyclerView mintFailedList, @NonNull RecyclerView mintedList,
      @NonNull RecyclerView mintingList, @NonNull RecyclerView uniBabyList,
      @NonNull RelativeLayout emptyNft, @NonNull RelativeLayout mintFailed,
      @NonNull RelativeLayout minted, @NonNull RelativeLayout minting, @NonNull RelativeLayout more,
      @NonNull RelativeLayout uniBaby, @NonNull SwipeToLoadLayout swipeLayout,
      @NonNull ViewRefreshLoadingBinding swipeRefreshHeader, @NonNull ScrollView swipeTarget,
      @NonNull MTCustomFontTextView moreLabel) {
    this.root = root;
    this.alert = alert;
    this.btnMintFailedMore = btnMintFailedMore;
    this.btnMintedMore = btnMintedMore;
    this.btnMintingMore = btnMintingMore;
    this.btnUniBabyMore = btnUniBabyMore;
    this.moreMessage = moreMessage;
    this.btnMint = btnMint;
    this.mintFailedList = mintFailedList;
    this.mintedList = mintedList;
    this.mintingList = mintingList;
    this.uniBabyList = uniBabyList;
    this.emptyNft = emptyNft;
    this.mintFailed = mintFailed;
    this.minted = minted;
    this.minting = minting;
    this.more = more;
    this.uniBaby = uniBaby;
    this.swipeLayout = swipeLayout;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.moreLabel = moreLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static PageMyNftsBinding bind(@NonNull View view) {
    // Updated before every lookup so that, after a break, it identifies the first required view
    // that was missing.
    int id;
    // Each null result breaks out of this labelled block, skipping the return and reaching the
    // throw. With both rl_more and tv_more absent, rl_more is reported because it is checked
    // earlier.
    missingId: {
      id = R.id.iv_alert;
      ImageView alert = view.findViewById(R.id.iv_alert);
      if (alert == null) {
        break missingId;
      }

      id = R.id.iv_btn_mint_failed_more;
      ImageView btnMintFailedMore = view.findViewById(R.id.iv_btn_mint_failed_more);
      if (btnMintFailedMore == null) {
        break missingId;
      }

      id = R.id.iv_btn_minted_more;
      ImageView btnMintedMore = view.findViewById(R.id.iv_btn_minted_more);
      if (btnMintedMore == null) {
        break missingId;
      }

      id = R.id.iv_btn_minting_more;
      ImageView btnMintingMore = view.findViewById(R.id.iv_btn_minting_more);
      if (btnMintingMore == null) {
        break missingId;
      }

      id = R.id.iv_btn_uni_baby_more;
      ImageView btnUniBabyMore = view.findViewById(R.id.iv_btn_uni_baby_more);
      if (btnUniBabyMore == null) {
        break missingId;
      }

      id = R.id.iv_more_message;
      MTCustomFontTextView moreMessage = view.findViewById(R.id.iv_more_message);
      if (moreMessage == null) {
        break missingId;
      }

      id = R.id.ll_btn_mint;
      LinearLayout btnMint = view.findViewById(R.id.ll_btn_mint);
      if (btnMint == null) {
        break missingId;
      }

      id = R.id.recycler_view_mint_failed;
      RecyclerView mintFailedList = view.findViewById(R.id.recycler_view_mint_failed);
      if (mintFailedList == null) {
        break missingId;
      }

      id = R.id.recycler_view_minted;
      RecyclerView mintedList = view.findViewById(R.id.recycler_view_minted);
      if (mintedList == null) {
        break missingId;
      }

      id = R.id.recycler_view_minting;
      RecyclerView mintingList = view.findViewById(R.id.recycler_view_minting);
      if (mintingList == null) {
        break missingId;
      }

      id = R.id.recycler_view_uni_baby;
      RecyclerView uniBabyList = view.findViewById(R.id.recycler_view_uni_baby);
      if (uniBabyList == null) {
        break missingId;
      }

      id = R.id.rl_empty_nft;
      RelativeLayout emptyNft = view.findViewById(R.id.rl_empty_nft);
      if (emptyNft == null) {
        break missingId;
      }

      id = R.id.rl_mint_failed;
      RelativeLayout mintFailed = view.findViewById(R.id.rl_mint_failed);
      if (mintFailed == null) {
        break missingId;
      }

      id = R.id.rl_minted;
      RelativeLayout minted = view.findViewById(R.id.rl_minted);
      if (minted == null) {
        break missingId;
      }

      id = R.id.rl_minting;
      RelativeLayout minting = view.findViewById(R.id.rl_minting);
      if (minting == null) {
        break missingId;
      }

      id = R.id.rl_more;
      RelativeLayout more = view.findViewById(R.id.rl_more);
      if (more == null) {
        break missingId;
      }

      id = R.id.rl_uni_baby;
      RelativeLayout uniBaby = view.findViewById(R.id.rl_uni_baby);
      if (uniBaby == null) {
        break missingId;
      }

      id = R.id.swipe_layout;
      SwipeToLoadLayout swipeLayout = view.findViewById(R.id.swipe_layout);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      View swipeRefreshHeader = view.findViewById(R.id.swipe_refresh_header);
      if (swipeRefreshHeader == null) {
        break missingId;
      }
      // Built only once the header view has passed its null check, so the nested binding never
      // receives null.
      ViewRefreshLoadingBinding binding_swipeRefreshHeader = ViewRefreshLoadingBinding.bind(swipeRefreshHeader);

      id = R.id.swipe_target;
      ScrollView swipeTarget = view.findViewById(R.id.swipe_target);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.tv_more;
      MTCustomFontTextView moreLabel = view.findViewById(R.id.tv_more);
      if (moreLabel == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a RelativeLayout; any other root type throws
      // ClassCastException here, even though every child lookup succeeded.
      return new PageMyNftsBinding((RelativeLayout) view, alert, btnMintFailedMore, btnMintedMore,
          btnMintingMore, btnUniBabyMore, moreMessage, btnMint, mintFailedList, mintedList,
          mintingList, uniBabyList, emptyNft, mintFailed, minted, minting, more, uniBaby,
          swipeLayout, binding_swipeRefreshHeader, swipeTarget, moreLabel);
    }
    // getResourceName maps the failing numeric id to its package:type/entry name, giving, for
    // example, a message ending in id/iv_alert when that image is absent.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
