package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.main.ui.AuthorPageListFragment;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeAuthorPageListFragment(), under the name the
 * hand-laid FeedComponentImpl uses. FeedViewModelModule joins the subcomponent's modules when it
 * comes into the build.
 */
@Module(subcomponents = AuthorPageListFragmentModule.AuthorPageListFragmentSubcomponent.class)
public abstract class AuthorPageListFragmentModule {
  private AuthorPageListFragmentModule() {}

  @Binds
  @IntoMap
  @ClassKey(AuthorPageListFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AuthorPageListFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface AuthorPageListFragmentSubcomponent extends AndroidInjector<AuthorPageListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AuthorPageListFragment> {}
  }
}
