package com.ixdenor.feedx.information

/** Which profile field an author update changes. */
enum class InformationUpdateType {
    UPDATE_NAME,
    UPDATE_DESCRIPTION,
    UPDATE_AVATAR_URI,
    UPDATE_UNIQUE_ID
}
