/*
 * Binds the activity_features layout. inflate creates the view tree and calls bind. bind resolves
 * each required child by id in a fixed order and aborts with a NullPointerException that names the
 * first missing one. The root element doubles as a field of its own, so rootView and rootContainer
 * refer to the same RelativeLayout. Every field is set once by the private constructor and never
 * reassigned.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;
import com.makeramen.roundedimageview.RoundedImageView;

import prilaren.com.nft.video.player.VideoTextureView;
import prilaren.com.nft.view.AppUIBoldTextView;
import prilaren.com.nft.view.AppUITextView;
import prilaren.com.nft.view.DrawableTextView;
import prilaren.com.nft.view.WrapRecycleView.WrapRecyclerView;

public final class ActivityFeaturesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DrawableTextView btnJoinPro;

  @NonNull
  public final RoundedImageView iv1;

  @NonNull
  public final RoundedImageView iv2;

  @NonNull
  public final RoundedImageView iv3;

  @NonNull
  public final RoundedImageView iv4;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppUITextView like;

  @NonNull
  public final AppUIBoldTextView name;

  @NonNull
  public final RelativeLayout portrait;

  @NonNull
  public final RelativeLayout result;

  @NonNull
  public final RelativeLayout rlPortraitScroll;

  /**
   * Not looked up by id; bind fills it with the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final WrapRecyclerView rvFileItem;

  @NonNull
  public final RecyclerView rvFileKind;

  @NonNull
  public final VideoTextureView surfaceView;

  @NonNull
  public final RelativeLayout tabAlbumBarScroll;

  @NonNull
  public final LinearLayout tabFileKind;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final DrawableTextView tvAlbumScroll;

  @NonNull
  public final AppUITextView tvPortraitHintScroll;

  @NonNull
  public final TextView tvSelectPhotos;

  @NonNull
  public final TextView tvTitle;

  /**
   * rootView and rootContainer receive the same reference from bind. The parameter order must
   * match that call, because many neighbouring parameters share a type such as RoundedImageView or
   * RelativeLayout.
   */
  private ActivityFeaturesBinding(@NonNull RelativeLayout rootView,
      @NonNull DrawableTextView btnJoinPro, @NonNull RoundedImageView iv1,
      @NonNull RoundedImageView iv2, @NonNull RoundedImageView iv3,
      @NonNull RoundedImageView iv4, @NonNull ImageView ivBack, @NonNull AppUITextView like,
      @NonNull AppUIBoldTextView name, @NonNull RelativeLayout portrait,
      @NonNull RelativeLayout result, @NonNull RelativeLayout rlPortraitScroll,
      @NonNull RelativeLayout rootContainer, @NonNull WrapRecyclerView rvFileItem,
      @NonNull RecyclerView rvFileKind, @NonNull VideoTextureView surfaceView,
      @NonNull RelativeLayout tabAlbumBarScroll, @NonNull LinearLayout tabFileKind,
      @NonNull RelativeLayout topBar, @NonNull DrawableTextView tvAlbumScroll,
      @NonNull AppUITextView tvPortraitHintScroll, @NonNull TextView tvSelectPhotos,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnJoinPro = btnJoinPro;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.ivBack = ivBack;
    this.like = like;
    this.name = name;
    this.portrait = portrait;
    this.result = result;
    this.rlPortraitScroll = rlPortraitScroll;
    this.rootContainer = rootContainer;
    this.rvFileItem = rvFileItem;
    this.rvFileKind = rvFileKind;
    this.surfaceView = surfaceView;
    this.tabAlbumBarScroll = tabAlbumBarScroll;
    this.tabFileKind = tabFileKind;
    this.topBar = topBar;
    this.tvAlbumScroll = tvAlbumScroll;
    this.tvPortraitHintScroll = tvPortraitHintScroll;
    this.tvSelectPhotos = tvSelectPhotos;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so that bind receives the layout root itself, not the parent.
    View root = inflater.inflate(R.layout.activity_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the checks decides which id is reported when several are missing. For example,
   * with both iv3 and tvTitle absent, the break happens at iv3 and the message names iv3.
   */
  @NonNull
  public static ActivityFeaturesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnJoinPro;
      // A view of another class under this id throws ClassCastException instead of the
      // missing-view exception.
      DrawableTextView btnJoinPro = (DrawableTextView) rootView.findViewById(id);
      if (btnJoinPro == null) {
        break missingId;
      }

      id = R.id.iv1;
      RoundedImageView iv1 = (RoundedImageView) rootView.findViewById(id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      RoundedImageView iv2 = (RoundedImageView) rootView.findViewById(id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      RoundedImageView iv3 = (RoundedImageView) rootView.findViewById(id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv4;
      RoundedImageView iv4 = (RoundedImageView) rootView.findViewById(id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.like;
      AppUITextView like = (AppUITextView) rootView.findViewById(id);
      if (like == null) {
        break missingId;
      }

      id = R.id.name;
      AppUIBoldTextView name = (AppUIBoldTextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.portrait;
      RelativeLayout portrait = (RelativeLayout) rootView.findViewById(id);
      if (portrait == null) {
        break missingId;
      }

      id = R.id.result;
      RelativeLayout result = (RelativeLayout) rootView.findViewById(id);
      if (result == null) {
        break missingId;
      }

      id = R.id.rlPortraitScroll;
      RelativeLayout rlPortraitScroll = (RelativeLayout) rootView.findViewById(id);
      if (rlPortraitScroll == null) {
        break missingId;
      }

      // This cast happens partway through the sequence, so a root that is not a RelativeLayout
      // throws ClassCastException only after btnJoinPro through rlPortraitScroll have been found.
      // id is not updated here, because this step involves no lookup that can fail.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rvFileItem;
      // The view under this id must be a WrapRecyclerView or a subclass; a plain RecyclerView
      // fails the cast.
      WrapRecyclerView rvFileItem = (WrapRecyclerView) rootView.findViewById(id);
      if (rvFileItem == null) {
        break missingId;
      }

      id = R.id.rvFileKind;
      RecyclerView rvFileKind = (RecyclerView) rootView.findViewById(id);
      if (rvFileKind == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      // The cast requires a VideoTextureView under this id, whatever the id's name suggests.
      VideoTextureView surfaceView = (VideoTextureView) rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tabAlbumBarScroll;
      RelativeLayout tabAlbumBarScroll = (RelativeLayout) rootView.findViewById(id);
      if (tabAlbumBarScroll == null) {
        break missingId;
      }

      id = R.id.tabFileKind;
      LinearLayout tabFileKind = (LinearLayout) rootView.findViewById(id);
      if (tabFileKind == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = (RelativeLayout) rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvAlbumScroll;
      DrawableTextView tvAlbumScroll = (DrawableTextView) rootView.findViewById(id);
      if (tvAlbumScroll == null) {
        break missingId;
      }

      id = R.id.tvPortraitHintScroll;
      AppUITextView tvPortraitHintScroll = (AppUITextView) rootView.findViewById(id);
      if (tvPortraitHintScroll == null) {
        break missingId;
      }

      id = R.id.tvSelectPhotos;
      TextView tvSelectPhotos = (TextView) rootView.findViewById(id);
      if (tvSelectPhotos == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootContainer is passed twice, matching the first and thirteenth constructor parameters,
      // which makes the root and the rootContainer field the same reference.
      return new ActivityFeaturesBinding(rootContainer, btnJoinPro, iv1, iv2, iv3, iv4, ivBack, like,
          name, portrait, result, rlPortraitScroll, rootContainer, rvFileItem, rvFileKind,
          surfaceView, tabAlbumBarScroll, tabFileKind, topBar, tvAlbumScroll, tvPortraitHintScroll,
          tvSelectPhotos, tvTitle);
    }
    // Reached only through a break. id then holds the failed lookup's id, and getResourceName
    // converts it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
