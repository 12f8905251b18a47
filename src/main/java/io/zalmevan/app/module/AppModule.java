/*
 * Dagger module that supplies the application object and an AppPreferences built from it, both
 * under @Singleton scope.
 */
package io.zalmevan.app.module;

import android.app.Application;

import dagger.Provides;

import io.zalmevan.app.LooopApplication;
import io.zalmevan.app.infrastructure.AppPreferences;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    /**
     * Set once in the constructor; both providers use this same instance.
     */
    private final LooopApplication mApplication;

    public AppModule(LooopApplication application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    public Application providesApplication() {
        return mApplication;
    }

    @Provides @Singleton
    public AppPreferences providesAppPreferences() {
        return new AppPreferences(mApplication);
    }
}
