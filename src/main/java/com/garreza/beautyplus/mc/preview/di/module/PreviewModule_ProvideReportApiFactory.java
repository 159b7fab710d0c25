/*
 * Serves IReportController by calling PreviewModule.provideReportApi on every get(). PreviewModule
 * constructs a new ReportController per call, and this class keeps no copy.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.report.IReportController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideReportApi().
 */
public final class PreviewModule_ProvideReportApiFactory implements Factory<IReportController> {
    private final PreviewModule module;

    public PreviewModule_ProvideReportApiFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public IReportController get() {
        // Only the proxy's null-checked module call happens here.
        return proxyProvideReportApi(module);
    }

    /**
     * Static equivalent of the constructor.
     */
    public static PreviewModule_ProvideReportApiFactory create(PreviewModule module) {
        return new PreviewModule_ProvideReportApiFactory(module);
    }

    public static IReportController proxyProvideReportApi(PreviewModule instance) {
        // A null result throws NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.provideReportApi(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
