/*
 * Supplies the picture page's values to ShareReporter: page id 1, the status event name and the
 * share way.
 */
package com.garreza.beautyplus.decorate;

/**
 * Share analytics of the picture decorate page.
 */
public class PictureShareReporter extends ShareReporter {

    @Override
    protected int getPageId() {
        return 1;
    }

    @Override
    protected String getEventName() {
        return "picture_share_status";
    }

    @Override
    protected String getShareWay() {
        return "picture";
    }
}
