package com.lemon.dataprovider;

import java.util.List;

/**
 * A label (tab) of effects in the filter or style panel.
 */
public interface EffectGroup {

    long getLabelId();

    String getDisplayName();

    String getReportName();

    List<IEffectInfo> getEffectList();
}
