/*
 * Builds BaseViewModel objects from a repository that a Provider supplies. get() asks the provider
 * for a repository on every call and passes it to newInstance, which only runs the constructor, so
 * nothing is cached. The static create and newInstance let callers wire the factory or build a
 * view model directly.
 */
package com.quabetix.designwizards.base;

import com.quabetix.designwizards.data.sources.DesignWizardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseViewModel_Factory implements Factory<BaseViewModel> {
  private final Provider<DesignWizardsRepository> repositoryProvider;

  public BaseViewModel_Factory(Provider<DesignWizardsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BaseViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static BaseViewModel_Factory create(
      Provider<DesignWizardsRepository> repositoryProvider) {
    return new BaseViewModel_Factory(repositoryProvider);
  }

  public static BaseViewModel newInstance(DesignWizardsRepository repository) {
    return new BaseViewModel(repository);
  }
}
