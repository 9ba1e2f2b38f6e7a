/*
 * Hilt bindings, each created once for the app's lifetime, for the Room database, its two DAOs and
 * an app-wide coroutine scope.
 */
package com.zenderen.app.di

import android.content.Context
import androidx.room.Room
import com.zenderen.app.storage.AppDatabase
import com.zenderen.app.storage.CrashDao
import com.zenderen.app.storage.LogDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "cms_launcher.db")
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    @Singleton
    fun provideLogDao(db: AppDatabase): LogDao = db.logDao()

    @Provides
    @Singleton
    fun provideCrashDao(db: AppDatabase): CrashDao = db.crashDao()

    @Provides
    @Singleton
    @ApplicationScope
    fun provideApplicationScope(): CoroutineScope = CoroutineScope(SupervisorJob())
}
