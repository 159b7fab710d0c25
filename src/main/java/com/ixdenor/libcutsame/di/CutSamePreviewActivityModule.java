/*
 * Puts the Builder of CutSamePreviewActivitySubcomponent into the map of AndroidInjector factories
 * under the key CutSamePreviewActivity.class. @Binds makes the builder itself that factory, so
 * injecting the activity looks up its class and builds this subcomponent.
 */
package com.ixdenor.libcutsame.di;

import com.ixdenor.libcutsame.activity.CutSamePreviewActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for CutSameActivityModule.bindCutSamePreviewActivity(), under the name the hand-laid
 * FeedComponentImpl uses: a subcomponent that injects CutSamePreviewActivity.
 */
@Module(subcomponents = CutSamePreviewActivityModule.CutSamePreviewActivitySubcomponent.class)
public abstract class CutSamePreviewActivityModule {
  /**
   * Private, so the module is never instantiated; it declares only the abstract binding.
   */
  private CutSamePreviewActivityModule() {}

  @Binds
  @IntoMap
  @ClassKey(CutSamePreviewActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CutSamePreviewActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CutSamePreviewActivitySubcomponent extends AndroidInjector<CutSamePreviewActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CutSamePreviewActivity> {}
  }
}
