/*
 * Wraps one row of the resolution list, a LinearLayout holding the selection mark ivSelected and
 * the label tvText, in a binding with final references to each. inflate creates the row from its
 * layout and passes it to bind. bind checks the two children in order and only then builds the
 * object through the private constructor.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

/**
 * Holds the views of R.layout.item_phone_play_game_resolution, one row of the game menu's
 * resolution list.
 */
public final class ItemNorriNiaGameResolutionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only stored here; showing or hiding the selection mark for a row is left to callers.
   */
  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvText;

  private ItemNorriNiaGameResolutionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelected, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNorriNiaGameResolutionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNorriNiaGameResolutionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The root is added afterwards, and only if
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.item_phone_play_game_resolution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNorriNiaGameResolutionBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.ivSelected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a LinearLayout.
      return new ItemNorriNiaGameResolutionBinding((LinearLayout) rootView, ivSelected, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
