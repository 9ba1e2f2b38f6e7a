/*
 * Builds DeviceInfoCollector instances for the dependency graph from four providers: a Context, a
 * ConfigStore, a NetworkMonitor and a DeviceOwnerManager. The constructor only stores the
 * providers. Nothing is fetched from them until get() runs. get() then takes one value from each
 * provider and passes them to newInstance in that fixed order.
 */
package com.zenderen.app.util;

import android.content.Context;

import com.zenderen.app.boot.DeviceOwnerManager;
import com.zenderen.app.network.NetworkMonitor;
import com.zenderen.app.storage.ConfigStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoCollector_Factory implements Factory<DeviceInfoCollector> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigStore> configStoreProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<DeviceOwnerManager> deviceOwnerManagerProvider;

  public DeviceInfoCollector_Factory(Provider<Context> contextProvider,
      Provider<ConfigStore> configStoreProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<DeviceOwnerManager> deviceOwnerManagerProvider) {
    this.contextProvider = contextProvider;
    this.configStoreProvider = configStoreProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.deviceOwnerManagerProvider = deviceOwnerManagerProvider;
  }

  @Override
  public DeviceInfoCollector get() {
    // Each call asks all four providers again. Whether two collectors end up sharing a dependency
    // depends on how those providers scope their values, not on this factory.
    return newInstance(contextProvider.get(), configStoreProvider.get(), networkMonitorProvider.get(), deviceOwnerManagerProvider.get());
  }

  public static DeviceInfoCollector_Factory create(Provider<Context> contextProvider,
      Provider<ConfigStore> configStoreProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<DeviceOwnerManager> deviceOwnerManagerProvider) {
    return new DeviceInfoCollector_Factory(contextProvider, configStoreProvider, networkMonitorProvider, deviceOwnerManagerProvider);
  }

  /**
   * Static path to the constructor that needs no providers, for callers that already hold all four
   * dependencies in this argument order.
   */
  public static DeviceInfoCollector newInstance(Context context, ConfigStore configStore,
      NetworkMonitor networkMonitor, DeviceOwnerManager deviceOwnerManager) {
    return new DeviceInfoCollector(context, configStore, networkMonitor, deviceOwnerManager);
  }
}
