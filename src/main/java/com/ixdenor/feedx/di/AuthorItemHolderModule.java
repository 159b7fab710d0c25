package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.main.holder.AuthorItemHolder;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeAuthorItemHolder(), under the name the
 * hand-laid FeedComponentImpl uses. FeedViewModelModule joins the subcomponent's modules when it
 * comes into the build.
 */
@Module(subcomponents = AuthorItemHolderModule.AuthorItemHolderSubcomponent.class)
public abstract class AuthorItemHolderModule {
  private AuthorItemHolderModule() {}

  @Binds
  @IntoMap
  @ClassKey(AuthorItemHolder.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AuthorItemHolderSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface AuthorItemHolderSubcomponent extends AndroidInjector<AuthorItemHolder> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AuthorItemHolder> {}
  }
}
