/*
 * Supplies UrlValidator built around the OkHttpClient its provider returns. The client is
 * requested again on each get, so a validator uses whatever client instance the provider hands
 * out.
 */
package com.zenderen.app.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UrlValidator_Factory implements Factory<UrlValidator> {
  private final Provider<OkHttpClient> sharedClientProvider;

  public UrlValidator_Factory(Provider<OkHttpClient> sharedClientProvider) {
    this.sharedClientProvider = sharedClientProvider;
  }

  @Override
  public UrlValidator get() {
    return newInstance(sharedClientProvider.get());
  }

  public static UrlValidator_Factory create(Provider<OkHttpClient> sharedClientProvider) {
    return new UrlValidator_Factory(sharedClientProvider);
  }

  /**
   * This is the static path for callers that already hold a client.
   */
  public static UrlValidator newInstance(OkHttpClient sharedClient) {
    return new UrlValidator(sharedClient);
  }
}
