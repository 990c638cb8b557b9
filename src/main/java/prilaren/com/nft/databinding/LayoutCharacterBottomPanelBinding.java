/*
 * Holds typed references to the views of the character bottom panel layout, so callers reach them
 * without their own lookups. inflate builds the view tree from
 * R.layout.layout_character_bottom_panel, optionally adds it to a parent, and passes the root to
 * bind. bind finds each required view by ID in a fixed order and stops at the first one that is
 * absent; otherwise it hands them all to the private constructor. An instance therefore only
 * exists when every lookup succeeded, so its final public fields are never null.
 */
package prilaren.com.nft.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dranonix.nft.R;

import prilaren.com.nft.view.mint.MTCustomFontTextView;
import prilaren.com.nft.view.mint.MTCustomMediumFontTextView;

/**
 * Meets the ViewBinding contract by returning, from getRoot, the RelativeLayout the panel was
 * bound from; consumers usually pass getRoot() to setContentView or add it to a container.
 */
public final class LayoutCharacterBottomPanelBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to RelativeLayout, so a layout whose top element is
   * another type fails in bind with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up as R.id.ivAdd, while addIcon2 uses R.id.ivAdd2, so the field suffix 1 has no
   * counterpart in the ID.
   */
  @NonNull
  public final ImageView addIcon1;

  @NonNull
  public final ImageView addIcon2;

  /**
   * Looked up as R.id.ivDelete3, unlike the other delete icons, which use the ivDeleteIcon prefix;
   * renaming either ID in the layout means editing the matching lookup in bind.
   */
  @NonNull
  public final ImageView deleteIcon3;

  @NonNull
  public final ImageView deleteIcon1;

  @NonNull
  public final ImageView deleteIcon2;

  @NonNull
  public final ImageView deleteIcon4;

  /**
   * Looked up as R.id.ivExpand; expandIcon2 uses R.id.ivExpand2.
   */
  @NonNull
  public final ImageView expandIcon1;

  @NonNull
  public final ImageView expandIcon2;

  @NonNull
  public final ImageView selectAllIcon1;

  @NonNull
  public final ImageView selectAllIcon2;

  @NonNull
  public final ImageView selectAllIcon4;

  @NonNull
  public final ImageView settingIcon1;

  @NonNull
  public final ImageView settingIcon2;

  @NonNull
  public final ImageView settingIcon4;

  @NonNull
  public final LinearLayout expandLayout;

  /**
   * Looked up as R.id.llGroups1 even though the field name carries no number.
   */
  @NonNull
  public final LinearLayout groupsLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout headerCustomLayout;

  /**
   * From here the containers are RelativeLayouts found by rl-prefixed IDs, e.g. manager1Layout by
   * R.id.rlManager1.
   */
  @NonNull
  public final RelativeLayout header2Layout;

  @NonNull
  public final RelativeLayout manager1Layout;

  @NonNull
  public final RelativeLayout manager2Layout;

  /**
   * The five panel fields map one to one onto R.id.rlPanel0 through R.id.rlPanel4.
   */
  @NonNull
  public final RelativeLayout panel0Layout;

  @NonNull
  public final RelativeLayout panel1Layout;

  @NonNull
  public final RelativeLayout panel2Layout;

  @NonNull
  public final RelativeLayout panel3Layout;

  @NonNull
  public final RelativeLayout panel4Layout;

  @NonNull
  public final RelativeLayout selectAll1Layout;

  @NonNull
  public final RelativeLayout selectAll2Layout;

  @NonNull
  public final RelativeLayout selectAll4Layout;

  /**
   * The list IDs are rvList1, rvList2 and rvList4, which skips 3 like the select-all, setting,
   * delete-hint and delete-message IDs.
   */
  @NonNull
  public final RecyclerView list1;

  @NonNull
  public final RecyclerView list2;

  @NonNull
  public final RecyclerView list4;

  /**
   * Vertical ScrollView found by R.id.svGroups1; headerScroll, by contrast, is a
   * HorizontalScrollView found by R.id.svHeader.
   */
  @NonNull
  public final ScrollView groups1Scroll;

  @NonNull
  public final HorizontalScrollView headerScroll;

  /**
   * The delete hints use the medium-weight custom font text view and are found by the tvDeleteHint
   * IDs.
   */
  @NonNull
  public final MTCustomMediumFontTextView deleteHint1;

  @NonNull
  public final MTCustomMediumFontTextView deleteHint2;

  @NonNull
  public final MTCustomMediumFontTextView deleteHint4;

  /**
   * Typed as RelativeLayout although its ID is R.id.tvDeleteMessage1, so the element carrying that
   * ID in the layout must be a RelativeLayout or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout deleteMessage1Layout;

  @NonNull
  public final RelativeLayout deleteMessage2Layout;

  @NonNull
  public final RelativeLayout deleteMessage4Layout;

  /**
   * Found by R.id.tvImport3 and typed as MTCustomFontTextView, not the medium-font variant used by
   * the delete hints.
   */
  @NonNull
  public final MTCustomFontTextView importText;

  /**
   * Found by R.id.vLine and typed only as View, so any view type in the layout satisfies it.
   */
  @NonNull
  public final View divider;

  /**
   * Private, so bind is the only creator and every argument has already passed its null check
   * there. Many parameters share a type, so the argument order in bind must match this list
   * exactly; a swap would still compile and would silently bind the wrong views.
   */
  private LayoutCharacterBottomPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addIcon1, @NonNull ImageView addIcon2, @NonNull ImageView deleteIcon3,
      @NonNull ImageView deleteIcon1, @NonNull ImageView deleteIcon2,
      @NonNull ImageView deleteIcon4, @NonNull ImageView expandIcon1,
      @NonNull ImageView expandIcon2, @NonNull ImageView selectAllIcon1,
      @NonNull ImageView selectAllIcon2, @NonNull ImageView selectAllIcon4,
      @NonNull ImageView settingIcon1, @NonNull ImageView settingIcon2,
      @NonNull ImageView settingIcon4, @NonNull LinearLayout expandLayout,
      @NonNull LinearLayout groupsLayout, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout headerCustomLayout, @NonNull RelativeLayout header2Layout,
      @NonNull RelativeLayout manager1Layout, @NonNull RelativeLayout manager2Layout,
      @NonNull RelativeLayout panel0Layout, @NonNull RelativeLayout panel1Layout,
      @NonNull RelativeLayout panel2Layout, @NonNull RelativeLayout panel3Layout,
      @NonNull RelativeLayout panel4Layout, @NonNull RelativeLayout selectAll1Layout,
      @NonNull RelativeLayout selectAll2Layout, @NonNull RelativeLayout selectAll4Layout,
      @NonNull RecyclerView list1, @NonNull RecyclerView list2, @NonNull RecyclerView list4,
      @NonNull ScrollView groups1Scroll, @NonNull HorizontalScrollView headerScroll,
      @NonNull MTCustomMediumFontTextView deleteHint1,
      @NonNull MTCustomMediumFontTextView deleteHint2,
      @NonNull MTCustomMediumFontTextView deleteHint4,
      @NonNull RelativeLayout deleteMessage1Layout, @NonNull RelativeLayout deleteMessage2Layout,
      @NonNull RelativeLayout deleteMessage4Layout, @NonNull MTCustomFontTextView importText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.addIcon1 = addIcon1;
    this.addIcon2 = addIcon2;
    this.deleteIcon3 = deleteIcon3;
    this.deleteIcon1 = deleteIcon1;
    this.deleteIcon2 = deleteIcon2;
    this.deleteIcon4 = deleteIcon4;
    this.expandIcon1 = expandIcon1;
    this.expandIcon2 = expandIcon2;
    this.selectAllIcon1 = selectAllIcon1;
    this.selectAllIcon2 = selectAllIcon2;
    this.selectAllIcon4 = selectAllIcon4;
    this.settingIcon1 = settingIcon1;
    this.settingIcon2 = settingIcon2;
    this.settingIcon4 = settingIcon4;
    this.expandLayout = expandLayout;
    this.groupsLayout = groupsLayout;
    this.headerLayout = headerLayout;
    this.headerCustomLayout = headerCustomLayout;
    this.header2Layout = header2Layout;
    this.manager1Layout = manager1Layout;
    this.manager2Layout = manager2Layout;
    this.panel0Layout = panel0Layout;
    this.panel1Layout = panel1Layout;
    this.panel2Layout = panel2Layout;
    this.panel3Layout = panel3Layout;
    this.panel4Layout = panel4Layout;
    this.selectAll1Layout = selectAll1Layout;
    this.selectAll2Layout = selectAll2Layout;
    this.selectAll4Layout = selectAll4Layout;
    this.list1 = list1;
    this.list2 = list2;
    this.list4 = list4;
    this.groups1Scroll = groups1Scroll;
    this.headerScroll = headerScroll;
    this.deleteHint1 = deleteHint1;
    this.deleteHint2 = deleteHint2;
    this.deleteHint4 = deleteHint4;
    this.deleteMessage1Layout = deleteMessage1Layout;
    this.deleteMessage2Layout = deleteMessage2Layout;
    this.deleteMessage4Layout = deleteMessage4Layout;
    this.importText = importText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, not a copy.
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static LayoutCharacterBottomPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params suited to the
    // parent without attaching. Attaching is done explicitly below, so bind always receives the
    // inflated root rather than the parent that inflate would return on attach.
    View root = inflater.inflate(R.layout.layout_character_bottom_panel, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if a required view is absent the exception is
      // thrown after the root is already inside parent.
      parent.addView(root);
    }
    // Delegates to bind, so an inflated tree goes through the same ID checks as an externally
    // supplied one.
    return bind(root);
  }

  /**
   * Accepts an already-inflated view of this layout. findViewById also matches the root itself, so
   * the lookups cover the root and its whole subtree.
   */
  @NonNull
  public static LayoutCharacterBottomPanelBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a break it names the view that was
    // not found.
    int id;
    // Labelled block: a failed lookup breaks to the error path below and skips the remaining
    // lookups, while success leaves through the return at its end.
    missingId: {
      // Lookups run in this fixed order. If ivAdd is found but ivAdd2 is not, id is R.id.ivAdd2 at
      // the break, and the exception names ivAdd2 even if later views are absent too.
      id = R.id.ivAdd;
      // findViewById is generic and the result is cast to the declared local type, so a view of
      // the wrong class throws ClassCastException instead of taking the missing-view path.
      ImageView addIcon1 = rootView.findViewById(id);
      if (addIcon1 == null) {
        break missingId;
      }

      id = R.id.ivAdd2;
      ImageView addIcon2 = rootView.findViewById(id);
      if (addIcon2 == null) {
        break missingId;
      }

      id = R.id.ivDelete3;
      ImageView deleteIcon3 = rootView.findViewById(id);
      if (deleteIcon3 == null) {
        break missingId;
      }

      id = R.id.ivDeleteIcon1;
      ImageView deleteIcon1 = rootView.findViewById(id);
      if (deleteIcon1 == null) {
        break missingId;
      }

      id = R.id.ivDeleteIcon2;
      ImageView deleteIcon2 = rootView.findViewById(id);
      if (deleteIcon2 == null) {
        break missingId;
      }

      id = R.id.ivDeleteIcon4;
      ImageView deleteIcon4 = rootView.findViewById(id);
      if (deleteIcon4 == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      ImageView expandIcon1 = rootView.findViewById(id);
      if (expandIcon1 == null) {
        break missingId;
      }

      id = R.id.ivExpand2;
      ImageView expandIcon2 = rootView.findViewById(id);
      if (expandIcon2 == null) {
        break missingId;
      }

      id = R.id.ivSelectAll1;
      ImageView selectAllIcon1 = rootView.findViewById(id);
      if (selectAllIcon1 == null) {
        break missingId;
      }

      id = R.id.ivSelectAll2;
      ImageView selectAllIcon2 = rootView.findViewById(id);
      if (selectAllIcon2 == null) {
        break missingId;
      }

      id = R.id.ivSelectAll4;
      ImageView selectAllIcon4 = rootView.findViewById(id);
      if (selectAllIcon4 == null) {
        break missingId;
      }

      id = R.id.ivSetting1;
      ImageView settingIcon1 = rootView.findViewById(id);
      if (settingIcon1 == null) {
        break missingId;
      }

      id = R.id.ivSetting2;
      ImageView settingIcon2 = rootView.findViewById(id);
      if (settingIcon2 == null) {
        break missingId;
      }

      id = R.id.ivSetting4;
      ImageView settingIcon4 = rootView.findViewById(id);
      if (settingIcon4 == null) {
        break missingId;
      }

      id = R.id.llExpand;
      LinearLayout expandLayout = rootView.findViewById(id);
      if (expandLayout == null) {
        break missingId;
      }

      id = R.id.llGroups1;
      LinearLayout groupsLayout = rootView.findViewById(id);
      if (groupsLayout == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.llHeaderCustom;
      LinearLayout headerCustomLayout = rootView.findViewById(id);
      if (headerCustomLayout == null) {
        break missingId;
      }

      // The header and manager containers are RelativeLayouts, while the preceding expand, groups
      // and header containers were LinearLayouts; the layout element types must match these
      // declarations.
      id = R.id.rlHeader2;
      RelativeLayout header2Layout = rootView.findViewById(id);
      if (header2Layout == null) {
        break missingId;
      }

      id = R.id.rlManager1;
      RelativeLayout manager1Layout = rootView.findViewById(id);
      if (manager1Layout == null) {
        break missingId;
      }

      id = R.id.rlManager2;
      RelativeLayout manager2Layout = rootView.findViewById(id);
      if (manager2Layout == null) {
        break missingId;
      }

      id = R.id.rlPanel0;
      RelativeLayout panel0Layout = rootView.findViewById(id);
      if (panel0Layout == null) {
        break missingId;
      }

      id = R.id.rlPanel1;
      RelativeLayout panel1Layout = rootView.findViewById(id);
      if (panel1Layout == null) {
        break missingId;
      }

      id = R.id.rlPanel2;
      RelativeLayout panel2Layout = rootView.findViewById(id);
      if (panel2Layout == null) {
        break missingId;
      }

      id = R.id.rlPanel3;
      RelativeLayout panel3Layout = rootView.findViewById(id);
      if (panel3Layout == null) {
        break missingId;
      }

      id = R.id.rlPanel4;
      RelativeLayout panel4Layout = rootView.findViewById(id);
      if (panel4Layout == null) {
        break missingId;
      }

      id = R.id.rlSelectAll1;
      RelativeLayout selectAll1Layout = rootView.findViewById(id);
      if (selectAll1Layout == null) {
        break missingId;
      }

      id = R.id.rlSelectAll2;
      RelativeLayout selectAll2Layout = rootView.findViewById(id);
      if (selectAll2Layout == null) {
        break missingId;
      }

      id = R.id.rlSelectAll4;
      RelativeLayout selectAll4Layout = rootView.findViewById(id);
      if (selectAll4Layout == null) {
        break missingId;
      }

      id = R.id.rvList1;
      RecyclerView list1 = rootView.findViewById(id);
      if (list1 == null) {
        break missingId;
      }

      id = R.id.rvList2;
      RecyclerView list2 = rootView.findViewById(id);
      if (list2 == null) {
        break missingId;
      }

      id = R.id.rvList4;
      RecyclerView list4 = rootView.findViewById(id);
      if (list4 == null) {
        break missingId;
      }

      id = R.id.svGroups1;
      ScrollView groups1Scroll = rootView.findViewById(id);
      if (groups1Scroll == null) {
        break missingId;
      }

      id = R.id.svHeader;
      HorizontalScrollView headerScroll = rootView.findViewById(id);
      if (headerScroll == null) {
        break missingId;
      }

      id = R.id.tvDeleteHint1;
      MTCustomMediumFontTextView deleteHint1 = rootView.findViewById(id);
      if (deleteHint1 == null) {
        break missingId;
      }

      id = R.id.tvDeleteHint2;
      MTCustomMediumFontTextView deleteHint2 = rootView.findViewById(id);
      if (deleteHint2 == null) {
        break missingId;
      }

      id = R.id.tvDeleteHint4;
      MTCustomMediumFontTextView deleteHint4 = rootView.findViewById(id);
      if (deleteHint4 == null) {
        break missingId;
      }

      // The three delete-message lookups use tv-prefixed IDs but expect RelativeLayout elements.
      id = R.id.tvDeleteMessage1;
      RelativeLayout deleteMessage1Layout = rootView.findViewById(id);
      if (deleteMessage1Layout == null) {
        break missingId;
      }

      id = R.id.tvDeleteMessage2;
      RelativeLayout deleteMessage2Layout = rootView.findViewById(id);
      if (deleteMessage2Layout == null) {
        break missingId;
      }

      id = R.id.tvDeleteMessage4;
      RelativeLayout deleteMessage4Layout = rootView.findViewById(id);
      if (deleteMessage4Layout == null) {
        break missingId;
      }

      id = R.id.tvImport3;
      MTCustomFontTextView importText = rootView.findViewById(id);
      if (importText == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required view was found.
      id = R.id.vLine;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The null checks do not cover this cast: a root that is not a RelativeLayout throws
      // ClassCastException here, after all lookups have passed.
      return new LayoutCharacterBottomPanelBinding((RelativeLayout) rootView, addIcon1, addIcon2,
          deleteIcon3, deleteIcon1, deleteIcon2, deleteIcon4, expandIcon1, expandIcon2,
          selectAllIcon1, selectAllIcon2, selectAllIcon4, settingIcon1, settingIcon2, settingIcon4,
          expandLayout, groupsLayout, headerLayout, headerCustomLayout, header2Layout,
          manager1Layout, manager2Layout, panel0Layout, panel1Layout, panel2Layout, panel3Layout,
          panel4Layout, selectAll1Layout, selectAll2Layout, selectAll4Layout, list1, list2, list4,
          groups1Scroll, headerScroll, deleteHint1, deleteHint2, deleteHint4, deleteMessage1Layout,
          deleteMessage2Layout, deleteMessage4Layout, importText, divider);
    }
    // getResourceName returns the full package:type/entry name of the ID. It throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to recover from an incomplete layout must catch NullPointerException; the
    // message ends with the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
