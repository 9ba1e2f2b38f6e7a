/*
 * Creates LogUploadWorker instances that need both runtime and injected values: get takes the
 * Context and WorkerParameters from its caller and adds a LogDao, CrashDao and RemoteRepository
 * from the providers held since construction. It does not implement Factory because its get needs
 * arguments, and the assisted factory implementation is what calls it.
 */
package com.zenderen.app.logs;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.zenderen.app.remote.RemoteRepository;
import com.zenderen.app.storage.CrashDao;
import com.zenderen.app.storage.LogDao;

import javax.inject.Provider;

public final class LogUploadWorker_Factory {
  private final Provider<LogDao> logDaoProvider;

  private final Provider<CrashDao> crashDaoProvider;

  private final Provider<RemoteRepository> remoteRepositoryProvider;

  public LogUploadWorker_Factory(Provider<LogDao> logDaoProvider,
      Provider<CrashDao> crashDaoProvider, Provider<RemoteRepository> remoteRepositoryProvider) {
    this.logDaoProvider = logDaoProvider;
    this.crashDaoProvider = crashDaoProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  public LogUploadWorker get(Context context, WorkerParameters workerParams) {
    // Providers are read in the order logDao, crashDao, remoteRepository, which matches
    // newInstance's parameters after the two runtime arguments. A new worker is built on each
    // call.
    return newInstance(context, workerParams, logDaoProvider.get(), crashDaoProvider.get(), remoteRepositoryProvider.get());
  }

  public static LogUploadWorker_Factory create(Provider<LogDao> logDaoProvider,
      Provider<CrashDao> crashDaoProvider, Provider<RemoteRepository> remoteRepositoryProvider) {
    return new LogUploadWorker_Factory(logDaoProvider, crashDaoProvider, remoteRepositoryProvider);
  }

  public static LogUploadWorker newInstance(Context context, WorkerParameters workerParams,
      LogDao logDao, CrashDao crashDao, RemoteRepository remoteRepository) {
    return new LogUploadWorker(context, workerParams, logDao, crashDao, remoteRepository);
  }
}
