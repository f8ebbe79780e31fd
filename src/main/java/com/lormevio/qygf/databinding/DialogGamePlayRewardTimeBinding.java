/*
 * Binds the views of the R.layout.dialog_game_play_reward_time layout to typed final fields.
 * inflate passes the new root to bind, which requires both tvNegative and tvTitle to be present
 * and throws a NullPointerException naming the first one missing. The root must be a
 * BLLinearLayout.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;
import com.lormevio.qygf.widgets.backgroundlib.view.BLLinearLayout;
import com.lormevio.qygf.widgets.backgroundlib.view.BLTextView;

public final class DialogGamePlayRewardTimeBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final BLTextView tvNegative;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, after both lookups have succeeded.
   */
  private DialogGamePlayRewardTimeBinding(@NonNull BLLinearLayout rootView,
      @NonNull BLTextView tvNegative, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvNegative = tvNegative;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGamePlayRewardTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null; otherwise it only supplies LayoutParams.
   */
  @NonNull
  public static DialogGamePlayRewardTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_game_play_reward_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks tvNegative before tvTitle, so when both are missing the message names tvNegative. A
   * tvNegative view that is not a BLTextView causes a ClassCastException here.
   */
  @NonNull
  public static DialogGamePlayRewardTimeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.tvNegative;
      BLTextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogGamePlayRewardTimeBinding((BLLinearLayout) rootView, tvNegative, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
