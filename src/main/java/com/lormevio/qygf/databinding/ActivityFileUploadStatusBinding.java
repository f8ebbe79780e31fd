/*
 * Keeps typed references to the twelve views of the activity_file_upload_status layout, whose root
 * is a NestedScrollView. Each inflate overload builds the view tree and passes it to bind. bind
 * looks up the views by id one at a time, and either returns a binding holding all twelve or
 * throws naming the first id it could not find. The one-argument inflate is the form
 * BasicVBActivity finds by reflection.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

/**
 * Binding for activity_file_upload_status: the uploading list and the history list, each under a
 * title row that folds it, with an empty view beside each list.
 */
public final class ActivityFileUploadStatusBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the view it was given, so a root that is not a
   * NestedScrollView fails with ClassCastException and no binding is made.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout clCompleteListEmpty;

  @NonNull
  public final LinearLayout clCompleteTitle;

  @NonNull
  public final LinearLayout clListEmpty;

  @NonNull
  public final LinearLayout clTitle;

  @NonNull
  public final FrameLayout flCompleteList;

  @NonNull
  public final FrameLayout flList;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final RecyclerView rvCompleteList;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvUploadCompleteTitle;

  @NonNull
  public final TextView tvUploadTitle;

  /**
   * Private, so bind is the only way in, and bind calls this only after every view was found; no
   * field is ever null.
   */
  private ActivityFileUploadStatusBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout clCompleteListEmpty, @NonNull LinearLayout clCompleteTitle,
      @NonNull LinearLayout clListEmpty, @NonNull LinearLayout clTitle,
      @NonNull FrameLayout flCompleteList, @NonNull FrameLayout flList, @NonNull ImageView ivArrow,
      @NonNull ImageView ivArrow2, @NonNull RecyclerView rvCompleteList,
      @NonNull RecyclerView rvList, @NonNull TextView tvUploadCompleteTitle,
      @NonNull TextView tvUploadTitle) {
    this.rootView = rootView;
    this.clCompleteListEmpty = clCompleteListEmpty;
    this.clCompleteTitle = clCompleteTitle;
    this.clListEmpty = clListEmpty;
    this.clTitle = clTitle;
    this.flCompleteList = flCompleteList;
    this.flList = flList;
    this.ivArrow = ivArrow;
    this.ivArrow2 = ivArrow2;
    this.rvCompleteList = rvCompleteList;
    this.rvList = rvList;
    this.tvUploadCompleteTitle = tvUploadCompleteTitle;
    this.tvUploadTitle = tvUploadTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no LayoutParams; whoever
   * adds the root to a container supplies them.
   */
  @NonNull
  public static ActivityFileUploadStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileUploadStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches here, since the explicit addView below does that; parent is still passed so
    // it can build the root's LayoutParams. When attachToParent is true, parent must not be null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_file_upload_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileUploadStatusBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Every break leaves this labeled block and falls through to the throw; only the path where
    // all twelve lookups succeed reaches the return.
    missingId: {
      id = R.id.clCompleteListEmpty;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when no view has the id.
      LinearLayout clCompleteListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clCompleteListEmpty == null) {
        break missingId;
      }

      id = R.id.clCompleteTitle;
      LinearLayout clCompleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (clCompleteTitle == null) {
        break missingId;
      }

      id = R.id.clListEmpty;
      LinearLayout clListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clListEmpty == null) {
        break missingId;
      }

      id = R.id.clTitle;
      LinearLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.flCompleteList;
      FrameLayout flCompleteList = ViewBindings.findChildViewById(rootView, id);
      if (flCompleteList == null) {
        break missingId;
      }

      id = R.id.flList;
      FrameLayout flList = ViewBindings.findChildViewById(rootView, id);
      if (flList == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivArrow2;
      ImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.rvCompleteList;
      RecyclerView rvCompleteList = ViewBindings.findChildViewById(rootView, id);
      if (rvCompleteList == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tvUploadCompleteTitle;
      TextView tvUploadCompleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadCompleteTitle == null) {
        break missingId;
      }

      id = R.id.tvUploadTitle;
      TextView tvUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTitle == null) {
        break missingId;
      }

      // This cast is why the layout's root must be a NestedScrollView.
      return new ActivityFileUploadStatusBinding((NestedScrollView) rootView, clCompleteListEmpty,
          clCompleteTitle, clListEmpty, clTitle, flCompleteList, flList, ivArrow, ivArrow2,
          rvCompleteList, rvList, tvUploadCompleteTitle, tvUploadTitle);
    }
    // getResourceName gives the package:type/entry form. If ivArrow2 were absent, the first seven
    // lookups pass, id stays at R.id.ivArrow2, and the message ends in :id/ivArrow2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
