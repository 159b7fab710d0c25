package com.lm.components.share.more;

import com.lm.components.share.target.SystemShareTarget;

/** Shares through the system chooser, to any app that takes the content. */
public class MoreShare extends SystemShareTarget {
    @Override
    protected String getPackageName() {
        return null;
    }
}
