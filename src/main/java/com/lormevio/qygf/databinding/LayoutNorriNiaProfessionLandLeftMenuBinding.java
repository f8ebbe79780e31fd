/*
 * Binds the layout_phone_play_profession_land_left_menu layout, whose root LinearLayout is also
 * exposed as clNav, alongside three required LinearLayout children: llMore, llVolDown and llVolUp.
 * inflate inflates without attaching, adds the view to the parent only on request, and passes the
 * root to bind. bind takes clNav from the root itself and looks up only the three children by ID.
 * A missing child makes bind throw a NullPointerException naming the first absent ID.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

public final class LayoutNorriNiaProfessionLandLeftMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, because bind fills both from the root view.
   */
  @NonNull
  public final LinearLayout clNav;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llVolDown;

  @NonNull
  public final LinearLayout llVolUp;

  private LayoutNorriNiaProfessionLandLeftMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clNav, @NonNull LinearLayout llMore, @NonNull LinearLayout llVolDown,
      @NonNull LinearLayout llVolUp) {
    this.rootView = rootView;
    this.clNav = clNav;
    this.llMore = llMore;
    this.llVolDown = llVolDown;
    this.llVolUp = llVolUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNorriNiaProfessionLandLeftMenuBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNorriNiaProfessionLandLeftMenuBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_phone_play_profession_land_left_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNorriNiaProfessionLandLeftMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Taken from the root by a cast rather than an ID lookup, so this step cannot trigger the
      // missing-view break; it throws ClassCastException instead if the root is not a
      // LinearLayout.
      LinearLayout clNav = (LinearLayout) rootView;

      id = R.id.llMore;
      // The first lookup that can fail; if it does, id is R.id.llMore when the message is built.
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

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

      // rootView is cast again here and matches clNav, so getRoot() and clNav return the same
      // view.
      return new LayoutNorriNiaProfessionLandLeftMenuBinding((LinearLayout) rootView, clNav,
          llMore, llVolDown, llVolUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
