/*
 * Wires FeedUserEditDescriptionActivity into dagger.android injection. A Builder bound under the
 * activity's class key creates one subcomponent for each injected instance. That subcomponent
 * provides FeedApiModule's bindings to the activity's @Inject members, so those bindings exist
 * only inside it.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.information.ui.FeedUserEditDescriptionActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedUserEditDescriptionActivity(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects FeedUserEditDescriptionActivity.
 */
@Module(subcomponents = FeedUserEditDescriptionActivityModule.FeedUserEditDescriptionActivitySubcomponent.class)
public abstract class FeedUserEditDescriptionActivityModule {
  private FeedUserEditDescriptionActivityModule() {}

  /**
   * Adds this Builder to the map of AndroidInjector factories; binding the same class key twice
   * fails the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(FeedUserEditDescriptionActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedUserEditDescriptionActivitySubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedUserEditDescriptionActivitySubcomponent extends AndroidInjector<FeedUserEditDescriptionActivity> {
    /**
     * AndroidInjector.Builder serves as the factory: create seeds the activity and then builds the
     * subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedUserEditDescriptionActivity> {}
  }
}
