/*
 * Gives a CmsDeviceAdminReceiver its logger. injectMembers fetches one Logger from the provider
 * per call, and injectLogger stores it on the receiver.
 */
package com.zenderen.app.boot;

import com.zenderen.app.logs.Logger;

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
public final class CmsDeviceAdminReceiver_MembersInjector implements MembersInjector<CmsDeviceAdminReceiver> {
  private final Provider<Logger> loggerProvider;

  public CmsDeviceAdminReceiver_MembersInjector(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<CmsDeviceAdminReceiver> create(Provider<Logger> loggerProvider) {
    return new CmsDeviceAdminReceiver_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(CmsDeviceAdminReceiver instance) {
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectLogger(CmsDeviceAdminReceiver instance, Logger logger) {
    // This is a plain assignment that relies on the receiver's logger field being visible in this
    // package. A null logger is stored as it is, and a repeat call overwrites the previous one.
    instance.logger = logger;
  }
}
