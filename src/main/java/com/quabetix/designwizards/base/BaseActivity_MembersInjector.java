/*
 * Dagger members injector that fills a BaseActivity's modelFactory field. The instance form asks
 * its provider for a factory on each injectMembers call and hands it to the static setter, which
 * writes the field directly.
 */
package com.quabetix.designwizards.base;

import com.quabetix.designwizards.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The component calls injectModelFactory directly with a factory it builds for each injection.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<ViewModelFactory> modelFactoryProvider;

  public BaseActivity_MembersInjector(Provider<ViewModelFactory> modelFactoryProvider) {
    this.modelFactoryProvider = modelFactoryProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<ViewModelFactory> modelFactoryProvider) {
    return new BaseActivity_MembersInjector(modelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectModelFactory(instance, modelFactoryProvider.get());
  }

  public static void injectModelFactory(BaseActivity instance, ViewModelFactory modelFactory) {
    // A plain field write, possible because this class shares BaseActivity's package and the field
    // is package-private.
    instance.modelFactory = modelFactory;
  }
}
