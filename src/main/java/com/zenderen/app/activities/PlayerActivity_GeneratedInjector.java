/*
 * Declares the single method through which a PlayerActivity receives its dependencies.
 */
package com.zenderen.app.activities;

public interface PlayerActivity_GeneratedInjector {
  void injectPlayerActivity(PlayerActivity playerActivity);
}
