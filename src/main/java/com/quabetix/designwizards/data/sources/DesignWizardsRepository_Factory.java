/*
 * Creates DesignWizardsRepository objects by combining a LocalDataSource and a RemoteDataSource,
 * each taken from its own Provider. The providers are stored at construction. get() asks both of
 * them on every call and hands the results to newInstance, so each call returns a new repository
 * and nothing is cached.
 */
package com.quabetix.designwizards.data.sources;

import com.quabetix.designwizards.data.sources.local.LocalDataSource;
import com.quabetix.designwizards.data.sources.remote.RemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DesignWizardsRepository_Factory implements Factory<DesignWizardsRepository> {
  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  public DesignWizardsRepository_Factory(Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public DesignWizardsRepository get() {
    // The local source is fetched before the remote one. With the wiring in DaggerMyComponent, the
    // remote side also requests a LocalDataSource for its dynamic API service, so one get()
    // resolves the local provider twice.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static DesignWizardsRepository_Factory create(
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider) {
    return new DesignWizardsRepository_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }

  public static DesignWizardsRepository newInstance(LocalDataSource localDataSource,
      RemoteDataSource remoteDataSource) {
    return new DesignWizardsRepository(localDataSource, remoteDataSource);
  }
}
