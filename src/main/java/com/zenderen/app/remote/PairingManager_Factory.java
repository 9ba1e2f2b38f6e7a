/*
 * Supplies PairingManager from a RemoteRepository, a DeviceInfoCollector and a Logger, each pulled
 * from its provider when get runs and passed to the constructor through newInstance. The factory
 * holds only the three providers and builds a new manager on each call. Any sharing of the
 * repository or logger with other objects, such as CommandExecutor, comes from those providers and
 * not from this class.
 */
package com.zenderen.app.remote;

import com.zenderen.app.logs.Logger;
import com.zenderen.app.util.DeviceInfoCollector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairingManager_Factory implements Factory<PairingManager> {
  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<DeviceInfoCollector> deviceInfoCollectorProvider;

  private final Provider<Logger> loggerProvider;

  public PairingManager_Factory(Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<DeviceInfoCollector> deviceInfoCollectorProvider, Provider<Logger> loggerProvider) {
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.deviceInfoCollectorProvider = deviceInfoCollectorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PairingManager get() {
    // The order follows the constructor: repository, then device info collector, then logger.
    return newInstance(remoteRepositoryProvider.get(), deviceInfoCollectorProvider.get(), loggerProvider.get());
  }

  public static PairingManager_Factory create(Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<DeviceInfoCollector> deviceInfoCollectorProvider, Provider<Logger> loggerProvider) {
    return new PairingManager_Factory(remoteRepositoryProvider, deviceInfoCollectorProvider, loggerProvider);
  }

  public static PairingManager newInstance(RemoteRepository remoteRepository,
      DeviceInfoCollector deviceInfoCollector, Logger logger) {
    return new PairingManager(remoteRepository, deviceInfoCollector, logger);
  }
}
