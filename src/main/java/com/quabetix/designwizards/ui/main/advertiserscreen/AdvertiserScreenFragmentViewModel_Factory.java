/*
 * Builds AdvertiserScreenFragmentViewModel instances for Dagger's Factory contract. The factory
 * holds a provider of DesignWizardsRepository, and each get() call pulls a repository from it and
 * passes it to newInstance.
 */
package com.quabetix.designwizards.ui.main.advertiserscreen;

import com.quabetix.designwizards.data.sources.DesignWizardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvertiserScreenFragmentViewModel_Factory implements Factory<AdvertiserScreenFragmentViewModel> {
  private final Provider<DesignWizardsRepository> repositoryProvider;

  public AdvertiserScreenFragmentViewModel_Factory(
      Provider<DesignWizardsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AdvertiserScreenFragmentViewModel get() {
    // The repository is fetched on every call, so the provider's own scope decides whether
    // separate view models share one repository.
    return newInstance(repositoryProvider.get());
  }

  public static AdvertiserScreenFragmentViewModel_Factory create(
      Provider<DesignWizardsRepository> repositoryProvider) {
    return new AdvertiserScreenFragmentViewModel_Factory(repositoryProvider);
  }

  public static AdvertiserScreenFragmentViewModel newInstance(DesignWizardsRepository repository) {
    return new AdvertiserScreenFragmentViewModel(repository);
  }
}
