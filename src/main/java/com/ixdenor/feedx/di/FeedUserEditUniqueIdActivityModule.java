/*
 * Wires FeedUserEditUniqueIDActivity into dagger.android injection. A Builder bound under that
 * activity's class key creates one subcomponent for each injected instance, and that subcomponent
 * provides FeedApiModule's bindings to the activity's @Inject members.
 */
package com.ixdenor.feedx.di;

import com.ixdenor.feedx.api.FeedApiModule;
import com.ixdenor.feedx.information.ui.FeedUserEditUniqueIDActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for FeedInjectorModule.contributeFeedUserEditUniqueIDActivity(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects FeedUserEditUniqueIDActivity.
 */
@Module(subcomponents = FeedUserEditUniqueIdActivityModule.FeedUserEditUniqueIdActivitySubcomponent.class)
public abstract class FeedUserEditUniqueIdActivityModule {
  private FeedUserEditUniqueIdActivityModule() {}

  /**
   * The map key is the activity class as spelled, FeedUserEditUniqueIDActivity, not this module's
   * name; binding that key twice fails the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(FeedUserEditUniqueIDActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FeedUserEditUniqueIdActivitySubcomponent.Builder builder);

  @Subcomponent(modules = FeedApiModule.class)
  public interface FeedUserEditUniqueIdActivitySubcomponent extends AndroidInjector<FeedUserEditUniqueIDActivity> {
    /**
     * AndroidInjector.Builder serves as the factory: create seeds the activity and then builds the
     * subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedUserEditUniqueIDActivity> {}
  }
}
