/*
 * Supplies a CrashDao by taking an AppDatabase from its provider on each get and passing it to the
 * module's provideCrashDao, which can also be called directly with a database already in hand.
 */
package com.zenderen.app.di;

import com.zenderen.app.storage.AppDatabase;
import com.zenderen.app.storage.CrashDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideCrashDaoFactory implements Factory<CrashDao> {
  private final Provider<AppDatabase> dbProvider;

  public AppModule_ProvideCrashDaoFactory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CrashDao get() {
    return provideCrashDao(dbProvider.get());
  }

  public static AppModule_ProvideCrashDaoFactory create(Provider<AppDatabase> dbProvider) {
    return new AppModule_ProvideCrashDaoFactory(dbProvider);
  }

  public static CrashDao provideCrashDao(AppDatabase db) {
    // checkNotNullFromProvides throws rather than let a null DAO from the module method reach the
    // code that asked for it.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCrashDao(db));
  }
}
