/*
 * Wires FollowTabViewPagerFragment into dagger.android injection. A Builder bound under the
 * fragment's class key creates one subcomponent for each injected instance, and that subcomponent
 * provides FeedApiModule's bindings to the fragment's @Inject members.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.follow.ui.FollowTabViewPagerFragment;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFollowTabViewPagerFragment(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects FollowTabViewPagerFragment.
 */
@Module(subcomponents = FollowTabViewPagerFragmentModule.FollowTabViewPagerFragmentSubcomponent.class)
public abstract class FollowTabViewPagerFragmentModule {
  private FollowTabViewPagerFragmentModule() {}

  /**
   * Adds this Builder to the map of AndroidInjector factories; binding the same class key twice
   * fails the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(FollowTabViewPagerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FollowTabViewPagerFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface FollowTabViewPagerFragmentSubcomponent extends AndroidInjector<FollowTabViewPagerFragment> {
    /**
     * AndroidInjector.Builder serves as the factory: create seeds the fragment and then builds the
     * subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FollowTabViewPagerFragment> {}
  }
}
