/*
 * Declares the Dagger component tree for the app: a singleton root component and nested
 * subcomponents for the activity-retained, activity, view-model, service, view, fragment and
 * view-with-fragment lifetimes. Each builder module binds one subcomponent's Builder to the
 * matching Hilt builder interface, and a child is reachable only from the component that lists
 * that module. So the root holds the retained and service builders, the retained component holds
 * the activity and view-model builders, the activity component holds the fragment and view
 * builders, and the fragment component holds the view-with-fragment builder. Each component
 * implements the injector and entry-point interfaces through which Hilt's component managers fetch
 * builders and inject the listed classes. A binding scoped to a component lives exactly as long as
 * that component instance.
 */
package com.zenderen.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.zenderen.app.activities.DeviceInfoActivity_GeneratedInjector;
import com.zenderen.app.activities.InstallUrlActivity_GeneratedInjector;
import com.zenderen.app.activities.MainActivity_GeneratedInjector;
import com.zenderen.app.activities.PairingActivity_GeneratedInjector;
import com.zenderen.app.activities.PinActivity_GeneratedInjector;
import com.zenderen.app.activities.PlayerActivity_GeneratedInjector;
import com.zenderen.app.activities.SettingsActivity_GeneratedInjector;
import com.zenderen.app.boot.BootReceiver_GeneratedInjector;
import com.zenderen.app.boot.CmsDeviceAdminReceiver_GeneratedInjector;
import com.zenderen.app.di.AppModule;
import com.zenderen.app.di.NetworkModule;
import com.zenderen.app.logs.LogUploadWorker_HiltModule;
import com.zenderen.app.services.WatchdogService_GeneratedInjector;
import com.zenderen.app.updates.UpdateCheckWorker_HiltModule;
import com.zenderen.app.updates.UpdateInstallReceiver_GeneratedInjector;
import com.zenderen.app.viewmodel.InstallUrlViewModel_HiltModules;
import com.zenderen.app.viewmodel.MainViewModel_HiltModules;
import com.zenderen.app.viewmodel.PairingViewModel_HiltModules;
import com.zenderen.app.viewmodel.PinViewModel_HiltModules;
import com.zenderen.app.viewmodel.SettingsViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Container for the Dagger component and subcomponents of the application.
 */
public final class ZendeRenApp_HiltComponents {
  /**
   * Private so the outer class cannot be instantiated; it only groups the nested component and
   * module types.
   */
  private ZendeRenApp_HiltComponents() {}

  /**
   * Root component; injects the application and the broadcast receivers.
   */
  @Singleton
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          LogUploadWorker_HiltModule.class,
          NetworkModule.class,
          UpdateCheckWorker_HiltModule.class
      }
  )
  public abstract static class SingletonC implements
      ZendeRenApp_GeneratedInjector,
      BootReceiver_GeneratedInjector,
      CmsDeviceAdminReceiver_GeneratedInjector,
      UpdateInstallReceiver_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /** Binds the builder for {@link ActivityC}. */
  @dagger.Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    /**
     * Listed only on ActivityRetainedC, so every ActivityC is built as a child of the retained
     * component and can see its bindings as well as the singleton ones.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder impl);
  }

  /** Binds the builder for {@link ActivityRetainedC}. */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    /**
     * Listed on SingletonC, which also implements the retained-builder entry point; that entry
     * point is how the retained component manager reaches this builder from the application
     * component.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder impl);
  }

  /** Binds the builder for {@link ServiceC}. */
  @dagger.Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    /**
     * Listed on SingletonC, so a ServiceC hangs directly under the root: services see singleton
     * bindings but nothing from the activity side of the tree.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder impl);
  }

  /** Binds the builder for {@link FragmentC}. */
  @dagger.Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    /**
     * Listed on ActivityC, which implements the fragment-builder entry point, so each fragment
     * component is created from its host activity's component.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder impl);
  }

  /** Binds the builder for {@link ViewC}. */
  @dagger.Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    /**
     * Listed on ActivityC, so a plain view component is a child of the activity component and sees
     * activity, retained and singleton bindings.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder impl);
  }

  /** Binds the builder for {@link ViewWithFragmentC}. */
  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    /**
     * Listed only on FragmentC, so a view-with-fragment component is always parented by a fragment
     * component and also sees fragment-scoped bindings.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder impl);
  }

  /** Binds the builder for {@link ViewModelC}. */
  @dagger.Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    /**
     * Listed on ActivityRetainedC rather than ActivityC, so view-model components are siblings of
     * activity components and cannot see activity-scoped bindings.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder impl);
  }

  /**
   * Activity subcomponent; injects the seven activities and builds the
   * fragment and view subcomponents.
   */
  @ActivityScoped
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements
      DeviceInfoActivity_GeneratedInjector,
      InstallUrlActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      PairingActivity_GeneratedInjector,
      PinActivity_GeneratedInjector,
      PlayerActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Builder the activity component manager uses, reached through the entry point that
    // ActivityRetainedC implements. The seven activity injector interfaces that ActivityC
    // implements are what let those activities have their members filled from this component.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder { }
  }

  /**
   * Activity-retained subcomponent; carries the view-model key modules and
   * builds the activity and view-model subcomponents.
   */
  @ActivityRetainedScoped
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          InstallUrlViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          PairingViewModel_HiltModules.KeyModule.class,
          PinViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements
      ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Builder for the retained component, which holds the KeyModule of each of the five view
    // models while the matching BindsModule sits in ViewModelC; a view model needs both halves
    // listed, one on each component, to be created through the Hilt factory. The saved-state and
    // lifecycle modules here make those bindings available to the view-model children below.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder { }
  }

  /**
   * View-model subcomponent with the five per-viewmodel binding modules.
   */
  @ViewModelScoped
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InstallUrlViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          PairingViewModel_HiltModules.BindsModule.class,
          PinViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements
      ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Builder for the per-view-model component; ViewModelC implements the factories entry point
    // that HiltViewModelFactory reads to get the view-model factories from the five BindsModules
    // plus its own view-model module.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder { }
  }

  /** Service subcomponent. */
  @ServiceScoped
  @Subcomponent
  public abstract static class ServiceC implements
      WatchdogService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceC installs no modules of its own, so every binding it injects into WatchdogService
     * comes from SingletonC or is service-scoped through constructor injection.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder { }
  }

  /** View subcomponent. */
  @ViewScoped
  @Subcomponent
  public abstract static class ViewC implements
      ViewComponent,
      GeneratedComponent {
    /**
     * ViewC installs no modules and lists no view injectors, so it only carries the view scope and
     * inherits all bindings from the activity component above it.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder { }
  }

  /** Fragment subcomponent. */
  @FragmentScoped
  @Subcomponent(modules = {ViewWithFragmentCBuilderModule.class})
  public abstract static class FragmentC implements
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // FragmentC implements the fragment view-model factory entry point and the view-with-fragment
    // builder entry point, but lists no fragment injectors, so it serves as a parent and factory
    // source rather than injecting any fragment here.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder { }
  }

  /** View-with-fragment subcomponent. */
  @ViewScoped
  @Subcomponent
  public abstract static class ViewWithFragmentC implements
      ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Shares the view scope with ViewC; a view-scoped binding is cached separately in each
     * instance of whichever of the two components is built.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder { }
  }
}
