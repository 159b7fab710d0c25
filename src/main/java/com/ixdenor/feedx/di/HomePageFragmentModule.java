package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.homepage.HomePageFragment;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeHomePageFragment(), under the name the
 * hand-laid FeedComponentImpl uses. FeedViewModelModule joins the subcomponent's modules when it
 * comes into the build.
 */
@Module(subcomponents = HomePageFragmentModule.HomePageFragmentSubcomponent.class)
public abstract class HomePageFragmentModule {
  private HomePageFragmentModule() {}

  @Binds
  @IntoMap
  @ClassKey(HomePageFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      HomePageFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface HomePageFragmentSubcomponent extends AndroidInjector<HomePageFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HomePageFragment> {}
  }
}
