/*
 * Produces RemoteDataSource objects from two service dependencies, APIService and
 * APIServiceDynamic, each drawn from a Provider. Both providers are stored at construction and
 * queried on every get(), so each call returns a new RemoteDataSource.
 */
package com.quabetix.designwizards.data.sources.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteDataSource_Factory implements Factory<RemoteDataSource> {
  private final Provider<APIService> apiServiceProvider;

  private final Provider<APIServiceDynamic> apiServiceDynamicProvider;

  public RemoteDataSource_Factory(Provider<APIService> apiServiceProvider,
      Provider<APIServiceDynamic> apiServiceDynamicProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.apiServiceDynamicProvider = apiServiceDynamicProvider;
  }

  @Override
  public RemoteDataSource get() {
    // The arguments follow the constructor's order: APIService first, then APIServiceDynamic.
    // Because the two types differ, swapping them would not compile.
    return newInstance(apiServiceProvider.get(), apiServiceDynamicProvider.get());
  }

  public static RemoteDataSource_Factory create(Provider<APIService> apiServiceProvider,
      Provider<APIServiceDynamic> apiServiceDynamicProvider) {
    return new RemoteDataSource_Factory(apiServiceProvider, apiServiceDynamicProvider);
  }

  public static RemoteDataSource newInstance(APIService apiService,
      APIServiceDynamic apiServiceDynamic) {
    return new RemoteDataSource(apiService, apiServiceDynamic);
  }
}
