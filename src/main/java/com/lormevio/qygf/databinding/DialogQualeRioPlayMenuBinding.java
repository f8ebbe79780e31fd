/*
 * Wraps the dialog_phone_game_play_menu tree: a collapsed and an expanded menu, a resolution
 * picker with its list, a download entry with its animation frame and arrow, quit and close
 * controls, and labels for network, countdown and reward. Creation runs inflate, then bind, then
 * the private constructor; bind resolves seventeen children by id and fills one more field,
 * menuRoot, by casting the root itself. A missing id ends bind with a NullPointerException naming
 * that id, so every field of a built binding refers to a view in the tree.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

/**
 * Holds the views of R.layout.dialog_phone_game_play_menu, the floating menu of the game screens.
 * The game screens bind the menuRoot view found in the menu window's content view, so the root is
 * cast rather than looked up.
 */
public final class DialogQualeRioPlayMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clResolutionList;

  /**
   * collapsedMenu and expandMenu are both required, so the layout must contain both forms of the
   * menu at once; bind does not touch their visibility.
   */
  @NonNull
  public final LinearLayout collapsedMenu;

  @NonNull
  public final LinearLayout expandMenu;

  @NonNull
  public final FrameLayout flDownloadAnim;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivDownloadArrowAnim;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final LinearLayout llQuit;

  @NonNull
  public final LinearLayout llResolution;

  /**
   * Same object as rootView, so getRoot() and menuRoot are interchangeable, and changing a
   * property on one changes it on the other.
   */
  @NonNull
  public final LinearLayout menuRoot;

  @NonNull
  public final RecyclerView rvResolution;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvCollapsedNet;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvNet;

  @NonNull
  public final TextView tvResolution;

  @NonNull
  public final TextView tvReward;

  /**
   * Takes rootView and menuRoot as separate parameters though bind passes the same view for both;
   * the nineteen arguments are matched by position, so any reordering in bind must be mirrored
   * here.
   */
  private DialogQualeRioPlayMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clResolutionList, @NonNull LinearLayout collapsedMenu,
      @NonNull LinearLayout expandMenu, @NonNull FrameLayout flDownloadAnim,
      @NonNull ImageView ivDownload, @NonNull ImageView ivDownloadArrowAnim,
      @NonNull LinearLayout llDownload, @NonNull LinearLayout llQuit,
      @NonNull LinearLayout llResolution, @NonNull LinearLayout menuRoot,
      @NonNull RecyclerView rvResolution, @NonNull TextView tvClose,
      @NonNull TextView tvCollapsedNet, @NonNull TextView tvCountDown, @NonNull TextView tvDownload,
      @NonNull TextView tvNet, @NonNull TextView tvResolution, @NonNull TextView tvReward) {
    this.rootView = rootView;
    this.clResolutionList = clResolutionList;
    this.collapsedMenu = collapsedMenu;
    this.expandMenu = expandMenu;
    this.flDownloadAnim = flDownloadAnim;
    this.ivDownload = ivDownload;
    this.ivDownloadArrowAnim = ivDownloadArrowAnim;
    this.llDownload = llDownload;
    this.llQuit = llQuit;
    this.llResolution = llResolution;
    this.menuRoot = menuRoot;
    this.rvResolution = rvResolution;
    this.tvClose = tvClose;
    this.tvCollapsedNet = tvCollapsedNet;
    this.tvCountDown = tvCountDown;
    this.tvDownload = tvDownload;
    this.tvNet = tvNet;
    this.tvResolution = tvResolution;
    this.tvReward = tvReward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQualeRioPlayMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQualeRioPlayMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only for LayoutParams; attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_phone_game_play_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is used even for freshly inflated trees, so both creation paths share the same checks.
    return bind(root);
  }

  @NonNull
  public static DialogQualeRioPlayMenuBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      // Nine lookups precede the menuRoot cast and eight follow it, so a missing view from
      // clResolutionList through llResolution is reported before the root type is ever checked.
      id = R.id.clResolutionList;
      ConstraintLayout clResolutionList = ViewBindings.findChildViewById(rootView, id);
      if (clResolutionList == null) {
        break missingId;
      }

      id = R.id.collapsedMenu;
      LinearLayout collapsedMenu = ViewBindings.findChildViewById(rootView, id);
      if (collapsedMenu == null) {
        break missingId;
      }

      id = R.id.expandMenu;
      LinearLayout expandMenu = ViewBindings.findChildViewById(rootView, id);
      if (expandMenu == null) {
        break missingId;
      }

      id = R.id.flDownloadAnim;
      FrameLayout flDownloadAnim = ViewBindings.findChildViewById(rootView, id);
      if (flDownloadAnim == null) {
        break missingId;
      }

      id = R.id.ivDownload;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.ivDownloadArrowAnim;
      ImageView ivDownloadArrowAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadArrowAnim == null) {
        break missingId;
      }

      id = R.id.llDownload;
      LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDownload == null) {
        break missingId;
      }

      id = R.id.llQuit;
      LinearLayout llQuit = ViewBindings.findChildViewById(rootView, id);
      if (llQuit == null) {
        break missingId;
      }

      id = R.id.llResolution;
      LinearLayout llResolution = ViewBindings.findChildViewById(rootView, id);
      if (llResolution == null) {
        break missingId;
      }

      // Cast in the middle of the lookups: if the root is not a LinearLayout, ClassCastException
      // is thrown here before rvResolution and later views are checked, so a layout missing
      // tvReward with a wrong root type reports the cast, not the id.
      LinearLayout menuRoot = (LinearLayout) rootView;

      // Later lookups still search under rootView; menuRoot is not used as a separate search root
      // even though it is the same view.
      id = R.id.rvResolution;
      RecyclerView rvResolution = ViewBindings.findChildViewById(rootView, id);
      if (rvResolution == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvCollapsedNet;
      TextView tvCollapsedNet = ViewBindings.findChildViewById(rootView, id);
      if (tvCollapsedNet == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvNet;
      TextView tvNet = ViewBindings.findChildViewById(rootView, id);
      if (tvNet == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      id = R.id.tvReward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      // Casts rootView again for the rootView field; this cannot fail here, since the cast for
      // menuRoot already succeeded on the same object.
      return new DialogQualeRioPlayMenuBinding((LinearLayout) rootView, clResolutionList,
          collapsedMenu, expandMenu, flDownloadAnim, ivDownload, ivDownloadArrowAnim, llDownload,
          llQuit, llResolution, menuRoot, rvResolution, tvClose, tvCollapsedNet, tvCountDown,
          tvDownload, tvNet, tvResolution, tvReward);
    }
    // Only reached by a break; for example a layout without tvCountDown leaves id at
    // R.id.tvCountDown, and the message ends in com.lormevio.qygf:id/tvCountDown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
