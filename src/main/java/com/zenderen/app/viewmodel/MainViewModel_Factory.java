/*
 * Produces MainViewModel objects by taking a ConfigRepository from its provider on each get() and
 * handing it to the constructor via newInstance. create() only wraps the constructor.
 */
package com.zenderen.app.viewmodel;

import com.zenderen.app.repository.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public MainViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(configRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new MainViewModel_Factory(configRepositoryProvider);
  }

  /**
   * Static shortcut to the constructor, usable when a repository is already at hand.
   */
  public static MainViewModel newInstance(ConfigRepository configRepository) {
    return new MainViewModel(configRepository);
  }
}
