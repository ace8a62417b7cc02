/*
 * Supplies SharedPreferences from MyModule and sits at the root of the component's graph.
 * LocalDataSource_Factory receives this factory, so every LocalDataSource request calls
 * provideSharePreferences again, and a null result makes it throw.
 */
package com.quabetix.designwizards.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MyModule_ProvideSharePreferencesFactory implements Factory<SharedPreferences> {
  private final MyModule module;

  public MyModule_ProvideSharePreferencesFactory(MyModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideSharePreferences(module);
  }

  public static MyModule_ProvideSharePreferencesFactory create(MyModule module) {
    return new MyModule_ProvideSharePreferencesFactory(module);
  }

  public static SharedPreferences provideSharePreferences(MyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharePreferences());
  }
}
