/*
 * Inflates the fragment_phone_upload layout and holds typed references to its root
 * ConstraintLayout and eleven required child views. Callers either call inflate, which builds the
 * view tree and passes it to bind, or call bind directly on a view tree they already have. bind
 * looks up each child by ID in a fixed order and builds the object only when every lookup
 * succeeds. Otherwise it throws a NullPointerException naming the first missing ID, so renaming or
 * removing one of these IDs in the layout fails as soon as bind runs.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.statelayout.StateLayout;
import com.lormevio.qygf.R;
import com.lormevio.qygf.widgets.backgroundlib.view.BLTextView;

public final class FragmentPhoneUploadBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is the view given to bind, cast to ConstraintLayout, so the layout's
   * top element must be a ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAutoInstall;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivAutoInstallCheckBox;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSearchClear;

  @NonNull
  public final NestedScrollView nsvRoot;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final StateLayout state;

  @NonNull
  public final TextView tvTotalFileSize;

  @NonNull
  public final TextView tvTotalNum;

  @NonNull
  public final BLTextView tvUpload;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentPhoneUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAutoInstall, @NonNull EditText etSearch,
      @NonNull ImageView ivAutoInstallCheckBox, @NonNull ImageView ivSearch,
      @NonNull ImageView ivSearchClear, @NonNull NestedScrollView nsvRoot,
      @NonNull RecyclerView rvList, @NonNull StateLayout state, @NonNull TextView tvTotalFileSize,
      @NonNull TextView tvTotalNum, @NonNull BLTextView tvUpload) {
    this.rootView = rootView;
    this.clAutoInstall = clAutoInstall;
    this.etSearch = etSearch;
    this.ivAutoInstallCheckBox = ivAutoInstallCheckBox;
    this.ivSearch = ivSearch;
    this.ivSearchClear = ivSearchClear;
    this.nsvRoot = nsvRoot;
    this.rvList = rvList;
    this.state = state;
    this.tvTotalFileSize = tvTotalFileSize;
    this.tvTotalNum = tvTotalNum;
    this.tvUpload = tvUpload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params on the root element are not applied, and the caller must
    // add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs for its cast; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_phone_upload, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so in that case parent must be non-null or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneUploadBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the failing ID; for
      // example, if only etSearch is absent, clAutoInstall is found first and id ends up as
      // R.id.etSearch.
      id = R.id.clAutoInstall;
      ConstraintLayout clAutoInstall = ViewBindings.findChildViewById(rootView, id);
      if (clAutoInstall == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivAutoInstallCheckBox;
      ImageView ivAutoInstallCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (ivAutoInstallCheckBox == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivSearchClear;
      ImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchClear == null) {
        break missingId;
      }

      id = R.id.nsvRoot;
      NestedScrollView nsvRoot = ViewBindings.findChildViewById(rootView, id);
      if (nsvRoot == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.state;
      StateLayout state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.tvTotalFileSize;
      TextView tvTotalFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalFileSize == null) {
        break missingId;
      }

      id = R.id.tvTotalNum;
      TextView tvTotalNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalNum == null) {
        break missingId;
      }

      id = R.id.tvUpload;
      BLTextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      // Reached only after all eleven lookups have returned non-null views.
      return new FragmentPhoneUploadBinding((ConstraintLayout) rootView, clAutoInstall, etSearch,
          ivAutoInstallCheckBox, ivSearch, ivSearchClear, nsvRoot, rvList, state, tvTotalFileSize,
          tvTotalNum, tvUpload);
    }
    // Turns the numeric ID into its full "package:id/name" resource name so that the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
