/*
 * Gives a BootReceiver its logger: each injectMembers call takes one Logger from the stored
 * provider and assigns it through injectLogger.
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
public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<Logger> loggerProvider;

  public BootReceiver_MembersInjector(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<BootReceiver> create(Provider<Logger> loggerProvider) {
    return new BootReceiver_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    injectLogger(instance, loggerProvider.get());
  }

  public static void injectLogger(BootReceiver instance, Logger logger) {
    // This direct write needs the receiver's logger field to be visible in this package. A later
    // call replaces the earlier value.
    instance.logger = logger;
  }
}
