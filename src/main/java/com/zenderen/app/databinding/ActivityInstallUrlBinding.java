/*
 * Wraps the activity_install_url layout in a typed holder for its five required child views: a
 * save button, a text input field and its surrounding layout, a progress bar and a status text.
 * inflate turns the layout resource into views and passes the root to bind. bind looks each child
 * up by id in a fixed order and builds the holder only if all five are present. Callers take
 * getRoot as the content view and then reach the children through the public final fields.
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

public final class ActivityInstallUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton saveUrlButton;

  @NonNull
  public final TextInputEditText urlEditText;

  @NonNull
  public final TextInputLayout urlInputLayout;

  @NonNull
  public final ProgressBar urlProgress;

  @NonNull
  public final TextView urlStatus;

  private ActivityInstallUrlBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton saveUrlButton, @NonNull TextInputEditText urlEditText,
      @NonNull TextInputLayout urlInputLayout, @NonNull ProgressBar urlProgress,
      @NonNull TextView urlStatus) {
    this.rootView = rootView;
    this.saveUrlButton = saveUrlButton;
    this.urlEditText = urlEditText;
    this.urlInputLayout = urlInputLayout;
    this.urlProgress = urlProgress;
    this.urlStatus = urlStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInstallUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInstallUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater does not attach the root itself. A given
    // parent is used only for layout parameters, and the explicit addView below is the one attach
    // step.
    View root = inflater.inflate(R.layout.activity_install_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInstallUrlBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that view. So the
    // first absent view in the order saveUrlButton, urlEditText, urlInputLayout, urlProgress,
    // urlStatus is the one reported.
    missingId: {
      id = R.id.saveUrlButton;
      MaterialButton saveUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (saveUrlButton == null) {
        break missingId;
      }

      id = R.id.urlEditText;
      TextInputEditText urlEditText = ViewBindings.findChildViewById(rootView, id);
      if (urlEditText == null) {
        break missingId;
      }

      id = R.id.urlInputLayout;
      TextInputLayout urlInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (urlInputLayout == null) {
        break missingId;
      }

      id = R.id.urlProgress;
      ProgressBar urlProgress = ViewBindings.findChildViewById(rootView, id);
      if (urlProgress == null) {
        break missingId;
      }

      id = R.id.urlStatus;
      TextView urlStatus = ViewBindings.findChildViewById(rootView, id);
      if (urlStatus == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. A root of another type makes this a
      // ClassCastException rather than the missing-view error.
      return new ActivityInstallUrlBinding((LinearLayout) rootView, saveUrlButton, urlEditText,
          urlInputLayout, urlProgress, urlStatus);
    }
    // getResourceName returns package:type/entry, e.g. "com.zenderen.app:id/urlStatus" when
    // urlStatus was the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
