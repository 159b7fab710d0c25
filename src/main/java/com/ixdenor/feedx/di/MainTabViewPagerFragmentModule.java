package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.main.ui.MainTabViewPagerFragment;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeMainTabViewPagerFragment(), under the name the
 * hand-laid FeedComponentImpl uses. FeedViewModelModule joins the subcomponent's modules when it
 * comes into the build.
 */
@Module(subcomponents = MainTabViewPagerFragmentModule.MainTabViewPagerFragmentSubcomponent.class)
public abstract class MainTabViewPagerFragmentModule {
  private MainTabViewPagerFragmentModule() {}

  @Binds
  @IntoMap
  @ClassKey(MainTabViewPagerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainTabViewPagerFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface MainTabViewPagerFragmentSubcomponent extends AndroidInjector<MainTabViewPagerFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainTabViewPagerFragment> {}
  }
}
