/*
 * Declares the single method through which a MainActivity receives its dependencies.
 */
package com.zenderen.app.activities;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
