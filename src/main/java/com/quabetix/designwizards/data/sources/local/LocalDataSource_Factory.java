/*
 * Wraps a SharedPreferences provider so that each get() builds a new LocalDataSource around
 * whatever SharedPreferences the provider returns at that moment.
 */
package com.quabetix.designwizards.data.sources.local;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalDataSource_Factory implements Factory<LocalDataSource> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public LocalDataSource_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public LocalDataSource get() {
    // The preferences are resolved on each get() and not at construction, so creating the factory
    // does not touch the provider.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static LocalDataSource_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new LocalDataSource_Factory(sharedPreferencesProvider);
  }

  public static LocalDataSource newInstance(SharedPreferences sharedPreferences) {
    return new LocalDataSource(sharedPreferences);
  }
}
