/*
 * Injects WatchdogService's fields at the start of onCreate, before LifecycleService sets itself
 * up, and creates the service component manager lazily on first request, sharing it afterwards.
 */
package com.zenderen.app.services;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link WatchdogService} in the shape Hilt's Gradle plugin generates, for a
 * LifecycleService: injects the service in onCreate.
 */
public abstract class Hilt_WatchdogService extends LifecycleService implements GeneratedComponentManagerHolder {
  /**
   * Volatile plus componentManagerLock give double-checked creation of a single manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injection precedes super.onCreate, so fields are set before the subclass's code after its
    // super call.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      // Raised before injecting, so later calls do nothing.
      injected = true;
      ((WatchdogService_GeneratedInjector) generatedComponent())
          .injectWatchdogService(UnsafeCasts.<WatchdogService>unsafeCast(this));
    }
  }
}
