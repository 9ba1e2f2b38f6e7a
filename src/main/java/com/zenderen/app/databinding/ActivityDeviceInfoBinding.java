/*
 * Binds the activity_device_info layout to a typed object. The inflate methods build the view tree
 * from the layout resource and hand its root to bind. bind finds the one required TextView and
 * wraps it together with the ScrollView root. Callers use getRoot for the content view and
 * deviceInfoText for the text. If the text view is absent, bind throws instead of returning a
 * partial binding.
 */
package com.zenderen.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenderen.app.R;

public final class ActivityDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView deviceInfoText;

  private ActivityDeviceInfoBinding(@NonNull ScrollView rootView,
      @NonNull TextView deviceInfoText) {
    this.rootView = rootView;
    this.deviceInfoText = deviceInfoText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets a non-null parent supply layout params. The root is
    // added by hand only when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.deviceInfoText;
      TextView deviceInfoText = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoText == null) {
        break missingId;
      }

      return new ActivityDeviceInfoBinding((ScrollView) rootView, deviceInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
