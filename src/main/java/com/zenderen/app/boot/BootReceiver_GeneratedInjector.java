/*
 * Declares the single method through which a BootReceiver receives its dependencies.
 */
package com.zenderen.app.boot;

public interface BootReceiver_GeneratedInjector {
  void injectBootReceiver(BootReceiver bootReceiver);
}
