/*
 * Obtains APIServiceDynamic from MyModule and feeds it a LocalDataSource from the stored provider.
 * get() resolves that provider first and then calls the module method through the static helper.
 * Callers that already hold both objects can use the helper directly.
 */
package com.quabetix.designwizards.di;

import com.quabetix.designwizards.data.sources.local.LocalDataSource;
import com.quabetix.designwizards.data.sources.remote.APIServiceDynamic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyModule_ProvideAPIServiceDynamicFactory implements Factory<APIServiceDynamic> {
  private final MyModule module;

  private final Provider<LocalDataSource> localDataSourceProvider;

  public MyModule_ProvideAPIServiceDynamicFactory(MyModule module,
      Provider<LocalDataSource> localDataSourceProvider) {
    this.module = module;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public APIServiceDynamic get() {
    return provideAPIServiceDynamic(module, localDataSourceProvider.get());
  }

  public static MyModule_ProvideAPIServiceDynamicFactory create(MyModule module,
      Provider<LocalDataSource> localDataSourceProvider) {
    return new MyModule_ProvideAPIServiceDynamicFactory(module, localDataSourceProvider);
  }

  public static APIServiceDynamic provideAPIServiceDynamic(MyModule instance,
      LocalDataSource localDataSource) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null service is rejected here instead of reaching RemoteDataSource.
    return Preconditions.checkNotNullFromProvides(instance.provideAPIServiceDynamic(localDataSource));
  }
}
