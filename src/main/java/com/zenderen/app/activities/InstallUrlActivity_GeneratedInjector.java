/*
 * Declares the single method through which an InstallUrlActivity receives its dependencies.
 */
package com.zenderen.app.activities;

public interface InstallUrlActivity_GeneratedInjector {
  void injectInstallUrlActivity(InstallUrlActivity installUrlActivity);
}
