package com.bytedance.scene;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Stand-in for ByteDance's Scene framework (github bytedance/scene): SceneComponentFactory (its
 * obfuscated name o), which makes the scene for a class name, or null to let the framework make it.
 */
public interface o {
    @Nullable
    Scene instantiateScene(@NonNull ClassLoader cl, @NonNull String className, @Nullable Bundle bundle);
}
