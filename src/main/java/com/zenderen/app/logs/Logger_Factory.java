/*
 * Supplies Logger by reading an AppDatabase and a CoroutineScope from its providers on every get
 * and passing both to the Logger constructor via newInstance. newInstance can also be called
 * directly with existing values.
 */
package com.zenderen.app.logs;

import com.zenderen.app.storage.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class Logger_Factory implements Factory<Logger> {
  private final Provider<AppDatabase> dbProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public Logger_Factory(Provider<AppDatabase> dbProvider, Provider<CoroutineScope> scopeProvider) {
    this.dbProvider = dbProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public Logger get() {
    // The database comes first, then the scope, in the constructor's order.
    return newInstance(dbProvider.get(), scopeProvider.get());
  }

  public static Logger_Factory create(Provider<AppDatabase> dbProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new Logger_Factory(dbProvider, scopeProvider);
  }

  public static Logger newInstance(AppDatabase db, CoroutineScope scope) {
    return new Logger(db, scope);
  }
}
