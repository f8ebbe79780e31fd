/*
 * Gives typed access to the upload bar of the image-upload screen layout: inflate builds the view
 * tree, and bind finds the two required children and wraps them with the LinearLayout root.
 * Nothing is cached between calls, so each inflate produces a new view tree and a new binding.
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

/**
 * Binding for fragment_phone_upload_image: the picker sits in fragment_container above the upload
 * bar (llUpload), which shows the selected size in tvSize.
 */
public final class FragmentPhoneUploadImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final TextView tvSize;

  private FragmentPhoneUploadImageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llUpload, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.llUpload = llUpload;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneUploadImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneUploadImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the root take layout params from it
    // without being added. Adding happens in the next step, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_phone_upload_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneUploadImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llUpload;
      LinearLayout llUpload = ViewBindings.findChildViewById(rootView, id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.tvSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // Reached only once both lookups succeed; the cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new FragmentPhoneUploadImageBinding((LinearLayout) rootView, llUpload, tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
