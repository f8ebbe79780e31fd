/*
 * Gives typed access to the nine child views of one layout_file_upload tree, so callers use fields
 * instead of looking views up. inflate builds the tree, attaches it by hand when asked and passes
 * it to bind. bind looks up each view by id in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. The references are set once in the private
 * constructor and never change.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

/**
 * Binding for layout_file_upload, the body of FileUploadView.
 */
public final class LayoutFileUploadBinding implements ViewBinding {
  /**
   * The root view passed to bind, cast to ConstraintLayout there; getRoot hands it back.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivUploadStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvInstanceName;

  @NonNull
  public final TextView tvUploadSize;

  @NonNull
  public final TextView tvUploadStatus;

  @NonNull
  public final TextView tvVersionName;

  @NonNull
  public final View vDivider;

  private LayoutFileUploadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivUploadStatus, @NonNull ProgressBar progressBar,
      @NonNull TextView tvAppName, @NonNull TextView tvInstanceName, @NonNull TextView tvUploadSize,
      @NonNull TextView tvUploadStatus, @NonNull TextView tvVersionName, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivUploadStatus = ivUploadStatus;
    this.progressBar = progressBar;
    this.tvAppName = tvAppName;
    this.tvInstanceName = tvInstanceName;
    this.tvUploadSize = tvUploadSize;
    this.tvUploadStatus = tvUploadStatus;
    this.tvVersionName = tvVersionName;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes have no parent to resolve against and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, because passing true would make inflate return the
    // parent rather than the layout's root. The parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.layout_file_upload, parent, false);
    if (attachToParent) {
      // Here parent must be non-null; a null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileUploadBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a failed lookup the code past the block can name it.
    int id;
    // Each lookup that returns null breaks out of this block to the throw below; the return runs
    // only when all nine views are found.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivUploadStatus;
      ImageView ivUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadStatus == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvInstanceName;
      TextView tvInstanceName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstanceName == null) {
        break missingId;
      }

      id = R.id.tvUploadSize;
      TextView tvUploadSize = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadSize == null) {
        break missingId;
      }

      id = R.id.tvUploadStatus;
      TextView tvUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadStatus == null) {
        break missingId;
      }

      id = R.id.tvVersionName;
      TextView tvVersionName = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionName == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new LayoutFileUploadBinding((ConstraintLayout) rootView, ivIcon, ivUploadStatus,
          progressBar, tvAppName, tvInstanceName, tvUploadSize, tvUploadStatus, tvVersionName,
          vDivider);
    }
    // Turns the numeric id into its full resource name, of the form package:id/name, for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
