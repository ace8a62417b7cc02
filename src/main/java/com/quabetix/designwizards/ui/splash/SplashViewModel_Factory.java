/*
 * Hands out SplashViewModel objects for Dagger. create() wraps a repository provider in a factory,
 * and each later get() resolves the provider and constructs the view model through newInstance.
 */
package com.quabetix.designwizards.ui.splash;

import com.quabetix.designwizards.data.sources.DesignWizardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<DesignWizardsRepository> designWizardsRepositoryProvider;

  public SplashViewModel_Factory(
      Provider<DesignWizardsRepository> designWizardsRepositoryProvider) {
    this.designWizardsRepositoryProvider = designWizardsRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Calling get() twice builds two separate SplashViewModel objects, since nothing here stores
    // the result.
    return newInstance(designWizardsRepositoryProvider.get());
  }

  public static SplashViewModel_Factory create(
      Provider<DesignWizardsRepository> designWizardsRepositoryProvider) {
    return new SplashViewModel_Factory(designWizardsRepositoryProvider);
  }

  public static SplashViewModel newInstance(DesignWizardsRepository designWizardsRepository) {
    return new SplashViewModel(designWizardsRepository);
  }
}
