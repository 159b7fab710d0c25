/*
 * Lets dagger.android inject FeedAvatarCropActivity: the subcomponent's Builder is placed into the
 * multibound map of AndroidInjector factories under the FeedAvatarCropActivity class key, and the
 * injector built from it brings FeedApiModule's bindings in addition to the parent component's.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.information.ui.FeedAvatarCropActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedAvatarCropActivity(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects FeedAvatarCropActivity.
 */
@Module(subcomponents = FeedAvatarCropActivityModule.FeedAvatarCropActivitySubcomponent.class)
public abstract class FeedAvatarCropActivityModule {
  private FeedAvatarCropActivityModule() {}

  @Binds
  @IntoMap
  @ClassKey(FeedAvatarCropActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedAvatarCropActivitySubcomponent.Builder builder);

  /**
   * FeedApiModule is installed only in this subcomponent, so its bindings reach the activity
   * without being in the parent.
   */
  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedAvatarCropActivitySubcomponent extends AndroidInjector<FeedAvatarCropActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedAvatarCropActivity> {}
  }
}
