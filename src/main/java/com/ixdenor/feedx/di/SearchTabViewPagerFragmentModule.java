package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.search.SearchTabViewPagerFragment;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeSearchTabViewPagerFragment(), under the name the
 * hand-laid FeedComponentImpl uses. FeedViewModelModule joins the subcomponent's modules when it
 * comes into the build.
 */
@Module(subcomponents = SearchTabViewPagerFragmentModule.SearchTabViewPagerFragmentSubcomponent.class)
public abstract class SearchTabViewPagerFragmentModule {
  private SearchTabViewPagerFragmentModule() {}

  @Binds
  @IntoMap
  @ClassKey(SearchTabViewPagerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SearchTabViewPagerFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface SearchTabViewPagerFragmentSubcomponent extends AndroidInjector<SearchTabViewPagerFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SearchTabViewPagerFragment> {}
  }
}
