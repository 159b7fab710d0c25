package com.lemon.faceu.common.ttsettings.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a server-settings bean: {@link #key()} is the settings key whose value fills it. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SettingsEntity {
    String key();
}
