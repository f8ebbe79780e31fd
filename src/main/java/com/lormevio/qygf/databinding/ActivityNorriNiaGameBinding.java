/*
 * Binds the views of layout R.layout.activity_phone_play_game to typed final fields. Either
 * inflate overload builds the view tree and passes its root to bind. bind finds each child by id
 * and throws a NullPointerException naming the first required id it cannot find. Only after every
 * required view is found does bind call the private constructor, so a finished binding never holds
 * a missing required view, and its fields never change afterwards.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;
import com.smart.play.api.SdkView;

public final class ActivityNorriNiaGameBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; bind passes the same object again as flRoot, so the two
   * fields always refer to one view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final FrameLayout flProgressRoot;

  @NonNull
  public final FrameLayout flRoot;

  /**
   * The only field that may be null, because bind does not stop when R.id.imageView is absent;
   * check it before each use.
   */
  @Nullable
  public final ImageView imageView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivProgressNode;

  @NonNull
  public final ImageView ivTip1;

  @NonNull
  public final ImageView ivTip2;

  @NonNull
  public final ImageView ivTip3;

  /**
   * Typed as plain View, so the lookup matches whatever view class carries this id, and only a
   * missing id can fail; vBarrier and vBarrier2 work the same way.
   */
  @NonNull
  public final View llTipRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SdkView sdkView;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvTip3;

  @NonNull
  public final TextView tvTip4;

  @NonNull
  public final View vBarrier;

  @NonNull
  public final View vBarrier2;

  /**
   * Private, so instances come only from bind, which has already rejected missing required views
   * and cast the root.
   */
  private ActivityNorriNiaGameBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clLoading, @NonNull FrameLayout flProgress,
      @NonNull FrameLayout flProgressRoot, @NonNull FrameLayout flRoot, @Nullable ImageView imageView,
      @NonNull ImageView ivLoading, @NonNull ImageView ivProgressNode, @NonNull ImageView ivTip1,
      @NonNull ImageView ivTip2, @NonNull ImageView ivTip3, @NonNull View llTipRoot,
      @NonNull ProgressBar progressBar, @NonNull SdkView sdkView, @NonNull TextView tvLoading,
      @NonNull TextView tvProgress, @NonNull TextView tvTip1, @NonNull TextView tvTip2,
      @NonNull TextView tvTip3, @NonNull TextView tvTip4, @NonNull View vBarrier,
      @NonNull View vBarrier2) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.flProgress = flProgress;
    this.flProgressRoot = flProgressRoot;
    this.flRoot = flRoot;
    this.imageView = imageView;
    this.ivLoading = ivLoading;
    this.ivProgressNode = ivProgressNode;
    this.ivTip1 = ivTip1;
    this.ivTip2 = ivTip2;
    this.ivTip3 = ivTip3;
    this.llTipRoot = llTipRoot;
    this.progressBar = progressBar;
    this.sdkView = sdkView;
    this.tvLoading = tvLoading;
    this.tvProgress = tvProgress;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.tvTip3 = tvTip3;
    this.tvTip4 = tvTip4;
    this.vBarrier = vBarrier;
    this.vBarrier2 = vBarrier2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no LayoutParams from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityNorriNiaGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false, so it only supplies
   * LayoutParams for the root; attaching is then done by hand. parent must be non-null whenever
   * attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static ActivityNorriNiaGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_play_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the 19 required ids in a fixed order, so when several are missing the exception names
   * the earliest. For example, if only tvTip2 and vBarrier are absent, the message names tvTip2.
   * rootView must be a FrameLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityNorriNiaGameBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing required view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.clLoading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.flProgress;
      FrameLayout flProgress = ViewBindings.findChildViewById(rootView, id);
      if (flProgress == null) {
        break missingId;
      }

      id = R.id.flProgressRoot;
      FrameLayout flProgressRoot = ViewBindings.findChildViewById(rootView, id);
      if (flProgressRoot == null) {
        break missingId;
      }

      // flRoot is not searched for; the root view itself is cast and used.
      FrameLayout flRoot = (FrameLayout) rootView;

      // Optional view; may be null.
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivProgressNode;
      ImageView ivProgressNode = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressNode == null) {
        break missingId;
      }

      id = R.id.ivTip1;
      ImageView ivTip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip1 == null) {
        break missingId;
      }

      id = R.id.ivTip2;
      ImageView ivTip2 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip2 == null) {
        break missingId;
      }

      id = R.id.ivTip3;
      ImageView ivTip3 = ViewBindings.findChildViewById(rootView, id);
      if (ivTip3 == null) {
        break missingId;
      }

      id = R.id.llTipRoot;
      View llTipRoot = ViewBindings.findChildViewById(rootView, id);
      if (llTipRoot == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sdkView;
      SdkView sdkView = ViewBindings.findChildViewById(rootView, id);
      if (sdkView == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvTip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tvTip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tvTip3;
      TextView tvTip3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip3 == null) {
        break missingId;
      }

      id = R.id.tvTip4;
      TextView tvTip4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip4 == null) {
        break missingId;
      }

      id = R.id.vBarrier;
      View vBarrier = ViewBindings.findChildViewById(rootView, id);
      if (vBarrier == null) {
        break missingId;
      }

      id = R.id.vBarrier2;
      View vBarrier2 = ViewBindings.findChildViewById(rootView, id);
      if (vBarrier2 == null) {
        break missingId;
      }

      // The same rootView is cast again here for the private root field, so it matches flRoot.
      return new ActivityNorriNiaGameBinding((FrameLayout) rootView, clLoading, flProgress,
          flProgressRoot, flRoot, imageView, ivLoading, ivProgressNode, ivTip1, ivTip2, ivTip3,
          llTipRoot, progressBar, sdkView, tvLoading, tvProgress, tvTip1, tvTip2, tvTip3, tvTip4,
          vBarrier, vBarrier2);
    }
    // id still holds the last id assigned, which is the lookup that came back null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
