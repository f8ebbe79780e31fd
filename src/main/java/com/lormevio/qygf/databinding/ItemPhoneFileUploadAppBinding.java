/*
 * Binds one app cell of the upload grid: inflate builds item_phone_file_upload_app, and bind finds
 * the logo and the two text views under the LinearLayout root. Every lookup must succeed before
 * the binding is built; otherwise bind throws a NullPointerException naming the missing ID.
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

/**
 * Binding for item_phone_file_upload_app, one installed app of the grid. clRoot is the root itself.
 */
public final class ItemPhoneFileUploadAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind casts the root instead of searching for it, since
   * findChildViewById looks only below the root and would not find it.
   */
  @NonNull
  public final LinearLayout clRoot;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  private ItemPhoneFileUploadAppBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clRoot, @NonNull ImageView ivLogo, @NonNull TextView tvName,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.ivLogo = ivLogo;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhoneFileUploadAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoneFileUploadAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_phone_file_upload_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneFileUploadAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Taken after the three lookups, so the cast runs only once they pass; it throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout clRoot = (LinearLayout) rootView;

      return new ItemPhoneFileUploadAppBinding((LinearLayout) rootView, clRoot, ivLogo, tvName,
          tvSize);
    }
    // For example, a cell whose layout lacks tvSize fails here with that ID's resource name after
    // ivLogo and tvName were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
