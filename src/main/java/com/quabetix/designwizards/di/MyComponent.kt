/*
 * Dagger component, built with no arguments, that injects the view-model factory into base
 * fragments and activities from MyModule's providers.
 */
package com.quabetix.designwizards.di

import com.quabetix.designwizards.base.BaseActivity
import com.quabetix.designwizards.base.BaseFragment
import dagger.Component

@Component(modules = [MyModule::class])
interface MyComponent {

    @Component.Builder
    interface Builder {
        fun build(): MyComponent
    }

    fun inject(baseFragment: BaseFragment)

    fun inject(baseActivity: BaseActivity)
}
