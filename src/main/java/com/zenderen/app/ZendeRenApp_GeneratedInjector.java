package com.zenderen.app;

/**
 * Injects the members of {@link ZendeRenApp}; referenced by generated code.
 */
public interface ZendeRenApp_GeneratedInjector {
  /**
   * SingletonC extends this interface, so the root component fills the application's injected
   * fields.
   */
  void injectZendeRenApp(ZendeRenApp zendeRenApp);
}
