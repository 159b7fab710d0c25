package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.mc.preview.report.ReportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideReportApi().
 */
public final class PreviewModule_ProvideReportApiFactory implements Factory<ReportApi> {
    private final PreviewModule module;

    public PreviewModule_ProvideReportApiFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public ReportApi get() {
        return proxyProvideReportApi(module);
    }

    public static PreviewModule_ProvideReportApiFactory create(PreviewModule module) {
        return new PreviewModule_ProvideReportApiFactory(module);
    }

    public static ReportApi proxyProvideReportApi(PreviewModule instance) {
        return Preconditions.checkNotNull(instance.provideReportApi(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
