/*
 * Supplies RemoteRepository from a RemoteApi, a ConfigStore and a Logger: get reads each provider
 * in that order and hands the results to the constructor via newInstance. The RemoteApi it
 * consumes is the type NetworkModule_ProvideRemoteApiFactory produces. The repository it builds is
 * in turn the type that LogUploadWorker_Factory, CommandExecutor_Factory and
 * PairingManager_Factory ask their providers for.
 */
package com.zenderen.app.remote;

import com.zenderen.app.logs.Logger;
import com.zenderen.app.storage.ConfigStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteRepository_Factory implements Factory<RemoteRepository> {
  private final Provider<RemoteApi> apiProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<Logger> loggerProvider;

  public RemoteRepository_Factory(Provider<RemoteApi> apiProvider,
      Provider<ConfigStore> configStoreProvider, Provider<Logger> loggerProvider) {
    this.apiProvider = apiProvider;
    this.configStoreProvider = configStoreProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public RemoteRepository get() {
    // A new repository is built on each call, so any sharing of one instance across those
    // consumers depends on how the provider that wraps this factory is scoped.
    return newInstance(apiProvider.get(), configStoreProvider.get(), loggerProvider.get());
  }

  public static RemoteRepository_Factory create(Provider<RemoteApi> apiProvider,
      Provider<ConfigStore> configStoreProvider, Provider<Logger> loggerProvider) {
    return new RemoteRepository_Factory(apiProvider, configStoreProvider, loggerProvider);
  }

  public static RemoteRepository newInstance(RemoteApi api, ConfigStore configStore, Logger logger) {
    return new RemoteRepository(api, configStore, logger);
  }
}
