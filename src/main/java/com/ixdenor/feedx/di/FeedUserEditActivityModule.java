/*
 * Wires FeedUserEditActivity into dagger.android injection. A Builder bound under the activity's
 * class key creates one subcomponent for each injected instance, and that subcomponent provides
 * FeedApiModule's bindings to the activity's @Inject members.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.information.ui.FeedUserEditActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedUserEditActivity(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects FeedUserEditActivity.
 */
@Module(subcomponents = FeedUserEditActivityModule.FeedUserEditActivitySubcomponent.class)
public abstract class FeedUserEditActivityModule {
  private FeedUserEditActivityModule() {}

  /**
   * Adds this Builder to the map of AndroidInjector factories; binding the same class key twice
   * fails the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(FeedUserEditActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedUserEditActivitySubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedUserEditActivitySubcomponent extends AndroidInjector<FeedUserEditActivity> {
    /**
     * AndroidInjector.Builder serves as the factory: create seeds the activity and then builds the
     * subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedUserEditActivity> {}
  }
}
