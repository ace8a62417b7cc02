/*
 * Supplies SearchViewModel objects through Dagger's Factory interface; create and the constructor
 * only store the repository provider, which is not read until get() runs.
 */
package com.quabetix.designwizards.ui.main.search;

import com.quabetix.designwizards.data.sources.DesignWizardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() call creates a separate SearchViewModel instance.
 */
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<DesignWizardsRepository> repositoryProvider;

  public SearchViewModel_Factory(Provider<DesignWizardsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static SearchViewModel_Factory create(
      Provider<DesignWizardsRepository> repositoryProvider) {
    return new SearchViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds a view model straight from a repository already in hand, with no provider involved;
   * get() also routes through here.
   */
  public static SearchViewModel newInstance(DesignWizardsRepository repository) {
    return new SearchViewModel(repository);
  }
}
