/*
 * Supplies PlayerCommandBus by passing it the CoroutineScope its provider returns on each get. A
 * new bus is built per call, so any single shared bus must come from scoping outside this class.
 */
package com.zenderen.app.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerCommandBus_Factory implements Factory<PlayerCommandBus> {
  private final Provider<CoroutineScope> scopeProvider;

  public PlayerCommandBus_Factory(Provider<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PlayerCommandBus get() {
    return newInstance(scopeProvider.get());
  }

  public static PlayerCommandBus_Factory create(Provider<CoroutineScope> scopeProvider) {
    return new PlayerCommandBus_Factory(scopeProvider);
  }

  public static PlayerCommandBus newInstance(CoroutineScope scope) {
    return new PlayerCommandBus(scope);
  }
}
