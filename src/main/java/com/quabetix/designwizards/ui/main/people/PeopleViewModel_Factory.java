/*
 * Produces PeopleViewModel instances through Dagger's Factory interface by pairing a held
 * repository provider with the static newInstance wrapper that get() delegates to.
 */
package com.quabetix.designwizards.ui.main.people;

import com.quabetix.designwizards.data.sources.DesignWizardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PeopleViewModel_Factory implements Factory<PeopleViewModel> {
  private final Provider<DesignWizardsRepository> repositoryProvider;

  public PeopleViewModel_Factory(Provider<DesignWizardsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PeopleViewModel get() {
    // Each call yields a new PeopleViewModel, and any caching belongs to the caller or the
    // injection scope rather than to this factory.
    return newInstance(repositoryProvider.get());
  }

  public static PeopleViewModel_Factory create(
      Provider<DesignWizardsRepository> repositoryProvider) {
    return new PeopleViewModel_Factory(repositoryProvider);
  }

  public static PeopleViewModel newInstance(DesignWizardsRepository repository) {
    return new PeopleViewModel(repository);
  }
}
