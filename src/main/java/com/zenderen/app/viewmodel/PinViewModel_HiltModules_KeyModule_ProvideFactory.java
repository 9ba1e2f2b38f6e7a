/*
 * Exposes KeyModule.provide() as a Factory of Boolean for the PinViewModel key-set entry, so get()
 * always returns true.
 */
package com.zenderen.app.viewmodel;

import dagger.internal.Factory;

public final class PinViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PinViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PinViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the one shared instance, created lazily and thread-safely by class initialization on the
   * first create().
   */
  private static final class InstanceHolder {
    private static final PinViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PinViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
