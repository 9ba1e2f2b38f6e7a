/*
 * Qualifier that tags the app-wide CoroutineScope binding for injection.
 */
package com.zenderen.app.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
