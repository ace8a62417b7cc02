/*
 * Dagger module that supplies preferences, two Retrofit services and an IO coroutine scope. None
 * of the providers is scoped, so every request builds a fresh instance, including a new Retrofit
 * each time.
 */
package com.quabetix.designwizards.di

import android.content.Context
import android.content.SharedPreferences
import com.quabetix.designwizards.BuildConfig
import com.quabetix.designwizards.MyApp
import com.quabetix.designwizards.common.appendUrlData
import com.quabetix.designwizards.data.sources.local.LocalDataSource
import com.quabetix.designwizards.data.sources.remote.APIService
import com.quabetix.designwizards.data.sources.remote.APIServiceDynamic
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class MyModule {

    @Provides
    fun provideSharePreferences(): SharedPreferences =
        MyApp.getInstance().getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE)

    /**
     * The base URL comes from the build config, and Moshi converts JSON bodies into the model
     * classes.
     */
    @Provides
    fun provideAPIService(): APIService = Retrofit.Builder()
        .baseUrl(BuildConfig.BASE_URL)
        .addConverterFactory(MoshiConverterFactory.create())
        .build()
        .create(APIService::class.java)

    /**
     * Built on the site of the location saved at the time of this call.
     */
    @Provides
    fun provideAPIServiceDynamic(localDataSource: LocalDataSource): APIServiceDynamic = Retrofit.Builder()
        .baseUrl(localDataSource.getSelectedLocation()?.site.toString().appendUrlData() + "/")
        .addConverterFactory(MoshiConverterFactory.create())
        .build()
        .create(APIServiceDynamic::class.java)

    /**
     * Each injection gets a new scope on the IO dispatcher with its own job.
     */
    @Provides
    fun provideCoroutineScopeIO(): CoroutineScope = CoroutineScope(Dispatchers.IO)
}
