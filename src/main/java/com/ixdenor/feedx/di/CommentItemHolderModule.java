/*
 * Lets dagger.android inject CommentItemHolder: the subcomponent's Builder is bound as an
 * AndroidInjector.Factory into a map keyed by the CommentItemHolder class, and each injector built
 * from it carries FeedApiModule's bindings on top of its parent's.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.comment.CommentItemHolder;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeCommentItemHolder(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects CommentItemHolder.
 */
@Module(subcomponents = CommentItemHolderModule.CommentItemHolderSubcomponent.class)
public abstract class CommentItemHolderModule {
  private CommentItemHolderModule() {}

  /**
   * Two entries under one class key make the Dagger build fail, so CommentItemHolder can have only
   * this binding.
   */
  @Binds
  @IntoMap
  @ClassKey(CommentItemHolder.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CommentItemHolderSubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface CommentItemHolderSubcomponent extends AndroidInjector<CommentItemHolder> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CommentItemHolder> {}
  }
}
