/*
 * Plain data for one share button: icon and label resources, plus the channel and share type that
 * the adapter hands to the click listener when the button is tapped.
 */
package com.garreza.beautyplus.share;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.lm.components.share.target.ShareTarget;

public class ShareItem {
    @DrawableRes int iconRes;
    @StringRes int titleRes;
    ShareTarget channel;
    ShareType target;

    public ShareItem(@DrawableRes int iconRes, @StringRes int titleRes,
                     ShareTarget channel, ShareType shareType) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.channel = channel;
        this.target = shareType;
    }

}
