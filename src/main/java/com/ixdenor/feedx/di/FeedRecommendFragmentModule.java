/*
 * Wires FeedRecommendFragment into dagger.android injection. A Builder bound under the fragment's
 * class key creates one subcomponent for each injected instance, and that subcomponent provides
 * FeedApiModule's bindings to the fragment's @Inject members.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.recommend.FeedRecommendFragment;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedRecommendFragment(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects FeedRecommendFragment.
 */
@Module(subcomponents = FeedRecommendFragmentModule.FeedRecommendFragmentSubcomponent.class)
public abstract class FeedRecommendFragmentModule {
  private FeedRecommendFragmentModule() {}

  /**
   * Adds this Builder to the map of AndroidInjector factories; binding the same class key twice
   * fails the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(FeedRecommendFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedRecommendFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedRecommendFragmentSubcomponent extends AndroidInjector<FeedRecommendFragment> {
    /**
     * AndroidInjector.Builder serves as the factory: create seeds the fragment and then builds the
     * subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedRecommendFragment> {}
  }
}
