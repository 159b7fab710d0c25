package com.ss.android.ugc.dagger.android.injection;

/**
 * Marks an activity, fragment or view holder that the app's injectors fill in.
 */
public interface Injectable {
}
