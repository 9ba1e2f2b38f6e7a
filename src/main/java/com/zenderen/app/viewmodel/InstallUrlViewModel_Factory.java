/*
 * Supplies InstallUrlViewModel objects. On every get() it takes one ConfigRepository from its
 * provider and passes it to the constructor through newInstance. create() is a static wrapper
 * around the constructor.
 */
package com.zenderen.app.viewmodel;

import com.zenderen.app.repository.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InstallUrlViewModel_Factory implements Factory<InstallUrlViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public InstallUrlViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public InstallUrlViewModel get() {
    return newInstance(configRepositoryProvider.get());
  }

  public static InstallUrlViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new InstallUrlViewModel_Factory(configRepositoryProvider);
  }

  /**
   * Static route to the constructor for callers that already hold a repository and need no
   * provider.
   */
  public static InstallUrlViewModel newInstance(ConfigRepository configRepository) {
    return new InstallUrlViewModel(configRepository);
  }
}
