/*
 * Holds direct references to the clipboard panel's required child views and its ConstraintLayout
 * root, so callers reach them as final fields instead of repeated lookups. Callers either call
 * inflate, which inflates the layout and hands the new view to bind, or call bind on a view
 * already inflated from that layout. On success both routes end in the private constructor, which
 * only stores the references. bind checks children in a fixed order and fails fast on the first
 * one absent, so a binding object is never built with a null field.
 */
package com.lormevio.qygf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lormevio.qygf.R;

/**
 * Binding for fragment_phone_play_clipboard: title, close button, the saved texts, the empty view
 * and the clear / add buttons.
 */
public final class FragmentNorriNiaClipboardBinding implements ViewBinding {
  /**
   * Returned by getRoot; every public field below is a descendant that bind found under this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The empty-list view; nothing in this class toggles its visibility against rvClipboard, so
   * callers decide which one shows.
   */
  @NonNull
  public final ConstraintLayout clCompleteListEmpty;

  @NonNull
  public final FrameLayout flClose;

  @NonNull
  public final RecyclerView rvClipboard;

  @NonNull
  public final TextView tvClipboard;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  private FragmentNorriNiaClipboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCompleteListEmpty, @NonNull FrameLayout flClose,
      @NonNull RecyclerView rvClipboard, @NonNull TextView tvClipboard,
      @NonNull TextView tvNegative, @NonNull TextView tvPositive) {
    this.rootView = rootView;
    this.clCompleteListEmpty = clCompleteListEmpty;
    this.flClose = flClose;
    this.rvClipboard = rvClipboard;
    this.tvClipboard = tvClipboard;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is not attached, and with no parent its
   * layout_ attributes have no parent to build layout params from.
   */
  @NonNull
  public static FragmentNorriNiaClipboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNorriNiaClipboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_phone_play_clipboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNorriNiaClipboardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.clCompleteListEmpty;
      ConstraintLayout clCompleteListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clCompleteListEmpty == null) {
        break missingId;
      }

      id = R.id.flClose;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.rvClipboard;
      RecyclerView rvClipboard = ViewBindings.findChildViewById(rootView, id);
      if (rvClipboard == null) {
        break missingId;
      }

      id = R.id.tvClipboard;
      TextView tvClipboard = ViewBindings.findChildViewById(rootView, id);
      if (tvClipboard == null) {
        break missingId;
      }

      id = R.id.tvNegative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.tvPositive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentNorriNiaClipboardBinding((ConstraintLayout) rootView, clCompleteListEmpty,
          flClose, rvClipboard, tvClipboard, tvNegative, tvPositive);
    }
    // Reached only through a break, so id still holds the ID of the first missing view.
    // getResourceName turns it into its package:type/entry form for the message, so a missing
    // rvClipboard is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
