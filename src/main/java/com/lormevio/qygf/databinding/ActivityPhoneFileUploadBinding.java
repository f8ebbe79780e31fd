/*
 * Looks up the tab row and the ViewPager2 in an inflated activity_phone_file_upload tree and keeps
 * references to them, creating the tree first when inflate is used. Both inflate overloads end in
 * bind, which must find every required child before the constructor runs, so a built binding
 * always holds non-null views. The only mutable state is topBg, which setTopBg writes both into
 * the field and onto the root's background.
 */
package com.lormevio.qygf.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lormevio.qygf.R;
import tablayout.CommonTabLayout;

/**
 * Binding for activity_phone_file_upload: the tab row above the pager of the upload tabs. topBg is the
 * layout variable for the top gradient; it has no view id.
 */
public final class ActivityPhoneFileUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityPhoneFileUploadBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Starts null and changes only through setTopBg; it is never read back from the root, so a
   * background set in XML or directly on rootView is not reflected by getTopBg.
   */
  @Nullable
  private Drawable topBg;

  /**
   * The screen's top gradient, drawn as the root's background.
   */
  public void setTopBg(@Nullable Drawable topBg) {
    this.topBg = topBg;
    // Passing null clears whatever background the root had, including one from the layout.
    rootView.setBackground(topBg);
  }

  @Nullable
  public Drawable getTopBg() {
    return topBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneFileUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneFileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only to build the root's LayoutParams;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_phone_file_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneFileUploadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabLayout;
      CommonTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Reached only after tabLayout was found; if viewPager is missing, id now holds
      // R.id.viewPager, so the error message names it rather than the tab row.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityPhoneFileUploadBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
