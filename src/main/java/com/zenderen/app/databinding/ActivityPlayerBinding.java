/*
 * Binds the activity_player layout: a FrameLayout root holding a CmsWebView, a container for
 * fullscreen video, and an offline overlay with a title and subtitle text. inflate creates the
 * views and passes the root to bind. bind looks each of the five children up by id and returns a
 * holder with all of them, or throws an exception naming the first id not found. The public fields
 * are final and set once in the private constructor.
 */
package com.zenderen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenderen.app.R;
import com.zenderen.app.webview.CmsWebView;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fullscreenVideoContainer;

  @NonNull
  public final LinearLayout offlineOverlay;

  @NonNull
  public final TextView offlineSubtitle;

  @NonNull
  public final TextView offlineTitle;

  /**
   * The view found under this id is assigned as CmsWebView, so the layout must use that class
   * there.
   */
  @NonNull
  public final CmsWebView webView;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fullscreenVideoContainer, @NonNull LinearLayout offlineOverlay,
      @NonNull TextView offlineSubtitle, @NonNull TextView offlineTitle,
      @NonNull CmsWebView webView) {
    this.rootView = rootView;
    this.fullscreenVideoContainer = fullscreenVideoContainer;
    this.offlineOverlay = offlineOverlay;
    this.offlineSubtitle = offlineSubtitle;
    this.offlineTitle = offlineTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches the root. attachToParent true relies on a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The lookups run from fullscreenVideoContainer to webView. A null lookup breaks out of this
    // block, skipping the constructor and keeping id at the view that was not found.
    missingId: {
      id = R.id.fullscreenVideoContainer;
      FrameLayout fullscreenVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenVideoContainer == null) {
        break missingId;
      }

      id = R.id.offlineOverlay;
      LinearLayout offlineOverlay = ViewBindings.findChildViewById(rootView, id);
      if (offlineOverlay == null) {
        break missingId;
      }

      id = R.id.offlineSubtitle;
      TextView offlineSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (offlineSubtitle == null) {
        break missingId;
      }

      id = R.id.offlineTitle;
      TextView offlineTitle = ViewBindings.findChildViewById(rootView, id);
      if (offlineTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      CmsWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, the same type getRoot returns.
      return new ActivityPlayerBinding((FrameLayout) rootView, fullscreenVideoContainer,
          offlineOverlay, offlineSubtitle, offlineTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
