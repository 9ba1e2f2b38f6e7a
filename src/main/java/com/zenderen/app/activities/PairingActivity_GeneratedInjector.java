/*
 * Declares the single method through which a PairingActivity receives its dependencies.
 */
package com.zenderen.app.activities;

public interface PairingActivity_GeneratedInjector {
  void injectPairingActivity(PairingActivity pairingActivity);
}
