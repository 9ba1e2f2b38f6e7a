/*
 * Creates PairingViewModel objects from two providers, one for a PairingManager and one for a
 * ConfigRepository. get() draws a value from each and forwards both to newInstance. create() and
 * the constructor only store the providers.
 */
package com.zenderen.app.viewmodel;

import com.zenderen.app.remote.PairingManager;
import com.zenderen.app.repository.ConfigRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairingViewModel_Factory implements Factory<PairingViewModel> {
  private final Provider<PairingManager> pairingManagerProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  public PairingViewModel_Factory(Provider<PairingManager> pairingManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.pairingManagerProvider = pairingManagerProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public PairingViewModel get() {
    // Arguments reach the constructor in a fixed order, pairing manager first and repository
    // second. Both providers are queried on every call, so each view model gets whatever the
    // providers return at that moment.
    return newInstance(pairingManagerProvider.get(), configRepositoryProvider.get());
  }

  public static PairingViewModel_Factory create(Provider<PairingManager> pairingManagerProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new PairingViewModel_Factory(pairingManagerProvider, configRepositoryProvider);
  }

  /**
   * Static path to the constructor for callers that hold both dependencies directly.
   */
  public static PairingViewModel newInstance(PairingManager pairingManager,
      ConfigRepository configRepository) {
    return new PairingViewModel(pairingManager, configRepository);
  }
}
