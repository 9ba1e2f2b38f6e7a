/*
 * Creates SettingsViewModel objects from four providers: a ConfigRepository, a DeviceOwnerManager,
 * a LogDao and a CrashDao. The constructor and create() only keep the providers. On get(), one
 * value is taken from each provider and passed to newInstance, which calls the view model
 * constructor with the four values in that order.
 */
package com.zenderen.app.viewmodel;

import com.zenderen.app.boot.DeviceOwnerManager;
import com.zenderen.app.repository.ConfigRepository;
import com.zenderen.app.storage.CrashDao;
import com.zenderen.app.storage.LogDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<DeviceOwnerManager> deviceOwnerManagerProvider;

  private final Provider<LogDao> logDaoProvider;

  private final Provider<CrashDao> crashDaoProvider;

  public SettingsViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<DeviceOwnerManager> deviceOwnerManagerProvider, Provider<LogDao> logDaoProvider,
      Provider<CrashDao> crashDaoProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.deviceOwnerManagerProvider = deviceOwnerManagerProvider;
    this.logDaoProvider = logDaoProvider;
    this.crashDaoProvider = crashDaoProvider;
  }

  @Override
  public SettingsViewModel get() {
    // All four providers are asked again on every call. Whether separate view models share the
    // same DAO or manager instances therefore depends on the providers' scoping, not on this
    // factory.
    return newInstance(configRepositoryProvider.get(), deviceOwnerManagerProvider.get(), logDaoProvider.get(), crashDaoProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<DeviceOwnerManager> deviceOwnerManagerProvider, Provider<LogDao> logDaoProvider,
      Provider<CrashDao> crashDaoProvider) {
    return new SettingsViewModel_Factory(configRepositoryProvider, deviceOwnerManagerProvider, logDaoProvider, crashDaoProvider);
  }

  /**
   * Static way to build the view model without providers, taking the repository, the manager, the
   * log DAO and the crash DAO in the same order the constructor expects.
   */
  public static SettingsViewModel newInstance(ConfigRepository configRepository,
      DeviceOwnerManager deviceOwnerManager, LogDao logDao, CrashDao crashDao) {
    return new SettingsViewModel(configRepository, deviceOwnerManager, logDao, crashDao);
  }
}
