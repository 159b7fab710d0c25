/*
 * Lets dagger.android inject FeedPreviewFragment: the subcomponent's Builder goes into the
 * multibound map of AndroidInjector factories under the FeedPreviewFragment class key, and the
 * injector built from it layers FeedApiModule's bindings over those of the parent component.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.main.ui.preview.FeedPreviewFragment;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedPreviewFragment(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects FeedPreviewFragment.
 */
@Module(subcomponents = FeedPreviewFragmentModule.FeedPreviewFragmentSubcomponent.class)
public abstract class FeedPreviewFragmentModule {
  private FeedPreviewFragmentModule() {}

  @Binds
  @IntoMap
  @ClassKey(FeedPreviewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedPreviewFragmentSubcomponent.Builder builder);

  /**
   * FeedApiModule is installed only here, so its bindings are visible to this fragment's injector
   * and not to the parent.
   */
  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedPreviewFragmentSubcomponent extends AndroidInjector<FeedPreviewFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedPreviewFragment> {}
  }
}
