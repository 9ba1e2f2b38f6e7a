/*
 * Sets nine dependency fields on a PlayerActivity that already exists, covering configuration,
 * watchdog, command bus, network, device owner, remote, device info, logging and JSON. The
 * constructor captures each Provider once, and only injectMembers queries them. It pulls one value
 * per provider and hands it to a matching static setter. The setters only assign, so any one of
 * them can also be called on its own to replace a single field. A null from a provider is stored
 * unchanged, and a second injectMembers call overwrites every field with fresh provider results.
 */
package com.zenderen.app.activities;

import com.zenderen.app.boot.DeviceOwnerManager;
import com.zenderen.app.logs.Logger;
import com.zenderen.app.network.NetworkMonitor;
import com.zenderen.app.remote.PlayerCommandBus;
import com.zenderen.app.remote.RemoteRepository;
import com.zenderen.app.repository.ConfigRepository;
import com.zenderen.app.util.DeviceInfoCollector;
import com.zenderen.app.watchdog.WatchdogController;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  // All nine provider fields are final and set only in the constructor, so this injector's sources
  // never change after it is built.
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<WatchdogController> watchdogControllerProvider;

  private final Provider<PlayerCommandBus> playerCommandBusProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<DeviceOwnerManager> deviceOwnerManagerProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  private final Provider<DeviceInfoCollector> deviceInfoCollectorProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Gson> gsonProvider;

  // create passes its nine arguments here by position. Any change to this parameter list must be
  // matched in create's call below.
  public PlayerActivity_MembersInjector(Provider<ConfigRepository> configRepositoryProvider,
      Provider<WatchdogController> watchdogControllerProvider,
      Provider<PlayerCommandBus> playerCommandBusProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<DeviceOwnerManager> deviceOwnerManagerProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<DeviceInfoCollector> deviceInfoCollectorProvider, Provider<Logger> loggerProvider,
      Provider<Gson> gsonProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.watchdogControllerProvider = watchdogControllerProvider;
    this.playerCommandBusProvider = playerCommandBusProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.deviceOwnerManagerProvider = deviceOwnerManagerProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.deviceInfoCollectorProvider = deviceInfoCollectorProvider;
    this.loggerProvider = loggerProvider;
    this.gsonProvider = gsonProvider;
  }

  // This is a static entry point that returns the injector typed as MembersInjector. It does
  // nothing beyond calling the constructor.
  public static MembersInjector<PlayerActivity> create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<WatchdogController> watchdogControllerProvider,
      Provider<PlayerCommandBus> playerCommandBusProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<DeviceOwnerManager> deviceOwnerManagerProvider,
      Provider<RemoteRepository> remoteRepositoryProvider,
      Provider<DeviceInfoCollector> deviceInfoCollectorProvider, Provider<Logger> loggerProvider,
      Provider<Gson> gsonProvider) {
    return new PlayerActivity_MembersInjector(configRepositoryProvider, watchdogControllerProvider, playerCommandBusProvider, networkMonitorProvider, deviceOwnerManagerProvider, remoteRepositoryProvider, deviceInfoCollectorProvider, loggerProvider, gsonProvider);
  }

  // Runs the nine setters in a fixed order and calls each provider's get() just before its own
  // setter. For example, if the fourth call, networkMonitorProvider.get(), throws, then
  // configRepository, watchdogController and playerCommandBus are already set. The other six
  // fields keep their earlier values, leaving the activity partly injected.
  @Override
  public void injectMembers(PlayerActivity instance) {
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectWatchdogController(instance, watchdogControllerProvider.get());
    injectPlayerCommandBus(instance, playerCommandBusProvider.get());
    injectNetworkMonitor(instance, networkMonitorProvider.get());
    injectDeviceOwnerManager(instance, deviceOwnerManagerProvider.get());
    injectRemoteRepository(instance, remoteRepositoryProvider.get());
    injectDeviceInfoCollector(instance, deviceInfoCollectorProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  // Each static setter from here down assigns a field of the same name on the activity. Those
  // fields must be non-private so this class in the same package can write them directly.
  public static void injectConfigRepository(PlayerActivity instance,
      ConfigRepository configRepository) {
    instance.configRepository = configRepository;
  }

  public static void injectWatchdogController(PlayerActivity instance,
      WatchdogController watchdogController) {
    instance.watchdogController = watchdogController;
  }

  public static void injectPlayerCommandBus(PlayerActivity instance,
      PlayerCommandBus playerCommandBus) {
    instance.playerCommandBus = playerCommandBus;
  }

  public static void injectNetworkMonitor(PlayerActivity instance, NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }

  public static void injectDeviceOwnerManager(PlayerActivity instance,
      DeviceOwnerManager deviceOwnerManager) {
    instance.deviceOwnerManager = deviceOwnerManager;
  }

  public static void injectRemoteRepository(PlayerActivity instance,
      RemoteRepository remoteRepository) {
    instance.remoteRepository = remoteRepository;
  }

  public static void injectDeviceInfoCollector(PlayerActivity instance,
      DeviceInfoCollector deviceInfoCollector) {
    instance.deviceInfoCollector = deviceInfoCollector;
  }

  public static void injectLogger(PlayerActivity instance, Logger logger) {
    instance.logger = logger;
  }

  // Gson is written last because injectMembers calls this setter last. This method itself imposes
  // no order.
  public static void injectGson(PlayerActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
