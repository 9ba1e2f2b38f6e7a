/*
 * Registers the worker's assisted factory in a map keyed by the worker class's fully qualified
 * name, so a lookup by that name string finds this factory.
 */
package com.zenderen.app.logs;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface LogUploadWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.zenderen.app.logs.LogUploadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(LogUploadWorker_AssistedFactory factory);
}
