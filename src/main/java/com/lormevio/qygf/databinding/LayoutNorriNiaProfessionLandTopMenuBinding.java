/*
 * Gives typed access to the views of the layout_phone_play_profession_land_top_menu layout. Either
 * inflate overload creates the layout and hands its root to bind. Callers can also pass a root
 * they inflated elsewhere straight to bind. bind looks up each child by resource id and builds an
 * immutable holder. A missing required child aborts binding with a NullPointerException naming the
 * first missing id, while the two volume rows are looked up without a check and may be null. The
 * root LinearLayout is returned by getRoot and is also stored as llTopRoot.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;
import com.lormevio.qygf.widgets.backgroundlib.view.BLLinearLayout;

public final class LayoutNorriNiaProfessionLandTopMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGrade;

  @NonNull
  public final LinearLayout llClipboard;

  @NonNull
  public final LinearLayout llFileUpload;

  @NonNull
  public final LinearLayout llPhoneName;

  @NonNull
  public final LinearLayout llQuit;

  @NonNull
  public final LinearLayout llResolution;

  @NonNull
  public final LinearLayout llRestart;

  @NonNull
  public final BLLinearLayout llSwitch2BallModel;

  /**
   * Holds the same object as rootView, because bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final LinearLayout llTopRoot;

  /**
   * Null when the bound layout has no view with the llVolDown id, since bind stores its lookup
   * result unchecked; callers must test it before use.
   */
  @Nullable
  public final LinearLayout llVolDown;

  @Nullable
  public final LinearLayout llVolUp;

  @NonNull
  public final TextView tvPhoneName;

  @NonNull
  public final TextView tvProModelNet;

  @NonNull
  public final TextView tvResolution;

  private LayoutNorriNiaProfessionLandTopMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGrade, @NonNull LinearLayout llClipboard,
      @NonNull LinearLayout llFileUpload, @NonNull LinearLayout llPhoneName,
      @NonNull LinearLayout llQuit, @NonNull LinearLayout llResolution,
      @NonNull LinearLayout llRestart, @NonNull BLLinearLayout llSwitch2BallModel,
      @NonNull LinearLayout llTopRoot, @Nullable LinearLayout llVolDown,
      @Nullable LinearLayout llVolUp, @NonNull TextView tvPhoneName,
      @NonNull TextView tvProModelNet, @NonNull TextView tvResolution) {
    this.rootView = rootView;
    this.ivGrade = ivGrade;
    this.llClipboard = llClipboard;
    this.llFileUpload = llFileUpload;
    this.llPhoneName = llPhoneName;
    this.llQuit = llQuit;
    this.llResolution = llResolution;
    this.llRestart = llRestart;
    this.llSwitch2BallModel = llSwitch2BallModel;
    this.llTopRoot = llTopRoot;
    this.llVolDown = llVolDown;
    this.llVolUp = llVolUp;
    this.tvPhoneName = tvPhoneName;
    this.tvProModelNet = tvProModelNet;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNorriNiaProfessionLandTopMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies the layout params and
   * adding is done here; with attachToParent true, parent must be non-null or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static LayoutNorriNiaProfessionLandTopMenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_phone_play_profession_land_top_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNorriNiaProfessionLandTopMenuBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break out of the labeled block the error path
    // knows which view was missing.
    int id;
    // Lookups run in a fixed order and the first null breaks out, so only that id is reported even
    // if later views are missing too.
    missingId: {
      id = R.id.ivGrade;
      ImageView ivGrade = ViewBindings.findChildViewById(rootView, id);
      if (ivGrade == null) {
        break missingId;
      }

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

      id = R.id.llPhoneName;
      LinearLayout llPhoneName = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneName == null) {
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

      id = R.id.llRestart;
      LinearLayout llRestart = ViewBindings.findChildViewById(rootView, id);
      if (llRestart == null) {
        break missingId;
      }

      id = R.id.llSwitch2BallModel;
      BLLinearLayout llSwitch2BallModel = ViewBindings.findChildViewById(rootView, id);
      if (llSwitch2BallModel == null) {
        break missingId;
      }

      // The root is reused here without a lookup; a root that is not a LinearLayout fails with a
      // ClassCastException instead of the missing-view error.
      LinearLayout llTopRoot = (LinearLayout) rootView;

      // Volume views are optional in this layout
      LinearLayout llVolDown = ViewBindings.findChildViewById(rootView, R.id.llVolDown);

      // As with llVolDown, there is no null check and no update of id, so a missing volume row
      // never triggers the exception path.
      LinearLayout llVolUp = ViewBindings.findChildViewById(rootView, R.id.llVolUp);

      id = R.id.tvPhoneName;
      TextView tvPhoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneName == null) {
        break missingId;
      }

      id = R.id.tvProModelNet;
      TextView tvProModelNet = ViewBindings.findChildViewById(rootView, id);
      if (tvProModelNet == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      return new LayoutNorriNiaProfessionLandTopMenuBinding((LinearLayout) rootView, ivGrade,
          llClipboard, llFileUpload, llPhoneName, llQuit, llResolution, llRestart,
          llSwitch2BallModel, llTopRoot, llVolDown, llVolUp, tvPhoneName, tvProModelNet,
          tvResolution);
    }
    // Reached only through a break. For example, if llQuit is absent, id is R.id.llQuit and the
    // message ends with its full resource name in package:id/llQuit form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
