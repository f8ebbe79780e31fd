/*
 * Binds the basic play screen layout to typed references to its root ConstraintLayout and twelve
 * child views. inflate builds the view tree detached, adds it to the parent if asked, then hands
 * the inflated root to bind. bind looks up each required child by id and builds the binding only
 * when every lookup succeeds. The first failed lookup stops the process with an exception that
 * names that view's resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

/**
 * Immutable holder: every field is assigned once, in the private constructor, and only bind calls
 * that constructor.
 */
public final class ActivityBasicPlayBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as the layout's root ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLoading;

  @NonNull
  public final FrameLayout flNavRoot1;

  @NonNull
  public final FrameLayout flNavRoot2;

  @NonNull
  public final FrameLayout flProLeft;

  @NonNull
  public final FrameLayout flProRight;

  @NonNull
  public final FrameLayout flProTop;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout llPlayInfo;

  @NonNull
  public final TextView tvBitrate;

  @NonNull
  public final TextView tvFps;

  @NonNull
  public final TextView tvLoading;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private ActivityBasicPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLoading, @NonNull FrameLayout flNavRoot1,
      @NonNull FrameLayout flNavRoot2, @NonNull FrameLayout flProLeft,
      @NonNull FrameLayout flProRight, @NonNull FrameLayout flProTop, @NonNull FrameLayout flRoot,
      @NonNull ImageView ivLoading, @NonNull LinearLayout llPlayInfo, @NonNull TextView tvBitrate,
      @NonNull TextView tvFps, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.clLoading = clLoading;
    this.flNavRoot1 = flNavRoot1;
    this.flNavRoot2 = flNavRoot2;
    this.flProLeft = flProLeft;
    this.flProRight = flProRight;
    this.flProTop = flProTop;
    this.flRoot = flRoot;
    this.ivLoading = ivLoading;
    this.llPlayInfo = llPlayInfo;
    this.tvBitrate = tvBitrate;
    this.tvFps = tvFps;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBasicPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent, so the root's layout params are not generated from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBasicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so inflate returns the inflated root itself
    // rather than the parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.activity_basic_play, parent, false);
    // The parent still supplies layout params to inflate, and is attached to only through this
    // explicit addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBasicPlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id of the view it could
    // not find, and the code after the block turns that into an error; reaching the return means
    // every view was found.
    missingId: {
      // Lookups run in this fixed order, so if both clLoading and tvFps are absent the error names
      // clLoading.
      id = R.id.clLoading;
      ConstraintLayout clLoading = ViewBindings.findChildViewById(rootView, id);
      if (clLoading == null) {
        break missingId;
      }

      id = R.id.flNavRoot1;
      FrameLayout flNavRoot1 = ViewBindings.findChildViewById(rootView, id);
      if (flNavRoot1 == null) {
        break missingId;
      }

      id = R.id.flNavRoot2;
      FrameLayout flNavRoot2 = ViewBindings.findChildViewById(rootView, id);
      if (flNavRoot2 == null) {
        break missingId;
      }

      id = R.id.flProLeft;
      FrameLayout flProLeft = ViewBindings.findChildViewById(rootView, id);
      if (flProLeft == null) {
        break missingId;
      }

      id = R.id.flProRight;
      FrameLayout flProRight = ViewBindings.findChildViewById(rootView, id);
      if (flProRight == null) {
        break missingId;
      }

      id = R.id.flProTop;
      FrameLayout flProTop = ViewBindings.findChildViewById(rootView, id);
      if (flProTop == null) {
        break missingId;
      }

      id = R.id.flRoot;
      FrameLayout flRoot = ViewBindings.findChildViewById(rootView, id);
      if (flRoot == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.llPlayInfo;
      LinearLayout llPlayInfo = ViewBindings.findChildViewById(rootView, id);
      if (llPlayInfo == null) {
        break missingId;
      }

      id = R.id.tvBitrate;
      TextView tvBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvBitrate == null) {
        break missingId;
      }

      id = R.id.tvFps;
      TextView tvFps = ViewBindings.findChildViewById(rootView, id);
      if (tvFps == null) {
        break missingId;
      }

      id = R.id.tvLoading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a root of any other type throws ClassCastException
      // here, after all the child lookups have passed.
      return new ActivityBasicPlayBinding((ConstraintLayout) rootView, clLoading, flNavRoot1,
          flNavRoot2, flProLeft, flProRight, flProTop, flRoot, ivLoading, llPlayInfo, tvBitrate,
          tvFps, tvLoading);
    }
    // Turns the numeric id into its resource name, so an absent tvFps is reported by its full
    // resource name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
