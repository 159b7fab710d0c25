package com.garreza.beautyplus.mc.preview.injection2;

import com.garreza.beautyplus.mc.preview.controller.ICommonMcController;

/**
 * Holds the common camera controller; McControllerHostFactory builds it and
 * McControllerHostMembersInjector sets the field.
 */
public class McControllerHost {
    public ICommonMcController commonMcController;
}
