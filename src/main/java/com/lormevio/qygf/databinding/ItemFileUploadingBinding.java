/*
 * Binds an in-progress upload row: inflate builds item_file_uploading, and bind fetches the
 * FileUploadView and the delete FrameLayout beneath the SwipeItemLayout root before storing all
 * three in final fields. Lookups run in a fixed order and stop at the first absent child, whose
 * resource name goes into the thrown NullPointerException.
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
import com.lormevio.qygf.widgets.FileUploadView;
import com.lormevio.qygf.widgets.SwipeItemLayout;

/**
 * Binding for item_file_uploading: an upload row that slides left to show its delete button.
 */
public final class ItemFileUploadingBinding implements ViewBinding {
  @NonNull
  private final SwipeItemLayout rootView;

  @NonNull
  public final FileUploadView fileUploadView;

  @NonNull
  public final FrameLayout flDelete;

  private ItemFileUploadingBinding(@NonNull SwipeItemLayout rootView,
      @NonNull FileUploadView fileUploadView, @NonNull FrameLayout flDelete) {
    this.rootView = rootView;
    this.fileUploadView = fileUploadView;
    this.flDelete = flDelete;
  }

  @Override
  @NonNull
  public SwipeItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileUploadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the row is neither attached nor given layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileUploadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_file_uploading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileUploadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById skips rootView itself and searches below it, so this ID must be on a
      // descendant.
      id = R.id.fileUploadView;
      FileUploadView fileUploadView = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadView == null) {
        break missingId;
      }

      id = R.id.flDelete;
      FrameLayout flDelete = ViewBindings.findChildViewById(rootView, id);
      if (flDelete == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the inflated root is a SwipeItemLayout.
      return new ItemFileUploadingBinding((SwipeItemLayout) rootView, fileUploadView, flDelete);
    }
    // id still holds the lookup that broke out; for example, it is R.id.flDelete when
    // fileUploadView was found but the delete button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
