/*
 * Binds a swipeable upload-record row: inflate builds item_file_upload_record, and bind finds the
 * FileSyncView content and the delete FrameLayout under the SwipeItemLayout root. A binding is
 * produced only when both children are present; otherwise bind throws a NullPointerException
 * naming the first absent one.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;
import com.lormevio.qygf.widgets.FileSyncView;
import com.lormevio.qygf.widgets.SwipeItemLayout;

/**
 * Binding for item_file_upload_record: a finished upload that slides left to show its delete button.
 */
public final class ItemFileUploadRecordBinding implements ViewBinding {
  @NonNull
  private final SwipeItemLayout rootView;

  @NonNull
  public final FileSyncView fileSyncView;

  @NonNull
  public final FrameLayout flDelete;

  private ItemFileUploadRecordBinding(@NonNull SwipeItemLayout rootView,
      @NonNull FileSyncView fileSyncView, @NonNull FrameLayout flDelete) {
    this.rootView = rootView;
    this.fileSyncView = fileSyncView;
    this.flDelete = flDelete;
  }

  @Override
  @NonNull
  public SwipeItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileUploadRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileUploadRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; with attachToParent true,
    // parent must not be null or the addView call below throws.
    View root = inflater.inflate(R.layout.item_file_upload_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileUploadRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // fileSyncView is checked first, so a layout missing both children reports fileSyncView.
      id = R.id.fileSyncView;
      FileSyncView fileSyncView = ViewBindings.findChildViewById(rootView, id);
      if (fileSyncView == null) {
        break missingId;
      }

      id = R.id.flDelete;
      FrameLayout flDelete = ViewBindings.findChildViewById(rootView, id);
      if (flDelete == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a SwipeItemLayout; otherwise it throws
      // ClassCastException.
      return new ItemFileUploadRecordBinding((SwipeItemLayout) rootView, fileSyncView, flDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
