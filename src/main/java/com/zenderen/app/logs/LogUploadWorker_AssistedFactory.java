/*
 * Declares the assisted factory type through which LogUploadWorker instances are requested.
 */
package com.zenderen.app.logs;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface LogUploadWorker_AssistedFactory extends WorkerAssistedFactory<LogUploadWorker> {
}
