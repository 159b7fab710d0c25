/*
 * Registers the Builder of CutSameReplaceMediaActivitySubcomponent as the AndroidInjector factory
 * stored under CutSameReplaceMediaActivity.class in the multibound map. Because @Binds exposes the
 * builder as that factory, a lookup by the activity's class yields a builder for this
 * subcomponent.
 */
package com.ixdenor.libcutsame.di;

import com.ixdenor.libcutsame.activity.CutSameReplaceMediaActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for CutSameActivityModule.bindCutSameReplaceMediaActivity(), under the name the
 * hand-laid FeedComponentImpl uses: a subcomponent that injects CutSameReplaceMediaActivity.
 */
@Module(subcomponents = CutSameReplaceMediaActivityModule.CutSameReplaceMediaActivitySubcomponent.class)
public abstract class CutSameReplaceMediaActivityModule {
  /**
   * The private constructor blocks instantiation, since the module holds only one abstract
   * binding.
   */
  private CutSameReplaceMediaActivityModule() {}

  @Binds
  @IntoMap
  @ClassKey(CutSameReplaceMediaActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CutSameReplaceMediaActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CutSameReplaceMediaActivitySubcomponent extends AndroidInjector<CutSameReplaceMediaActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CutSameReplaceMediaActivity> {}
  }
}
