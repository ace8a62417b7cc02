/*
 * Supplies AdvertisersViewModel objects through Dagger's Factory interface, resolving the
 * repository dependency from a stored provider only when get() is called.
 */
package com.quabetix.designwizards.ui.main.advertizers;

import com.quabetix.designwizards.data.sources.DesignWizardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvertisersViewModel_Factory implements Factory<AdvertisersViewModel> {
  private final Provider<DesignWizardsRepository> repositoryProvider;

  public AdvertisersViewModel_Factory(Provider<DesignWizardsRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AdvertisersViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * This only stores the provider, and no repository is requested until get() runs.
   */
  public static AdvertisersViewModel_Factory create(
      Provider<DesignWizardsRepository> repositoryProvider) {
    return new AdvertisersViewModel_Factory(repositoryProvider);
  }

  /**
   * Takes an already-built repository, so callers can skip the provider entirely.
   */
  public static AdvertisersViewModel newInstance(DesignWizardsRepository repository) {
    return new AdvertisersViewModel(repository);
  }
}
