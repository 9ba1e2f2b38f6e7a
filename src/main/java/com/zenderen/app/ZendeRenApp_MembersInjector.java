/*
 * Holds one provider per injected field of ZendeRenApp; injectMembers pulls a value from each
 * provider and writes it straight into the instance, and the static inject methods can also be
 * called one field at a time.
 */
package com.zenderen.app;

import androidx.hilt.work.HiltWorkerFactory;

import com.zenderen.app.crash.CmsCrashHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the worker factory and the crash handler into {@link ZendeRenApp}.
 */
public final class ZendeRenApp_MembersInjector implements MembersInjector<ZendeRenApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<CmsCrashHandler> crashHandlerProvider;

  public ZendeRenApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<CmsCrashHandler> crashHandlerProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.crashHandlerProvider = crashHandlerProvider;
  }

  public static MembersInjector<ZendeRenApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<CmsCrashHandler> crashHandlerProvider) {
    return new ZendeRenApp_MembersInjector(workerFactoryProvider, crashHandlerProvider);
  }

  @Override
  public void injectMembers(ZendeRenApp instance) {
    // Each get() runs once per injectMembers call, so injecting again writes whatever the
    // providers return at that moment.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectCrashHandler(instance, crashHandlerProvider.get());
  }

  /**
   * Writes the field directly, so workerFactory must stay non-private in ZendeRenApp, which
   * shares this package.
   */
  public static void injectWorkerFactory(ZendeRenApp instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  /**
   * Like injectWorkerFactory, assigns without checks, so a null crashHandler is stored as is.
   */
  public static void injectCrashHandler(ZendeRenApp instance, CmsCrashHandler crashHandler) {
    instance.crashHandler = crashHandler;
  }
}
