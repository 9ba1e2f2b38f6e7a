package com.zenderen.app.updates;

public interface UpdateInstallReceiver_GeneratedInjector {
  /**
   * Single hook for filling the injected fields of an existing UpdateInstallReceiver.
   */
  void injectUpdateInstallReceiver(UpdateInstallReceiver updateInstallReceiver);
}
