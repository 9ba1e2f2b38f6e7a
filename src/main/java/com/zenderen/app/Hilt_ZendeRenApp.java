/*
 * Fills ZendeRenApp's injected fields at the start of onCreate, before Application.onCreate runs,
 * so the subclass can use them as soon as its own super.onCreate call returns. The root component
 * comes from a supplier that builds it with this application as the context module, so the whole
 * graph can hand out the application Context. The component manager holds the supplier and returns
 * the component through generatedComponent().
 */
package com.zenderen.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class of {@link ZendeRenApp} in the shape Hilt's Gradle plugin generates: builds the
 * Dagger-generated root component and injects the application in onCreate.
 */
public abstract class Hilt_ZendeRenApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Plain flag that stops a second injection if hiltInternalInject runs more than once.
   */
  private boolean injected = false;

  /**
   * The supplier only describes how to build the root component; the manager decides when to call
   * it.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerZendeRenApp_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_ZendeRenApp.this))
              .build();
        }
      });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first, so fields are set before any code after the subclass's super.onCreate
    // call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is raised before the injector call, so a nested call during injection does
      // nothing.
      injected = true;
      ((ZendeRenApp_GeneratedInjector) generatedComponent())
          .injectZendeRenApp(UnsafeCasts.<ZendeRenApp>unsafeCast(this));
    }
  }
}
