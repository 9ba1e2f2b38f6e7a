/*
 * Dagger-implemented factory that creates UpdateCheckWorker from WorkManager's Context and
 * WorkerParameters.
 */
package com.zenderen.app.updates;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface UpdateCheckWorker_AssistedFactory extends WorkerAssistedFactory<UpdateCheckWorker> {
}
