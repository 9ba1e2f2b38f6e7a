/*
 * Fills the deviceInfoCollector field of an already created DeviceInfoActivity. The constructor or
 * create keeps a Provider, and each injectMembers call asks it for a collector and passes that to
 * the static setter.
 */
package com.zenderen.app.activities;

import com.zenderen.app.util.DeviceInfoCollector;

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
public final class DeviceInfoActivity_MembersInjector implements MembersInjector<DeviceInfoActivity> {
  private final Provider<DeviceInfoCollector> deviceInfoCollectorProvider;

  public DeviceInfoActivity_MembersInjector(
      Provider<DeviceInfoCollector> deviceInfoCollectorProvider) {
    this.deviceInfoCollectorProvider = deviceInfoCollectorProvider;
  }

  public static MembersInjector<DeviceInfoActivity> create(
      Provider<DeviceInfoCollector> deviceInfoCollectorProvider) {
    return new DeviceInfoActivity_MembersInjector(deviceInfoCollectorProvider);
  }

  @Override
  public void injectMembers(DeviceInfoActivity instance) {
    // A new get() happens on every call, so whether activities share one collector depends on the
    // provider, not on this class.
    injectDeviceInfoCollector(instance, deviceInfoCollectorProvider.get());
  }

  public static void injectDeviceInfoCollector(DeviceInfoActivity instance,
      DeviceInfoCollector deviceInfoCollector) {
    // This is a plain field write, so the activity's field must be visible within this package. A
    // null argument is stored as it is.
    instance.deviceInfoCollector = deviceInfoCollector;
  }
}
