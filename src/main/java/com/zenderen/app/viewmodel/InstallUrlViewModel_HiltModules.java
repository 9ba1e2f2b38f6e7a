/*
 * Registers InstallUrlViewModel in Hilt's ViewModel maps under a lazily resolved class key.
 * KeyModule adds a true entry to the key set, which marks the class as an injectable ViewModel.
 * BindsModule maps the same key to the injected instance, exposed as a ViewModel.
 */
package com.zenderen.app.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InstallUrlViewModel_HiltModules {
  private InstallUrlViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InstallUrlViewModel.class)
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
    @LazyClassKey(InstallUrlViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(InstallUrlViewModel vm);
  }
}
