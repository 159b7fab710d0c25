package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.main.ui.FeedPageListFragment;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedPageListFragment(), under the name the
 * hand-laid FeedComponentImpl uses. FeedViewModelModule joins the subcomponent's modules when it
 * comes into the build.
 */
@Module(subcomponents = FeedPageListFragmentModule.FeedPageListFragmentSubcomponent.class)
public abstract class FeedPageListFragmentModule {
  private FeedPageListFragmentModule() {}

  @Binds
  @IntoMap
  @ClassKey(FeedPageListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedPageListFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedPageListFragmentSubcomponent extends AndroidInjector<FeedPageListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedPageListFragment> {}
  }
}
