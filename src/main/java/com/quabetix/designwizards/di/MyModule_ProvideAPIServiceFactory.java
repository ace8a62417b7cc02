/*
 * Hands out the APIService built by MyModule. get() calls the module method on every request
 * without caching, and the static helper throws a NullPointerException if the module returns null.
 */
package com.quabetix.designwizards.di;

import com.quabetix.designwizards.data.sources.remote.APIService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyModule_ProvideAPIServiceFactory implements Factory<APIService> {
  private final MyModule module;

  public MyModule_ProvideAPIServiceFactory(MyModule module) {
    this.module = module;
  }

  @Override
  public APIService get() {
    return provideAPIService(module);
  }

  public static MyModule_ProvideAPIServiceFactory create(MyModule module) {
    return new MyModule_ProvideAPIServiceFactory(module);
  }

  public static APIService provideAPIService(MyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAPIService());
  }
}
