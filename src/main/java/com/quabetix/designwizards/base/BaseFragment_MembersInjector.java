/*
 * Dagger members injector that sets a BaseFragment's modelFactory. injectMembers takes a factory
 * from the provider each time it runs and passes it to the static setter, which assigns the field.
 */
package com.quabetix.designwizards.base;

import com.quabetix.designwizards.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The component calls injectModelFactory directly with a factory it builds for each injection.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<ViewModelFactory> modelFactoryProvider;

  public BaseFragment_MembersInjector(Provider<ViewModelFactory> modelFactoryProvider) {
    this.modelFactoryProvider = modelFactoryProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<ViewModelFactory> modelFactoryProvider) {
    return new BaseFragment_MembersInjector(modelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectModelFactory(instance, modelFactoryProvider.get());
  }

  public static void injectModelFactory(BaseFragment instance, ViewModelFactory modelFactory) {
    // modelFactory is a lateinit Kotlin property, so its backing field is public and Java can
    // write it directly.
    instance.modelFactory = modelFactory;
  }
}
