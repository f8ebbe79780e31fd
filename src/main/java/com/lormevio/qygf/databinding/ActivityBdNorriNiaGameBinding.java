/*
 * Binds a game screen layout whose root is a FrameLayout to typed references to a loading panel, a
 * progress area, tip images and texts, barrier views and an SdkView. inflate inflates the layout
 * detached, attaches it to the parent if asked, then passes the root to bind. bind resolves each
 * child by id in a fixed order and stops at the first required view it cannot find, with an
 * exception that names it. Two fields work differently: flRoot is the root view itself, and
 * imageView is optional, so it may be null.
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

import com.baidu.armvm.api.SdkView;
import com.lormevio.qygf.R;

/**
 * Once bind returns, every field except imageView holds a non-null view, and flRoot refers to the
 * same FrameLayout that getRoot returns.
 */
public final class ActivityBdNorriNiaGameBinding implements ViewBinding {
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
   * The only nullable field: bind stores whatever the lookup returns without failing, so callers
   * must check it for null.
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
   * Typed as a plain View, so bind accepts a view of any class under this id; callers that need
   * container methods must cast it.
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

  /**
   * A plain View like llTipRoot; no subclass is assumed for either barrier.
   */
  @NonNull
  public final View vBarrier;

  @NonNull
  public final View vBarrier2;

  /**
   * Private, so instances come only from bind, after every required lookup has succeeded.
   */
  private ActivityBdNorriNiaGameBinding(@NonNull FrameLayout rootView,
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

  @NonNull
  public static ActivityBdNorriNiaGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBdNorriNiaGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching happens through addView below, so the returned binding always
    // wraps the inflated root.
    View root = inflater.inflate(R.layout.activity_bd_phone_play_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBdNorriNiaGameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each required lookup that returns null breaks out with id set to that view's
    // id, which the code after the block reports.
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

      // The root itself serves as flRoot with no lookup, so this step never fails; it and the
      // final cast both require the root to be a FrameLayout.
      FrameLayout flRoot = (FrameLayout) rootView;

      // Optional view: not present in every layout variant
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
      // The lookup's generic result is cast to SdkView on assignment, so a view of another class
      // under this id throws ClassCastException rather than the missing-view error.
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

      // The arguments must follow the constructor's parameter order exactly; many neighbouring
      // parameters share a type, so a swap would still compile.
      return new ActivityBdNorriNiaGameBinding((FrameLayout) rootView, clLoading, flProgress,
          flProgressRoot, flRoot, imageView, ivLoading, ivProgressNode, ivTip1, ivTip2, ivTip3,
          llTipRoot, progressBar, sdkView, tvLoading, tvProgress, tvTip1, tvTip2, tvTip3, tvTip4,
          vBarrier, vBarrier2);
    }
    // Reports the first required view that was not found, by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
