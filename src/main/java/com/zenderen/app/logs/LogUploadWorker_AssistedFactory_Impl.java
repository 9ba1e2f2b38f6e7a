/*
 * Implements the worker's assisted factory by forwarding each create call to
 * LogUploadWorker_Factory, which adds the injected DAOs and repository to the runtime Context and
 * WorkerParameters. Each static method wraps one new implementation in a provider that returns
 * that same instance every time.
 */
package com.zenderen.app.logs;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class LogUploadWorker_AssistedFactory_Impl implements LogUploadWorker_AssistedFactory {
  private final LogUploadWorker_Factory delegateFactory;

  LogUploadWorker_AssistedFactory_Impl(LogUploadWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public LogUploadWorker create(Context context, WorkerParameters workerParams) {
    // The Context and parameters pass straight through, and delegateFactory fetches the rest.
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<LogUploadWorker_AssistedFactory> create(
      LogUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new LogUploadWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as create, but typed as Dagger's own Provider interface.
   */
  public static dagger.internal.Provider<LogUploadWorker_AssistedFactory> createFactoryProvider(
      LogUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new LogUploadWorker_AssistedFactory_Impl(delegateFactory));
  }
}
