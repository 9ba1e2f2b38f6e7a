/*
 * Gives typed access to the activity_main layout: a ConstraintLayout root holding a title, a hint
 * text, a button container and three buttons. The static inflate methods build the view tree from
 * the layout and route it through bind. bind resolves each of the six child ids beneath the root.
 * It either returns a holder with all of them or throws, naming the first id it could not find.
 * The fields are final, so a binding stays tied to the views found at bind time.
 */
package com.zenderen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenderen.app.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final MaterialButton buttonCmsSettings;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final MaterialButton buttonExitApp;

  @NonNull
  public final MaterialButton buttonLaunchPlayer;

  @NonNull
  public final TextView noUrlHint;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appTitle,
      @NonNull MaterialButton buttonCmsSettings, @NonNull LinearLayout buttonContainer,
      @NonNull MaterialButton buttonExitApp, @NonNull MaterialButton buttonLaunchPlayer,
      @NonNull TextView noUrlHint) {
    this.rootView = rootView;
    this.appTitle = appTitle;
    this.buttonCmsSettings = buttonCmsSettings;
    this.buttonContainer = buttonContainer;
    this.buttonExitApp = buttonExitApp;
    this.buttonLaunchPlayer = buttonLaunchPlayer;
    this.noUrlHint = noUrlHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. When attachToParent is true the code adds it
    // itself, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run from appTitle first to noUrlHint last. Breaking from the block leaves id at the
    // view that failed, and the code after the block turns it into the error message.
    missingId: {
      id = R.id.appTitle;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.buttonCmsSettings;
      MaterialButton buttonCmsSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonCmsSettings == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.buttonExitApp;
      MaterialButton buttonExitApp = ViewBindings.findChildViewById(rootView, id);
      if (buttonExitApp == null) {
        break missingId;
      }

      id = R.id.buttonLaunchPlayer;
      MaterialButton buttonLaunchPlayer = ViewBindings.findChildViewById(rootView, id);
      if (buttonLaunchPlayer == null) {
        break missingId;
      }

      id = R.id.noUrlHint;
      TextView noUrlHint = ViewBindings.findChildViewById(rootView, id);
      if (noUrlHint == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind accepts only a root of that type.
      return new ActivityMainBinding((ConstraintLayout) rootView, appTitle, buttonCmsSettings,
          buttonContainer, buttonExitApp, buttonLaunchPlayer, noUrlHint);
    }
    // getResourceName expands the numeric id to a full name. If buttonExitApp were absent, the
    // message would end in id/buttonExitApp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
