/*
 * Assembles the app's object graph. A single MyModule feeds providers for SharedPreferences, the
 * two API services, the local and remote data sources, the repository and seven view models.
 * Activities and fragments receive a ViewModelFactory keyed by view-model class. Providers are
 * linked once in initialize, in dependency order, and are then shared as fields; none of them
 * caches, so each get() rebuilds its whole dependency chain. Callers obtain the component through
 * builder() or create() and then call inject on a BaseActivity or BaseFragment.
 */
package com.quabetix.designwizards.di;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.quabetix.designwizards.base.BaseActivity;
import com.quabetix.designwizards.base.BaseActivity_MembersInjector;
import com.quabetix.designwizards.base.BaseFragment;
import com.quabetix.designwizards.base.BaseFragment_MembersInjector;
import com.quabetix.designwizards.data.sources.DesignWizardsRepository;
import com.quabetix.designwizards.data.sources.DesignWizardsRepository_Factory;
import com.quabetix.designwizards.data.sources.local.LocalDataSource;
import com.quabetix.designwizards.data.sources.local.LocalDataSource_Factory;
import com.quabetix.designwizards.data.sources.remote.APIService;
import com.quabetix.designwizards.data.sources.remote.APIServiceDynamic;
import com.quabetix.designwizards.data.sources.remote.RemoteDataSource;
import com.quabetix.designwizards.data.sources.remote.RemoteDataSource_Factory;
import com.quabetix.designwizards.ui.main.advertiserscreen.AdvertiserScreenFragmentViewModel;
import com.quabetix.designwizards.ui.main.advertiserscreen.AdvertiserScreenFragmentViewModel_Factory;
import com.quabetix.designwizards.ui.main.advertizers.AdvertisersViewModel;
import com.quabetix.designwizards.ui.main.advertizers.AdvertisersViewModel_Factory;
import com.quabetix.designwizards.ui.main.category.CategoryViewModel;
import com.quabetix.designwizards.ui.main.category.CategoryViewModel_Factory;
import com.quabetix.designwizards.ui.main.location.LocationViewModel;
import com.quabetix.designwizards.ui.main.location.LocationViewModel_Factory;
import com.quabetix.designwizards.ui.main.people.PeopleViewModel;
import com.quabetix.designwizards.ui.main.people.PeopleViewModel_Factory;
import com.quabetix.designwizards.ui.main.search.SearchViewModel;
import com.quabetix.designwizards.ui.main.search.SearchViewModel_Factory;
import com.quabetix.designwizards.ui.splash.SplashViewModel;
import com.quabetix.designwizards.ui.splash.SplashViewModel_Factory;

import dagger.internal.MapBuilder;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMyComponent {
  private DaggerMyComponent() {
  }

  // The builder takes no module, because build() always creates its own MyModule.
  public static MyComponent.Builder builder() {
    return new Builder();
  }

  // Each call makes a separate component with its own MyModule and provider graph.
  public static MyComponent create() {
    return new Builder().build();
  }

  private static final class Builder implements MyComponent.Builder {
    @Override
    public MyComponent build() {
      return new MyComponentImpl(new MyModule());
    }
  }

  // Holds the provider graph. The fields start null and are filled by initialize, which the
  // constructor runs before returning, so inject can rely on them.
  private static final class MyComponentImpl implements MyComponent {
    private final MyComponentImpl myComponentImpl = this;

    private Provider<DesignWizardsRepository> designWizardsRepositoryProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<LocationViewModel> locationViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<AdvertisersViewModel> advertisersViewModelProvider;

    private Provider<AdvertiserScreenFragmentViewModel> advertiserScreenFragmentViewModelProvider;

    private Provider<CategoryViewModel> categoryViewModelProvider;

    private Provider<PeopleViewModel> peopleViewModelProvider;

    private Provider<LocalDataSource> localDataSourceProvider;

    private Provider<APIService> provideAPIServiceProvider;

    private Provider<APIServiceDynamic> provideAPIServiceDynamicProvider;

    private Provider<RemoteDataSource> remoteDataSourceProvider;

    private Provider<SharedPreferences> provideSharePreferencesProvider;

    private MyComponentImpl(MyModule myModuleParam) {

      initialize(myModuleParam);

    }

    /**
     * Builds a map sized for seven entries, one per view-model class. Each provider is cast to the
     * raw Provider type so that the typed providers fit Provider<ViewModel>. A new map is built on
     * every call.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(7).put(SearchViewModel.class, (Provider) searchViewModelProvider).put(LocationViewModel.class, (Provider) locationViewModelProvider).put(SplashViewModel.class, (Provider) splashViewModelProvider).put(AdvertisersViewModel.class, (Provider) advertisersViewModelProvider).put(AdvertiserScreenFragmentViewModel.class, (Provider) advertiserScreenFragmentViewModelProvider).put(CategoryViewModel.class, (Provider) categoryViewModelProvider).put(PeopleViewModel.class, (Provider) peopleViewModelProvider).build();
    }

    /**
     * Called once per inject, so each injected activity or fragment gets its own factory and map,
     * while the providers inside are the shared fields.
     */
    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Order matters here. Each create call stores the provider references it receives, so a field
     * must be assigned before it is passed on. Passing a field that is still null would store
     * null, and the failure would appear only later, when get() is called.
     */
    private void initialize(final MyModule myModuleParam) {
      // The inner assignment sets the SharedPreferences provider as a side effect and passes the
      // same value straight into LocalDataSource_Factory.
      this.localDataSourceProvider = LocalDataSource_Factory.create(this.provideSharePreferencesProvider = MyModule_ProvideSharePreferencesFactory.create(myModuleParam));
      this.provideAPIServiceProvider = MyModule_ProvideAPIServiceFactory.create(myModuleParam);
      // The dynamic API service depends on LocalDataSource, so this line must follow the one
      // above.
      this.provideAPIServiceDynamicProvider = MyModule_ProvideAPIServiceDynamicFactory.create(myModuleParam, localDataSourceProvider);
      this.remoteDataSourceProvider = RemoteDataSource_Factory.create(provideAPIServiceProvider, provideAPIServiceDynamicProvider);
      // Worked chain: one repository get() calls localDataSourceProvider.get() directly and again
      // inside the dynamic API service, which yields two separate LocalDataSource objects.
      this.designWizardsRepositoryProvider = DesignWizardsRepository_Factory.create(localDataSourceProvider, remoteDataSourceProvider);
      // All seven view-model providers share this one repository provider, so they must be created
      // after it.
      this.searchViewModelProvider = SearchViewModel_Factory.create(designWizardsRepositoryProvider);
      this.locationViewModelProvider = LocationViewModel_Factory.create(designWizardsRepositoryProvider);
      this.splashViewModelProvider = SplashViewModel_Factory.create(designWizardsRepositoryProvider);
      this.advertisersViewModelProvider = AdvertisersViewModel_Factory.create(designWizardsRepositoryProvider);
      this.advertiserScreenFragmentViewModelProvider = AdvertiserScreenFragmentViewModel_Factory.create(designWizardsRepositoryProvider);
      this.categoryViewModelProvider = CategoryViewModel_Factory.create(designWizardsRepositoryProvider);
      this.peopleViewModelProvider = PeopleViewModel_Factory.create(designWizardsRepositoryProvider);
    }

    @Override
    public void inject(BaseFragment baseFragment) {
      injectBaseFragment(baseFragment);
    }

    @Override
    public void inject(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    private BaseFragment injectBaseFragment(BaseFragment instance) {
      BaseFragment_MembersInjector.injectModelFactory(instance, viewModelFactory());
      return instance;
    }

    private BaseActivity injectBaseActivity(BaseActivity instance) {
      BaseActivity_MembersInjector.injectModelFactory(instance, viewModelFactory());
      return instance;
    }
  }
}
