/*
 * Supplies RemoteApi by taking a Retrofit from its provider on each get and passing it to the
 * module's provideRemoteApi. The static provideRemoteApi can also be called directly with a
 * Retrofit already in hand.
 */
package com.zenderen.app.di;

import com.zenderen.app.remote.RemoteApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRemoteApiFactory implements Factory<RemoteApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideRemoteApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteApi get() {
    return provideRemoteApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideRemoteApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideRemoteApiFactory(retrofitProvider);
  }

  public static RemoteApi provideRemoteApi(Retrofit retrofit) {
    // A null from the module method fails here with an exception instead of being returned to the
    // caller.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRemoteApi(retrofit));
  }
}
