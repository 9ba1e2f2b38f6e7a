package com.zenderen.app.updates;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface UpdateCheckWorker_HiltModule {
  /**
   * The key is the worker's fully qualified class name, which HiltWorkerFactory looks up.
   */
  @Binds
  @IntoMap
  @StringKey("com.zenderen.app.updates.UpdateCheckWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(UpdateCheckWorker_AssistedFactory factory);
}
