/*
 * Builds PinViewModel objects. Each get() pulls a ConfigRepository from the stored provider and
 * passes it through newInstance to the constructor. create() wraps the constructor.
 */
package com.zenderen.app.viewmodel;

import com.zenderen.app.repository.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinViewModel_Factory implements Factory<PinViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public PinViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public PinViewModel get() {
    return newInstance(configRepositoryProvider.get());
  }

  public static PinViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new PinViewModel_Factory(configRepositoryProvider);
  }

  /**
   * Static constructor route for callers that already hold a repository.
   */
  public static PinViewModel newInstance(ConfigRepository configRepository) {
    return new PinViewModel(configRepository);
  }
}
