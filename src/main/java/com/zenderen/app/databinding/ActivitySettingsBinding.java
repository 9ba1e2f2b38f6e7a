/*
 * Binds the activity_settings layout, whose ScrollView root contains seven MaterialButtons, to one
 * final field per button. inflate builds the view tree from the layout resource and passes its
 * root to bind. bind looks up the seven button ids in turn and returns a holder only when every
 * one resolves. Otherwise it throws, naming the first missing id. Callers set getRoot as the
 * content view and then reach each button through its field.
 */
package com.zenderen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenderen.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * The private constructor leaves the static inflate and bind methods as the only ways to get an
 * instance, and each reference is fixed once it is set.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final MaterialButton buttonDeviceInfo;

  @NonNull
  public final MaterialButton buttonFactoryReset;

  @NonNull
  public final MaterialButton buttonFullDeviceReset;

  @NonNull
  public final MaterialButton buttonInstallUrl;

  @NonNull
  public final MaterialButton buttonPairing;

  @NonNull
  public final MaterialButton buttonViewLogs;

  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull MaterialButton buttonBack,
      @NonNull MaterialButton buttonDeviceInfo, @NonNull MaterialButton buttonFactoryReset,
      @NonNull MaterialButton buttonFullDeviceReset, @NonNull MaterialButton buttonInstallUrl,
      @NonNull MaterialButton buttonPairing, @NonNull MaterialButton buttonViewLogs) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonDeviceInfo = buttonDeviceInfo;
    this.buttonFactoryReset = buttonFactoryReset;
    this.buttonFullDeviceReset = buttonFullDeviceReset;
    this.buttonInstallUrl = buttonInstallUrl;
    this.buttonPairing = buttonPairing;
    this.buttonViewLogs = buttonViewLogs;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false as the last argument, the inflater leaves the root unattached and uses a non-null
    // parent only for layout params. The code then adds the root itself when attachToParent is
    // true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The buttons are resolved from buttonBack through buttonViewLogs. A null result leaves the
    // block at once, so if buttonFactoryReset is absent, the lookups for the four buttons after it
    // never run.
    missingId: {
      id = R.id.buttonBack;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonDeviceInfo;
      MaterialButton buttonDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeviceInfo == null) {
        break missingId;
      }

      id = R.id.buttonFactoryReset;
      MaterialButton buttonFactoryReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonFactoryReset == null) {
        break missingId;
      }

      id = R.id.buttonFullDeviceReset;
      MaterialButton buttonFullDeviceReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonFullDeviceReset == null) {
        break missingId;
      }

      id = R.id.buttonInstallUrl;
      MaterialButton buttonInstallUrl = ViewBindings.findChildViewById(rootView, id);
      if (buttonInstallUrl == null) {
        break missingId;
      }

      id = R.id.buttonPairing;
      MaterialButton buttonPairing = ViewBindings.findChildViewById(rootView, id);
      if (buttonPairing == null) {
        break missingId;
      }

      id = R.id.buttonViewLogs;
      MaterialButton buttonViewLogs = ViewBindings.findChildViewById(rootView, id);
      if (buttonViewLogs == null) {
        break missingId;
      }

      // rootView is cast to ScrollView, so only a root of that type can be bound. Another type
      // raises ClassCastException before any holder exists.
      return new ActivitySettingsBinding((ScrollView) rootView, buttonBack, buttonDeviceInfo,
          buttonFactoryReset, buttonFullDeviceReset, buttonInstallUrl, buttonPairing,
          buttonViewLogs);
    }
    // The error is raised as NullPointerException, carrying a name such as
    // "com.zenderen.app:id/buttonBack".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
