/*
 * Gives typed access to the views of the layout_phone_play_profession_portrait_right_menu layout.
 * The inflate overloads create the layout and pass its root to bind, and bind alone can wrap a
 * root inflated elsewhere. Every field is required: bind looks up each child by id in a fixed
 * order and throws a NullPointerException naming the first one it cannot find. The root
 * LinearLayout is exposed both through getRoot and as clNav.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

public final class LayoutNorriNiaProfessionPortraitRightMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root view; bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout clNav;

  @NonNull
  public final LinearLayout llClipboard;

  @NonNull
  public final LinearLayout llFileUpload;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llQuit;

  @NonNull
  public final LinearLayout llRestart;

  @NonNull
  public final LinearLayout llVolDown;

  @NonNull
  public final LinearLayout llVolUp;

  @NonNull
  public final TextView tvProModelNet;

  private LayoutNorriNiaProfessionPortraitRightMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clNav, @NonNull LinearLayout llClipboard,
      @NonNull LinearLayout llFileUpload, @NonNull LinearLayout llMore,
      @NonNull LinearLayout llQuit, @NonNull LinearLayout llRestart,
      @NonNull LinearLayout llVolDown, @NonNull LinearLayout llVolUp,
      @NonNull TextView tvProModelNet) {
    this.rootView = rootView;
    this.clNav = clNav;
    this.llClipboard = llClipboard;
    this.llFileUpload = llFileUpload;
    this.llMore = llMore;
    this.llQuit = llQuit;
    this.llRestart = llRestart;
    this.llVolDown = llVolDown;
    this.llVolUp = llVolUp;
    this.tvProModelNet = tvProModelNet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNorriNiaProfessionPortraitRightMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so parent only supplies layout params and adding happens here;
   * attachToParent true with a null parent throws a NullPointerException from addView.
   */
  @NonNull
  public static LayoutNorriNiaProfessionPortraitRightMenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_phone_play_profession_portrait_right_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNorriNiaProfessionPortraitRightMenuBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path below can name the view that was not found.
    int id;
    missingId: {
      // Taken from the root without a lookup, so it needs no null check; a root that is not a
      // LinearLayout throws ClassCastException before any id is checked.
      LinearLayout clNav = (LinearLayout) rootView;

      id = R.id.llClipboard;
      LinearLayout llClipboard = ViewBindings.findChildViewById(rootView, id);
      if (llClipboard == null) {
        break missingId;
      }

      id = R.id.llFileUpload;
      LinearLayout llFileUpload = ViewBindings.findChildViewById(rootView, id);
      if (llFileUpload == null) {
        break missingId;
      }

      id = R.id.llMore;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.llQuit;
      LinearLayout llQuit = ViewBindings.findChildViewById(rootView, id);
      if (llQuit == null) {
        break missingId;
      }

      id = R.id.llRestart;
      LinearLayout llRestart = ViewBindings.findChildViewById(rootView, id);
      if (llRestart == null) {
        break missingId;
      }

      // Both volume rows are mandatory in this layout, and a missing one aborts binding like any
      // other required view.
      id = R.id.llVolDown;
      LinearLayout llVolDown = ViewBindings.findChildViewById(rootView, id);
      if (llVolDown == null) {
        break missingId;
      }

      id = R.id.llVolUp;
      LinearLayout llVolUp = ViewBindings.findChildViewById(rootView, id);
      if (llVolUp == null) {
        break missingId;
      }

      id = R.id.tvProModelNet;
      TextView tvProModelNet = ViewBindings.findChildViewById(rootView, id);
      if (tvProModelNet == null) {
        break missingId;
      }

      // The rootView argument and clNav receive the same root instance.
      return new LayoutNorriNiaProfessionPortraitRightMenuBinding((LinearLayout) rootView, clNav,
          llClipboard, llFileUpload, llMore, llQuit, llRestart, llVolDown, llVolUp, tvProModelNet);
    }
    // Only reached by a break. If, say, llMore is missing, id is R.id.llMore and getResourceName
    // supplies its package:id/llMore name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
