/*
 * Dagger module that lets the preview, replace-media and export activities each receive member
 * injection through a subcomponent generated from ContributesAndroidInjector. It holds no other
 * bindings.
 */
package com.ixdenor.libcutsame.di

import com.ixdenor.libcutsame.activity.CutSameExportActivity
import com.ixdenor.libcutsame.activity.CutSamePreviewActivity
import com.ixdenor.libcutsame.activity.CutSameReplaceMediaActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class CutSameActivityModule {
    @ContributesAndroidInjector
    abstract fun bindCutSamePreviewActivity(): CutSamePreviewActivity

    @ContributesAndroidInjector
    abstract fun bindCutSameReplaceMediaActivity(): CutSameReplaceMediaActivity

    @ContributesAndroidInjector
    abstract fun bindCutSameExportActivity(): CutSameExportActivity
}
