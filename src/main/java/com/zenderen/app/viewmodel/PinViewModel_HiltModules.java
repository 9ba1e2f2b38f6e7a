/*
 * Registers PinViewModel with Hilt's ViewModel maps under a lazily resolved class key. KeyModule
 * adds a true entry to the key set to mark the class as injectable. BindsModule maps the same key
 * to the instance as a ViewModel.
 */
package com.zenderen.app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PinViewModel_HiltModules {
  private PinViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PinViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PinViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PinViewModel vm);
  }
}
