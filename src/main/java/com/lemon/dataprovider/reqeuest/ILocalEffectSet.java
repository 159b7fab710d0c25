/*
 * Lets a local effect take drawable resource ids for its normal and selected icons.
 */
package com.lemon.dataprovider.reqeuest;

import androidx.annotation.DrawableRes;

/**
 * 对于本地特效, 可以设置icon
 */
interface ILocalEffectSet {
    void setIconId(@DrawableRes int iconId);

    void setIconSelId(@DrawableRes int icon_sel_id);
}
