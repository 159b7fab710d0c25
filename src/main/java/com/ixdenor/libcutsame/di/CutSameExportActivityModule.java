/*
 * Adds an AndroidInjector factory for CutSameExportActivity to the multibound map keyed by
 * activity class. The @Binds method exposes the subcomponent's Builder as that factory, so an
 * injector looking up this class gets a builder for CutSameExportActivitySubcomponent.
 */
package com.ixdenor.libcutsame.di;

import com.ixdenor.libcutsame.activity.CutSameExportActivity;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The module Dagger makes for CutSameActivityModule.bindCutSameExportActivity(), under the name the hand-laid
 * FeedComponentImpl uses: a subcomponent that injects CutSameExportActivity.
 */
@Module(subcomponents = CutSameExportActivityModule.CutSameExportActivitySubcomponent.class)
public abstract class CutSameExportActivityModule {
  /**
   * The private constructor keeps the module from being instantiated; its one binding is abstract.
   */
  private CutSameExportActivityModule() {}

  @Binds
  @IntoMap
  @ClassKey(CutSameExportActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      CutSameExportActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface CutSameExportActivitySubcomponent extends AndroidInjector<CutSameExportActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CutSameExportActivity> {}
  }
}
