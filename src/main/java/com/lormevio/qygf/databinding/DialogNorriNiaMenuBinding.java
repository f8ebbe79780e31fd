/*
 * Binds twenty child views of dialog_phone_play_menu plus its LinearLayout root: container layouts
 * grouping the header, network, resolution, sync and phone-list areas, the icons and labels inside
 * them, two RecyclerViews and a StateLayout. inflate builds the tree and delegates to bind, which
 * resolves every child by id through ViewBindings before the private constructor stores them in
 * public final fields. Because bind throws on the first absent id, a constructed binding never
 * holds a null view, and callers can use every field directly without null checks.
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

import com.drake.statelayout.StateLayout;
import com.lormevio.qygf.R;

/**
 * Binding for dialog_phone_play_menu, the cloud-phone menu: phone header, network panel, menu grid,
 * the group / resolution / sync row (clPhoneList) and the phone list inside a StateLayout.
 */
public final class DialogNorriNiaMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout: bind assigns the lookup result to this type, so if the layout puts
   * another view class under R.id.clClose, the assignment in bind throws ClassCastException rather
   * than the missing-view NullPointerException.
   */
  @NonNull
  public final FrameLayout clClose;

  @NonNull
  public final ConstraintLayout clGroupControlSync;

  @NonNull
  public final ConstraintLayout clPhoneAll;

  @NonNull
  public final ConstraintLayout clPhoneList;

  @NonNull
  public final ConstraintLayout clPhoneNetMsg;

  @NonNull
  public final ConstraintLayout clPhoneResolution;

  /**
   * ivGroupControlSync and tvGroupControlSync sit alongside clGroupControlSync, but all three are
   * looked up independently from the root rather than through that container.
   */
  @NonNull
  public final ImageView ivGroupControlSync;

  @NonNull
  public final ImageView ivNetSwitch;

  @NonNull
  public final ImageView ivPhoneNetStatus;

  @NonNull
  public final ImageView ivPhoneVipLevel;

  @NonNull
  public final RecyclerView rvMenu;

  /**
   * rvPhoneList and state are separate fields even though the list sits inside the StateLayout;
   * each is looked up from the root, so both ids must exist somewhere under it.
   */
  @NonNull
  public final RecyclerView rvPhoneList;

  /**
   * Only its presence is checked here; which state it shows is left to the code that holds the
   * binding.
   */
  @NonNull
  public final StateLayout state;

  @NonNull
  public final TextView tvGroupControlSync;

  @NonNull
  public final TextView tvPhoneAll;

  @NonNull
  public final TextView tvPhoneId;

  @NonNull
  public final TextView tvPhoneLostStatus;

  @NonNull
  public final TextView tvPhoneName;

  @NonNull
  public final TextView tvPhoneNetStatus;

  @NonNull
  public final TextView tvResolution;

  /**
   * Only assigns; all twenty-one references arrive already verified by bind. Parameters are
   * matched by position and many share a type, so a swap in bind's return statement would still
   * compile and bind the wrong view.
   */
  private DialogNorriNiaMenuBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout clClose,
      @NonNull ConstraintLayout clGroupControlSync, @NonNull ConstraintLayout clPhoneAll,
      @NonNull ConstraintLayout clPhoneList, @NonNull ConstraintLayout clPhoneNetMsg,
      @NonNull ConstraintLayout clPhoneResolution, @NonNull ImageView ivGroupControlSync,
      @NonNull ImageView ivNetSwitch, @NonNull ImageView ivPhoneNetStatus,
      @NonNull ImageView ivPhoneVipLevel, @NonNull RecyclerView rvMenu,
      @NonNull RecyclerView rvPhoneList, @NonNull StateLayout state,
      @NonNull TextView tvGroupControlSync, @NonNull TextView tvPhoneAll,
      @NonNull TextView tvPhoneId, @NonNull TextView tvPhoneLostStatus,
      @NonNull TextView tvPhoneName, @NonNull TextView tvPhoneNetStatus,
      @NonNull TextView tvResolution) {
    this.rootView = rootView;
    this.clClose = clClose;
    this.clGroupControlSync = clGroupControlSync;
    this.clPhoneAll = clPhoneAll;
    this.clPhoneList = clPhoneList;
    this.clPhoneNetMsg = clPhoneNetMsg;
    this.clPhoneResolution = clPhoneResolution;
    this.ivGroupControlSync = ivGroupControlSync;
    this.ivNetSwitch = ivNetSwitch;
    this.ivPhoneNetStatus = ivPhoneNetStatus;
    this.ivPhoneVipLevel = ivPhoneVipLevel;
    this.rvMenu = rvMenu;
    this.rvPhoneList = rvPhoneList;
    this.state = state;
    this.tvGroupControlSync = tvGroupControlSync;
    this.tvPhoneAll = tvPhoneAll;
    this.tvPhoneId = tvPhoneId;
    this.tvPhoneLostStatus = tvPhoneLostStatus;
    this.tvPhoneName = tvPhoneName;
    this.tvPhoneNetStatus = tvPhoneNetStatus;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNorriNiaMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNorriNiaMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_phone_play_menu, parent, false);
    // addView runs on the already detached root, so the view is appended as the last child of
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNorriNiaMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Lookups run in field order, clClose first and tvResolution last, so with several ids
      // absent the error names the earliest one in this sequence.
      id = R.id.clClose;
      FrameLayout clClose = ViewBindings.findChildViewById(rootView, id);
      if (clClose == null) {
        break missingId;
      }

      id = R.id.clGroupControlSync;
      ConstraintLayout clGroupControlSync = ViewBindings.findChildViewById(rootView, id);
      if (clGroupControlSync == null) {
        break missingId;
      }

      id = R.id.clPhoneAll;
      ConstraintLayout clPhoneAll = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneAll == null) {
        break missingId;
      }

      id = R.id.clPhoneList;
      ConstraintLayout clPhoneList = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneList == null) {
        break missingId;
      }

      id = R.id.clPhoneNetMsg;
      ConstraintLayout clPhoneNetMsg = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneNetMsg == null) {
        break missingId;
      }

      id = R.id.clPhoneResolution;
      ConstraintLayout clPhoneResolution = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneResolution == null) {
        break missingId;
      }

      id = R.id.ivGroupControlSync;
      ImageView ivGroupControlSync = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupControlSync == null) {
        break missingId;
      }

      id = R.id.ivNetSwitch;
      ImageView ivNetSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivNetSwitch == null) {
        break missingId;
      }

      id = R.id.ivPhoneNetStatus;
      ImageView ivPhoneNetStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneNetStatus == null) {
        break missingId;
      }

      id = R.id.ivPhoneVipLevel;
      ImageView ivPhoneVipLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoneVipLevel == null) {
        break missingId;
      }

      id = R.id.rvMenu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }

      id = R.id.rvPhoneList;
      RecyclerView rvPhoneList = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoneList == null) {
        break missingId;
      }

      // Searched from the root like every other view, not from inside clPhoneList, so nesting
      // depth in the layout does not matter as long as the id is under the root.
      id = R.id.state;
      StateLayout state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.tvGroupControlSync;
      TextView tvGroupControlSync = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupControlSync == null) {
        break missingId;
      }

      id = R.id.tvPhoneAll;
      TextView tvPhoneAll = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneAll == null) {
        break missingId;
      }

      id = R.id.tvPhoneId;
      TextView tvPhoneId = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneId == null) {
        break missingId;
      }

      id = R.id.tvPhoneLostStatus;
      TextView tvPhoneLostStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLostStatus == null) {
        break missingId;
      }

      id = R.id.tvPhoneName;
      TextView tvPhoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneName == null) {
        break missingId;
      }

      id = R.id.tvPhoneNetStatus;
      TextView tvPhoneNetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNetStatus == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty ids resolved.
      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogNorriNiaMenuBinding((LinearLayout) rootView, clClose, clGroupControlSync,
          clPhoneAll, clPhoneList, clPhoneNetMsg, clPhoneResolution, ivGroupControlSync,
          ivNetSwitch, ivPhoneNetStatus, ivPhoneVipLevel, rvMenu, rvPhoneList, state,
          tvGroupControlSync, tvPhoneAll, tvPhoneId, tvPhoneLostStatus, tvPhoneName,
          tvPhoneNetStatus, tvResolution);
    }
    // Reached only through a break; for example a layout lacking tvPhoneId leaves id at
    // R.id.tvPhoneId, and the message ends with com.lormevio.qygf:id/tvPhoneId.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, not a resource exception, is what callers see for any missing
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
