/*
 * Wraps KeyModule.provide() in a Factory so the InstallUrlViewModel key-set entry can be supplied
 * as a Boolean. get() always yields true.
 */
package com.zenderen.app.viewmodel;

import dagger.internal.Factory;

public final class InstallUrlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InstallUrlViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InstallUrlViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the one shared instance until create() first reads it, and
   * class initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final InstallUrlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InstallUrlViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
