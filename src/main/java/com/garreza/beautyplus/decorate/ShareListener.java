package com.garreza.beautyplus.decorate;

import com.garreza.beautyplus.share.ShareType;

/**
 * Share analytics of the decorate pages: entering the share panel, the target clicked and the
 * outcome.
 */
public interface ShareListener {

    void reportEnterSharePage();

    void reportShareClick(ShareType type);

    void reportShareCancel(ShareType type);

    void reportShareFail(ShareType type);

    void reportShareSuccess(ShareType type);

    void reportNotInstalled(ShareType type);
}
