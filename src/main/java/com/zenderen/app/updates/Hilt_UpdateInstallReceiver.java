package com.zenderen.app.updates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link UpdateInstallReceiver} in the shape Hilt's Gradle plugin generates: injects
 * the receiver when a broadcast arrives. The subclass's onReceive calls super.onReceive first.
 */
public abstract class Hilt_UpdateInstallReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((UpdateInstallReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectUpdateInstallReceiver(UnsafeCasts.<UpdateInstallReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }
}
