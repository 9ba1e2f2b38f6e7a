/*
 * Builds DeviceOwnerManager objects from a Context and a Logger. get() pulls both from their
 * providers and passes them to newInstance, which calls the constructor.
 */
package com.zenderen.app.boot;

import android.content.Context;

import com.zenderen.app.logs.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DeviceOwnerManager_Factory implements Factory<DeviceOwnerManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  public DeviceOwnerManager_Factory(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public DeviceOwnerManager get() {
    // Java evaluates the arguments left to right, so the context is fetched first. If
    // contextProvider.get() throws, the logger provider is never asked, and no manager is built.
    return newInstance(contextProvider.get(), loggerProvider.get());
  }

  public static DeviceOwnerManager_Factory create(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    return new DeviceOwnerManager_Factory(contextProvider, loggerProvider);
  }

  // Each call constructs a new DeviceOwnerManager and never reuses one. Callers that already hold
  // both values can use this method directly and skip the providers.
  public static DeviceOwnerManager newInstance(Context context, Logger logger) {
    return new DeviceOwnerManager(context, logger);
  }
}
