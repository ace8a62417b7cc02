/*
 * Supplies a CoroutineScope from MyModule.provideCoroutineScopeIO. Each get() calls the module
 * again, and the result passes through checkNotNullFromProvides, which throws if the module
 * returns null.
 */
package com.quabetix.designwizards.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class MyModule_ProvideCoroutineScopeIOFactory implements Factory<CoroutineScope> {
  private final MyModule module;

  public MyModule_ProvideCoroutineScopeIOFactory(MyModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutineScopeIO(module);
  }

  public static MyModule_ProvideCoroutineScopeIOFactory create(MyModule module) {
    return new MyModule_ProvideCoroutineScopeIOFactory(module);
  }

  public static CoroutineScope provideCoroutineScopeIO(MyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutineScopeIO());
  }
}
