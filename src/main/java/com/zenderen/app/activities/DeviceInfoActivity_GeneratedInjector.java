/*
 * Declares the one method through which a DeviceInfoActivity receives its dependencies.
 */
package com.zenderen.app.activities;

public interface DeviceInfoActivity_GeneratedInjector {
  void injectDeviceInfoActivity(DeviceInfoActivity deviceInfoActivity);
}
