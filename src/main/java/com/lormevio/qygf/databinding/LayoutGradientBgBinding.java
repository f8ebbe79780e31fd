/*
 * Binds the layout_gradient_bg layout, which has no named child views. Unlike the other bindings
 * here, inflate requires a parent, inflates the layout straight into it, and uses that parent as
 * the binding's root.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lormevio.qygf.R;

public final class LayoutGradientBgBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutGradientBgBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGradientBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, because the layout is always inflated into it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the views to it, so the parent
    // passed to bind is what getRoot returns.
    inflater.inflate(R.layout.layout_gradient_bg, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutGradientBgBinding bind(@NonNull View rootView) {
    // bind performs no child lookups, so the null check is its only validation; any View type is
    // accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutGradientBgBinding(rootView);
  }
}
