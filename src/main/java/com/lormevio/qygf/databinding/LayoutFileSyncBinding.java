/*
 * Holds the views of layout_file_sync, the content shown inside FileSyncView: an icon and four
 * text views under a ConstraintLayout root. inflate inflates the layout and hands it to bind. bind
 * resolves the children in declaration order, stopping at the first one missing, and only a full
 * set reaches the private constructor. The binding stores references only; filling in names,
 * status and completion time is done by whoever holds it.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

/**
 * Binding for layout_file_sync, the body of FileSyncView.
 */
public final class LayoutFileSyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvInstanceName;

  @NonNull
  public final TextView tvUploadCompleteTime;

  @NonNull
  public final TextView tvUploadStatus;

  private LayoutFileSyncBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvAppName, @NonNull TextView tvInstanceName,
      @NonNull TextView tvUploadCompleteTime, @NonNull TextView tvUploadStatus) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvAppName = tvAppName;
    this.tvInstanceName = tvInstanceName;
    this.tvUploadCompleteTime = tvUploadCompleteTime;
    this.tvUploadStatus = tvUploadStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attaching and no parent layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here even when attachToParent is true; the next step adds it, so a true flag
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_file_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileSyncBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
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

      // Checked fourth, so a layout lacking both this view and tvUploadStatus reports
      // tvUploadCompleteTime, since lookups stop at the first failure.
      id = R.id.tvUploadCompleteTime;
      TextView tvUploadCompleteTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadCompleteTime == null) {
        break missingId;
      }

      id = R.id.tvUploadStatus;
      TextView tvUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, else it throws ClassCastException.
      return new LayoutFileSyncBinding((ConstraintLayout) rootView, ivIcon, tvAppName,
          tvInstanceName, tvUploadCompleteTime, tvUploadStatus);
    }
    // Reachable only by a break, with id naming the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
