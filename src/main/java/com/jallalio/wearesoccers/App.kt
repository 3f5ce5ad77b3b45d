/*
 * Application class. It builds a shared Picasso on first use, starts the Facebook SDK and then
 * starts Koin with appModule. appModule wires AuthInterceptor into one OkHttpClient, that client
 * into a Retrofit ApiService with Gson conversion and a coroutine call adapter, and both into the
 * ApiRepository that the view models receive.
 */
package com.jallalio.wearesoccers

import android.app.Application
import app.api.ApiService
import app.api.AppRepository
import app.api.base.ApiRepository
import app.api.request.BlogPreferences
import app.network.auth.AuthInterceptor
import app.viewmodel.AuthViewModel
import app.viewmodel.CommentViewModel
import app.viewmodel.NewsFeedViewModel
import app.viewmodel.NotificationViewModel
import com.facebook.FacebookSdk
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.jallalio.wearesoccers.viewmodel.MainViewModel
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class App : Application() {

    val picasso: Picasso by lazy { Picasso.Builder(this).build() }

    override fun onCreate() {
        super.onCreate()
        // LoginButton needs the SDK before it inflates; the manifest keeps it from outside hosts.
        FacebookSdk.sdkInitialize(this)
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@App)
            modules(appModule)
        }
    }
}

/**
 * One ApiService serves as both api and socketApi; the base URL is the system property api.url.
 */
val appModule = module {
    single { AuthInterceptor(androidContext()) }
    // Every request goes through AuthInterceptor.
    single { OkHttpClient.Builder().addInterceptor(get<AuthInterceptor>()).build() }
    single {
        // The property is read when ApiService is first resolved, not when Koin starts, so a value
        // set after startup but before first use still applies.
        Retrofit.Builder().baseUrl(System.getProperty("api.url", "https://api.sample.example/")).client(get())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build().create(ApiService::class.java)
    }
    single<ApiRepository> { AppRepository(get(), get()) }
    viewModel { AuthViewModel(get()) }
    viewModel { MainViewModel(get()) }
    viewModel { NotificationViewModel(get()) }
    // This view model gets BlogPreferences straight from the Android context rather than from the
    // graph.
    viewModel { NewsFeedViewModel(get(), BlogPreferences.getInstance(androidContext())) }
    viewModel { CommentViewModel(get()) }
}
