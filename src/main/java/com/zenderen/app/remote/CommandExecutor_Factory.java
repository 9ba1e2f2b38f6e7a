/*
 * Supplies CommandExecutor, which depends on seven collaborators: the Context plus the
 * configuration, device owner, update, player command bus, remote repository and logging objects.
 * Each get pulls one value from every provider in the order the constructor declares them and
 * builds a new executor. The factory stores only the providers, so constructing it does not
 * resolve any dependency. create and newInstance are static shortcuts for building the factory or
 * the executor directly.
 */
package com.zenderen.app.remote;

import android.content.Context;

import com.zenderen.app.boot.DeviceOwnerManager;
import com.zenderen.app.logs.Logger;
import com.zenderen.app.repository.ConfigRepository;
import com.zenderen.app.updates.UpdateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommandExecutor_Factory implements Factory<CommandExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<DeviceOwnerManager> deviceOwnerManagerProvider;

  private final Provider<UpdateManager> updateManagerProvider;

  private final Provider<PlayerCommandBus> playerCommandBusProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Providers are stored unread, and no dependency is resolved until get runs.
   */
  public CommandExecutor_Factory(Provider<Context> contextProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<DeviceOwnerManager> deviceOwnerManagerProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<PlayerCommandBus> playerCommandBusProvider,
      Provider<RemoteRepository> remoteRepositoryProvider, Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.deviceOwnerManagerProvider = deviceOwnerManagerProvider;
    this.updateManagerProvider = updateManagerProvider;
    this.playerCommandBusProvider = playerCommandBusProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public CommandExecutor get() {
    // All seven providers are read on every call. Because each parameter has a distinct type, a
    // swapped argument here fails to compile rather than wiring the executor wrongly.
    return newInstance(contextProvider.get(), configRepositoryProvider.get(), deviceOwnerManagerProvider.get(), updateManagerProvider.get(), playerCommandBusProvider.get(), remoteRepositoryProvider.get(), loggerProvider.get());
  }

  public static CommandExecutor_Factory create(Provider<Context> contextProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<DeviceOwnerManager> deviceOwnerManagerProvider,
      Provider<UpdateManager> updateManagerProvider,
      Provider<PlayerCommandBus> playerCommandBusProvider,
      Provider<RemoteRepository> remoteRepositoryProvider, Provider<Logger> loggerProvider) {
    return new CommandExecutor_Factory(contextProvider, configRepositoryProvider, deviceOwnerManagerProvider, updateManagerProvider, playerCommandBusProvider, remoteRepositoryProvider, loggerProvider);
  }

  /**
   * Builds the executor directly from already resolved values, bypassing the providers; get routes
   * through here, so both paths share one constructor call.
   */
  public static CommandExecutor newInstance(Context context, ConfigRepository configRepository,
      DeviceOwnerManager deviceOwnerManager, UpdateManager updateManager,
      PlayerCommandBus playerCommandBus, RemoteRepository remoteRepository, Logger logger) {
    return new CommandExecutor(context, configRepository, deviceOwnerManager, updateManager, playerCommandBus, remoteRepository, logger);
  }
}
