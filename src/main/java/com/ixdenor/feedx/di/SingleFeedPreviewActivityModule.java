/*
 * Wires SingleFeedPreviewActivity into dagger.android injection. A Builder bound under the
 * activity's class key creates one subcomponent for each injected instance, and that subcomponent
 * provides FeedApiModule's bindings to the activity's @Inject members.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.main.ui.preview.SingleFeedPreviewActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeSingleFeedPreviewActivity(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects SingleFeedPreviewActivity.
 */
@Module(subcomponents = SingleFeedPreviewActivityModule.SingleFeedPreviewActivitySubcomponent.class)
public abstract class SingleFeedPreviewActivityModule {
  private SingleFeedPreviewActivityModule() {}

  /**
   * Adds this Builder to the map of AndroidInjector factories; binding the same class key twice
   * fails the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(SingleFeedPreviewActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SingleFeedPreviewActivitySubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface SingleFeedPreviewActivitySubcomponent extends AndroidInjector<SingleFeedPreviewActivity> {
    /**
     * AndroidInjector.Builder serves as the factory: create seeds the activity and then builds the
     * subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SingleFeedPreviewActivity> {}
  }
}
