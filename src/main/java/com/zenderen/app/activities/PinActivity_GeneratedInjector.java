/*
 * Declares the single method through which a PinActivity receives its dependencies.
 */
package com.zenderen.app.activities;

public interface PinActivity_GeneratedInjector {
  void injectPinActivity(PinActivity pinActivity);
}
