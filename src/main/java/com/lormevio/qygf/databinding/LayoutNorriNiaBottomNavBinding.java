/*
 * Binds the layout_phone_play_bottom_nav layout, which has a ConstraintLayout root and five
 * required ImageViews: ivNavBack, ivNavHome, ivNavLast, ivNavMenu and ivNavNext. inflate builds
 * the tree without attaching it, adds it to the parent only when asked, and hands the result to
 * bind. bind looks up the five images in that order and constructs the binding only after all are
 * found. If one is missing, it throws a NullPointerException naming the first gap, so a layout
 * that drops any of these IDs cannot produce a partially filled binding.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

public final class LayoutNorriNiaBottomNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each of the five image fields is guaranteed non-null once bind returns, so callers can attach
   * listeners without null checks.
   */
  @NonNull
  public final ImageView ivNavBack;

  @NonNull
  public final ImageView ivNavHome;

  @NonNull
  public final ImageView ivNavLast;

  @NonNull
  public final ImageView ivNavMenu;

  @NonNull
  public final ImageView ivNavNext;

  private LayoutNorriNiaBottomNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNavBack, @NonNull ImageView ivNavHome, @NonNull ImageView ivNavLast,
      @NonNull ImageView ivNavMenu, @NonNull ImageView ivNavNext) {
    this.rootView = rootView;
    this.ivNavBack = ivNavBack;
    this.ivNavHome = ivNavHome;
    this.ivNavLast = ivNavLast;
    this.ivNavMenu = ivNavMenu;
    this.ivNavNext = ivNavNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNorriNiaBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNorriNiaBottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the ConstraintLayout root itself, which bind casts; attaching happens
    // by hand afterwards.
    View root = inflater.inflate(R.layout.layout_phone_play_bottom_nav, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNorriNiaBottomNavBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.ivNavBack;
      // Lookup order decides the error message; for example, if ivNavHome and ivNavNext are both
      // missing, the exception names ivNavHome.
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.ivNavHome;
      ImageView ivNavHome = ViewBindings.findChildViewById(rootView, id);
      if (ivNavHome == null) {
        break missingId;
      }

      id = R.id.ivNavLast;
      ImageView ivNavLast = ViewBindings.findChildViewById(rootView, id);
      if (ivNavLast == null) {
        break missingId;
      }

      id = R.id.ivNavMenu;
      ImageView ivNavMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivNavMenu == null) {
        break missingId;
      }

      id = R.id.ivNavNext;
      ImageView ivNavNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNavNext == null) {
        break missingId;
      }

      // Reached only with all five images found; the root must be a ConstraintLayout or the cast
      // throws.
      return new LayoutNorriNiaBottomNavBinding((ConstraintLayout) rootView, ivNavBack, ivNavHome,
          ivNavLast, ivNavMenu, ivNavNext);
    }
    // Converts the last ID tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
