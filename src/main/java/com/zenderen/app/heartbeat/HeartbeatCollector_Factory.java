/*
 * Builds a HeartbeatCollector from three providers: each get asks the Context, NetworkMonitor and
 * ConfigStore providers in that order and passes the results to the constructor through
 * newInstance. The factory keeps only the providers, so whether collectors share their
 * dependencies depends on what the providers return.
 */
package com.zenderen.app.heartbeat;

import android.content.Context;

import com.zenderen.app.network.NetworkMonitor;
import com.zenderen.app.storage.ConfigStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeartbeatCollector_Factory implements Factory<HeartbeatCollector> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<ConfigStore> configStoreProvider;

  public HeartbeatCollector_Factory(Provider<Context> contextProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<ConfigStore> configStoreProvider) {
    this.contextProvider = contextProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.configStoreProvider = configStoreProvider;
  }

  @Override
  public HeartbeatCollector get() {
    // Every call builds a new HeartbeatCollector, and the providers are read at that moment rather
    // than when the factory is constructed.
    return newInstance(contextProvider.get(), networkMonitorProvider.get(), configStoreProvider.get());
  }

  public static HeartbeatCollector_Factory create(Provider<Context> contextProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<ConfigStore> configStoreProvider) {
    return new HeartbeatCollector_Factory(contextProvider, networkMonitorProvider, configStoreProvider);
  }

  public static HeartbeatCollector newInstance(Context context, NetworkMonitor networkMonitor,
      ConfigStore configStore) {
    return new HeartbeatCollector(context, networkMonitor, configStore);
  }
}
