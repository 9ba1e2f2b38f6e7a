/*
 * Binds the activity_pin layout to named final fields: a LinearLayout root with a title, a PIN
 * edit text inside its input layout, an error text and a submit button. inflate reads the layout
 * resource and delegates to bind. bind finds each of the five children by id under the root and
 * returns a complete holder, or throws with the resource name of the first one absent. Callers use
 * getRoot for the content view and the fields for input and messages.
 */
package com.zenderen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenderen.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText pinEditText;

  @NonNull
  public final TextView pinError;

  @NonNull
  public final TextInputLayout pinInputLayout;

  @NonNull
  public final MaterialButton pinSubmit;

  @NonNull
  public final TextView pinTitle;

  private ActivityPinBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText pinEditText, @NonNull TextView pinError,
      @NonNull TextInputLayout pinInputLayout, @NonNull MaterialButton pinSubmit,
      @NonNull TextView pinTitle) {
    this.rootView = rootView;
    this.pinEditText = pinEditText;
    this.pinError = pinError;
    this.pinInputLayout = pinInputLayout;
    this.pinSubmit = pinSubmit;
    this.pinTitle = pinTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, and a non-null parent only shapes the layout
    // params. Attaching happens below when the flag asks for it.
    View root = inflater.inflate(R.layout.activity_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order pinEditText, pinError, pinInputLayout, pinSubmit, pinTitle decides which id is
    // reported when several are absent. For example, with pinError and pinTitle both missing,
    // pinError is named.
    missingId: {
      id = R.id.pinEditText;
      TextInputEditText pinEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      id = R.id.pinError;
      TextView pinError = ViewBindings.findChildViewById(rootView, id);
      if (pinError == null) {
        break missingId;
      }

      id = R.id.pinInputLayout;
      TextInputLayout pinInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinInputLayout == null) {
        break missingId;
      }

      id = R.id.pinSubmit;
      MaterialButton pinSubmit = ViewBindings.findChildViewById(rootView, id);
      if (pinSubmit == null) {
        break missingId;
      }

      id = R.id.pinTitle;
      TextView pinTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of another class throws
      // ClassCastException here.
      return new ActivityPinBinding((LinearLayout) rootView, pinEditText, pinError, pinInputLayout,
          pinSubmit, pinTitle);
    }
    // The resource name is formatted as package:type/entry, e.g.
    // "com.zenderen.app:id/pinSubmit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
