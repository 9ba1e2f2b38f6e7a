package com.zenderen.app.activities;

/**
 * Single hook for filling the injected fields of an existing SettingsActivity.
 */
public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
