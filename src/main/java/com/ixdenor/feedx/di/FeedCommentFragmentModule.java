/*
 * Lets dagger.android inject FeedCommentFragment: the subcomponent's Builder is bound into the
 * multibound map of AndroidInjector factories under the FeedCommentFragment class key, and each
 * injector it makes adds FeedApiModule's bindings on top of the parent component's.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.comment.ui.FeedCommentFragment;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedCommentFragment(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects FeedCommentFragment.
 */
@Module(subcomponents = FeedCommentFragmentModule.FeedCommentFragmentSubcomponent.class)
public abstract class FeedCommentFragmentModule {
  private FeedCommentFragmentModule() {}

  /**
   * A second entry under the same class key would fail the Dagger build, so this is the fragment's
   * one binding.
   */
  @Binds
  @IntoMap
  @ClassKey(FeedCommentFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedCommentFragmentSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedCommentFragmentSubcomponent extends AndroidInjector<FeedCommentFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedCommentFragment> {}
  }
}
