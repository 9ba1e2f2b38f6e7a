/*
 * Holds typed references to the views of the activity_pairing layout: a code text, a status text,
 * a progress bar, connect and retry buttons, and a server URL entry group with its input layout
 * and edit text. inflate creates the views from the layout resource and passes the root to bind.
 * bind locates all eight children by id and constructs the holder only when each one is found. A
 * caller inflates or binds once, sets getRoot as the content view, and afterwards uses the public
 * fields. No other state is kept.
 */
package com.zenderen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenderen.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances are made only through the static inflate and bind methods, because the constructor is
 * private. Every field is final and holds a found view once built.
 */
public final class ActivityPairingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton connectButton;

  @NonNull
  public final TextView pairingCode;

  @NonNull
  public final ProgressBar pairingProgress;

  @NonNull
  public final TextView pairingStatus;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final TextInputEditText serverUrlEditText;

  @NonNull
  public final LinearLayout serverUrlEntry;

  @NonNull
  public final TextInputLayout serverUrlInputLayout;

  private ActivityPairingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton connectButton, @NonNull TextView pairingCode,
      @NonNull ProgressBar pairingProgress, @NonNull TextView pairingStatus,
      @NonNull MaterialButton retryButton, @NonNull TextInputEditText serverUrlEditText,
      @NonNull LinearLayout serverUrlEntry, @NonNull TextInputLayout serverUrlInputLayout) {
    this.rootView = rootView;
    this.connectButton = connectButton;
    this.pairingCode = pairingCode;
    this.pairingProgress = pairingProgress;
    this.pairingStatus = pairingStatus;
    this.retryButton = retryButton;
    this.serverUrlEditText = serverUrlEditText;
    this.serverUrlEntry = serverUrlEntry;
    this.serverUrlInputLayout = serverUrlInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from adding the root to parent, while still letting a
    // non-null parent provide layout params. The addView below does the attaching, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pairing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The eight lookups go in a fixed order from connectButton to serverUrlInputLayout. The first
    // null result jumps past the return with id left pointing at that view, so the later views are
    // not looked up.
    missingId: {
      id = R.id.connectButton;
      MaterialButton connectButton = ViewBindings.findChildViewById(rootView, id);
      if (connectButton == null) {
        break missingId;
      }

      id = R.id.pairingCode;
      TextView pairingCode = ViewBindings.findChildViewById(rootView, id);
      if (pairingCode == null) {
        break missingId;
      }

      id = R.id.pairingProgress;
      ProgressBar pairingProgress = ViewBindings.findChildViewById(rootView, id);
      if (pairingProgress == null) {
        break missingId;
      }

      id = R.id.pairingStatus;
      TextView pairingStatus = ViewBindings.findChildViewById(rootView, id);
      if (pairingStatus == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.serverUrlEditText;
      TextInputEditText serverUrlEditText = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlEditText == null) {
        break missingId;
      }

      id = R.id.serverUrlEntry;
      LinearLayout serverUrlEntry = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlEntry == null) {
        break missingId;
      }

      id = R.id.serverUrlInputLayout;
      TextInputLayout serverUrlInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverUrlInputLayout == null) {
        break missingId;
      }

      // The cast needs rootView to be a LinearLayout. getRoot later returns this same object, so
      // the root passed to bind is the root the caller shows.
      return new ActivityPairingBinding((LinearLayout) rootView, connectButton, pairingCode,
          pairingProgress, pairingStatus, retryButton, serverUrlEditText, serverUrlEntry,
          serverUrlInputLayout);
    }
    // The message carries the full resource name, e.g. "com.zenderen.app:id/pairingCode", and
    // the failure is raised as NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
