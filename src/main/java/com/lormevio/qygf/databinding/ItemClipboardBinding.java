package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

/**
 * Binding for item_clipboard: one editable saved text and its copy button. The root is clRoot.
 */
public final class ItemClipboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivCopy;

  private ItemClipboardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot,
      @NonNull EditText etContent, @NonNull ImageView ivCopy) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.etContent = etContent;
    this.ivCopy = ivCopy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClipboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClipboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_clipboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClipboardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      // Not looked up: the root itself is this view.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.etContent;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemClipboardBinding((ConstraintLayout) rootView, clRoot, etContent, ivCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
