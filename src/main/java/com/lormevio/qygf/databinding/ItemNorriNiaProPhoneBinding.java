/*
 * Binds the item_phone_play_pro_phone layout, which has a ConstraintLayout root and five required
 * children: an icon, a status container, two text views and a plain status view. inflate inflates
 * without attaching, adds the view to the parent only on request, and passes the result to bind.
 * bind resolves the children in the order ivIcon, llStatus, tvName, tvStatus, vStatus and stops at
 * the first one missing, throwing a NullPointerException with that ID's resource name. The
 * resulting fields are final and non-null for the life of the binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

public final class ItemNorriNiaProPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Declared as a plain View, so any widget type with this ID in the layout binds without a cast
   * failure.
   */
  @NonNull
  public final View vStatus;

  private ItemNorriNiaProPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull LinearLayout llStatus, @NonNull TextView tvName,
      @NonNull TextView tvStatus, @NonNull View vStatus) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.llStatus = llStatus;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.vStatus = vStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNorriNiaProPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNorriNiaProPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the addView call below
    // dereferences it.
    View root = inflater.inflate(R.layout.item_phone_play_pro_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNorriNiaProPhoneBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.ivIcon;
      // Lookups run in a fixed order, so if both ivIcon and tvStatus are missing, only ivIcon is
      // reported.
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.llStatus;
      LinearLayout llStatus = ViewBindings.findChildViewById(rootView, id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.vStatus;
      View vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      // Reached only when all five children were found; the root cast assumes a ConstraintLayout
      // top element.
      return new ItemNorriNiaProPhoneBinding((ConstraintLayout) rootView, ivIcon, llStatus, tvName,
          tvStatus, vStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
