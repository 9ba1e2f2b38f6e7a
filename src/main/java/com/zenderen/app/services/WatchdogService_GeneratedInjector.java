package com.zenderen.app.services;

/**
 * Single hook for filling the injected fields of an existing WatchdogService.
 */
public interface WatchdogService_GeneratedInjector {
  void injectWatchdogService(WatchdogService watchdogService);
}
