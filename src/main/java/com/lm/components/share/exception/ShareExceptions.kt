package com.lm.components.share.exception

/** Failures of the share component. */
class ShareExceptions {
    /** The channel cannot share this kind of content. */
    class UnsupportedShareException(kind: String) : UnsupportedOperationException("unsupported share: $kind")
}
