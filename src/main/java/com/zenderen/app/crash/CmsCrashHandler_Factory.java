/*
 * Builds CmsCrashHandler objects from a Context, an AppDatabase and a ConfigStore. get() takes one
 * value from each provider and hands them to newInstance, which calls the constructor with the
 * arguments in that order.
 */
package com.zenderen.app.crash;

import android.content.Context;

import com.zenderen.app.storage.AppDatabase;
import com.zenderen.app.storage.ConfigStore;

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
public final class CmsCrashHandler_Factory implements Factory<CmsCrashHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> dbProvider;

  private final Provider<ConfigStore> configStoreProvider;

  public CmsCrashHandler_Factory(Provider<Context> contextProvider, Provider<AppDatabase> dbProvider,
      Provider<ConfigStore> configStoreProvider) {
    this.contextProvider = contextProvider;
    this.dbProvider = dbProvider;
    this.configStoreProvider = configStoreProvider;
  }

  @Override
  public CmsCrashHandler get() {
    // Arguments are evaluated left to right: context, then database, then config store. For
    // example, if dbProvider.get() throws, the context has already been fetched,
    // configStoreProvider is never asked, and no handler is created.
    return newInstance(contextProvider.get(), dbProvider.get(), configStoreProvider.get());
  }

  public static CmsCrashHandler_Factory create(Provider<Context> contextProvider,
      Provider<AppDatabase> dbProvider, Provider<ConfigStore> configStoreProvider) {
    return new CmsCrashHandler_Factory(contextProvider, dbProvider, configStoreProvider);
  }

  // A new handler is constructed on every call; nothing is cached here. The parameter order must
  // stay in line with the CmsCrashHandler constructor.
  public static CmsCrashHandler newInstance(Context context, AppDatabase db,
      ConfigStore configStore) {
    return new CmsCrashHandler(context, db, configStore);
  }
}
