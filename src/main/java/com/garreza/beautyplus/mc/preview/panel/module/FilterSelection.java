/*
 * Plain mutable record of one switch step: group, resource id, stable id and direction.
 */
package com.garreza.beautyplus.mc.preview.panel.module;

public class FilterSelection {
    public int type;
    public Long resourceId;
    public Long stableId;
    public boolean isForward;
}
