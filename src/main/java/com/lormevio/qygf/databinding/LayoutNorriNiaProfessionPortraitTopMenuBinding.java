/*
 * Gives typed access to the views of the layout_phone_play_profession_portrait_top_menu layout.
 * The inflate overloads create the layout without letting the inflater attach it, optionally add
 * it to a parent, and then call bind. bind resolves each required child by id. The first child
 * that cannot be found stops binding with a NullPointerException carrying its resource name, so a
 * returned instance holds a non-null result for every lookup. The root LinearLayout is both the
 * result of getRoot and the value of clNav.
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

public final class LayoutNorriNiaProfessionPortraitTopMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clNav;

  @NonNull
  public final ImageView ivGrade;

  @NonNull
  public final LinearLayout llPhoneName;

  @NonNull
  public final LinearLayout llResolution;

  @NonNull
  public final BLLinearLayout llSwitch2BallModel;

  @NonNull
  public final TextView tvPhoneName;

  @NonNull
  public final TextView tvResolution;

  private LayoutNorriNiaProfessionPortraitTopMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clNav, @NonNull ImageView ivGrade,
      @NonNull LinearLayout llPhoneName, @NonNull LinearLayout llResolution,
      @NonNull BLLinearLayout llSwitch2BallModel, @NonNull TextView tvPhoneName,
      @NonNull TextView tvResolution) {
    this.rootView = rootView;
    this.clNav = clNav;
    this.ivGrade = ivGrade;
    this.llPhoneName = llPhoneName;
    this.llResolution = llResolution;
    this.llSwitch2BallModel = llSwitch2BallModel;
    this.tvPhoneName = tvPhoneName;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNorriNiaProfessionPortraitTopMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, since addView is called on it
   * directly; the inflater itself only uses parent for layout params.
   */
  @NonNull
  public static LayoutNorriNiaProfessionPortraitTopMenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_phone_play_profession_portrait_top_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNorriNiaProfessionPortraitTopMenuBinding bind(@NonNull View rootView) {
    // Records the id being resolved so the code after the labeled block can report it.
    int id;
    missingId: {
      // This is the root itself, not a child, so no lookup or null check is needed.
      LinearLayout clNav = (LinearLayout) rootView;

      id = R.id.ivGrade;
      ImageView ivGrade = ViewBindings.findChildViewById(rootView, id);
      if (ivGrade == null) {
        break missingId;
      }

      id = R.id.llPhoneName;
      LinearLayout llPhoneName = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneName == null) {
        break missingId;
      }

      id = R.id.llResolution;
      LinearLayout llResolution = ViewBindings.findChildViewById(rootView, id);
      if (llResolution == null) {
        break missingId;
      }

      // The lookup result is assigned to BLLinearLayout, so a view of another class under this id
      // fails with a ClassCastException rather than the missing-view error.
      id = R.id.llSwitch2BallModel;
      BLLinearLayout llSwitch2BallModel = ViewBindings.findChildViewById(rootView, id);
      if (llSwitch2BallModel == null) {
        break missingId;
      }

      id = R.id.tvPhoneName;
      TextView tvPhoneName = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneName == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = ViewBindings.findChildViewById(rootView, id);
      if (tvResolution == null) {
        break missingId;
      }

      return new LayoutNorriNiaProfessionPortraitTopMenuBinding((LinearLayout) rootView, clNav,
          ivGrade, llPhoneName, llResolution, llSwitch2BallModel, tvPhoneName, tvResolution);
    }
    // Runs only after a break. A missing tvPhoneName, for instance, leaves id at R.id.tvPhoneName,
    // and the message names it in package:id/tvPhoneName form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
