/*
 * Lets dagger.android inject FeedAvatarActivity: the subcomponent's Builder goes into the
 * multibound map of AndroidInjector factories under the FeedAvatarActivity class key, and the
 * injector it builds adds FeedApiModule's bindings to those of the parent component.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.information.ui.FeedAvatarActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedAvatarActivity(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects FeedAvatarActivity.
 */
@Module(subcomponents = FeedAvatarActivityModule.FeedAvatarActivitySubcomponent.class)
public abstract class FeedAvatarActivityModule {
  private FeedAvatarActivityModule() {}

  /**
   * A duplicate class key in that map fails the Dagger build, so this stays the one entry for
   * FeedAvatarActivity.
   */
  @Binds
  @IntoMap
  @ClassKey(FeedAvatarActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedAvatarActivitySubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedAvatarActivitySubcomponent extends AndroidInjector<FeedAvatarActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedAvatarActivity> {}
  }
}
