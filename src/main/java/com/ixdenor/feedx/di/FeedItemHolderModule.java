package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.main.holder.FeedItemHolder;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedItemHolder(), under the name the
 * hand-laid FeedComponentImpl uses. FeedViewModelModule joins the subcomponent's modules when it
 * comes into the build.
 */
@Module(subcomponents = FeedItemHolderModule.FeedItemHolderSubcomponent.class)
public abstract class FeedItemHolderModule {
  private FeedItemHolderModule() {}

  @Binds
  @IntoMap
  @ClassKey(FeedItemHolder.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedItemHolderSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedItemHolderSubcomponent extends AndroidInjector<FeedItemHolder> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedItemHolder> {}
  }
}
