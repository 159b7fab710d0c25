/*
 * Produces OperationController by calling PreviewModule.provideOperationController on each get().
 * The declared and returned types are the same class, and PreviewModule builds a new one per call.
 */
package com.garreza.beautyplus.mc.preview.di.module;

import com.garreza.beautyplus.operation.OperationController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for PreviewModule.provideOperationController().
 */
public final class PreviewModule_ProvideOperationControllerFactory implements Factory<OperationController> {
    private final PreviewModule module;

    public PreviewModule_ProvideOperationControllerFactory(PreviewModule module) {
        this.module = module;
    }

    @Override
    public OperationController get() {
        // Each call reaches the module through the null-checking static proxy.
        return proxyProvideOperationController(module);
    }

    public static PreviewModule_ProvideOperationControllerFactory create(PreviewModule module) {
        return new PreviewModule_ProvideOperationControllerFactory(module);
    }

    public static OperationController proxyProvideOperationController(PreviewModule instance) {
        // Throws NullPointerException with this message if the module hands back null.
        return Preconditions.checkNotNull(instance.provideOperationController(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
