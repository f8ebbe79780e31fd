/*
 * Wraps the side-panel layout for groups and phones in a binding whose root is a LinearLayout and
 * whose fields are final references found once in bind. inflate inflates
 * fragment_phone_play_pro_phone_list_dialog and passes the result to bind. bind resolves each
 * child in a fixed order before calling the private constructor. A layout missing any of them
 * fails with a NullPointerException naming it, so callers get either a complete binding or an
 * exception.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drake.statelayout.StateLayout;
import com.lormevio.qygf.R;

/**
 * Binding for fragment_phone_play_pro_phone_list_dialog, the side panel listing groups and phones.
 */
public final class FragmentNorriNiaProPhoneListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvGroup;

  @NonNull
  public final RecyclerView rvPhone;

  /**
   * A StateLayout from the com.drake.statelayout library; this class only stores it, and switching
   * what it shows is left to callers.
   */
  @NonNull
  public final StateLayout state;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so bind accepts any view class under this ID; only its presence is
   * checked.
   */
  @NonNull
  public final View vTopBarrier;

  private FragmentNorriNiaProPhoneListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvGroup, @NonNull RecyclerView rvPhone, @NonNull StateLayout state,
      @NonNull TextView tvTitle, @NonNull View vTopBarrier) {
    this.rootView = rootView;
    this.rvGroup = rvGroup;
    this.rvPhone = rvPhone;
    this.state = state;
    this.tvTitle = tvTitle;
    this.vTopBarrier = vTopBarrier;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNorriNiaProPhoneListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching, for callers that place the root
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNorriNiaProPhoneListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_phone_play_pro_phone_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNorriNiaProPhoneListDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.rvGroup;
      RecyclerView rvGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvGroup == null) {
        break missingId;
      }

      id = R.id.rvPhone;
      RecyclerView rvPhone = ViewBindings.findChildViewById(rootView, id);
      if (rvPhone == null) {
        break missingId;
      }

      id = R.id.state;
      StateLayout state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vTopBarrier;
      View vTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (vTopBarrier == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentNorriNiaProPhoneListDialogBinding((LinearLayout) rootView, rvGroup,
          rvPhone, state, tvTitle, vTopBarrier);
    }
    // Only the break paths reach here, with id still set to the lookup that failed; for example,
    // it is R.id.state if rvGroup and rvPhone were found but state was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
