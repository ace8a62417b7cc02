/*
 * Supplies CategoryViewModel objects through Dagger's Factory interface: get() asks the held
 * provider for a repository and hands it to newInstance, which calls the constructor.
 */
package com.quabetix.designwizards.ui.main.category;

import com.quabetix.designwizards.data.sources.DesignWizardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() call creates a separate CategoryViewModel instance.
 */
public final class CategoryViewModel_Factory implements Factory<CategoryViewModel> {
  private final Provider<DesignWizardsRepository> repositoryProvider;

  public CategoryViewModel_Factory(Provider<DesignWizardsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CategoryViewModel get() {
    // The provider is asked again on each call, so whether view models share one repository
    // depends on how that provider is bound.
    return newInstance(repositoryProvider.get());
  }

  public static CategoryViewModel_Factory create(
      Provider<DesignWizardsRepository> repositoryProvider) {
    return new CategoryViewModel_Factory(repositoryProvider);
  }

  public static CategoryViewModel newInstance(DesignWizardsRepository repository) {
    return new CategoryViewModel(repository);
  }
}
