/*
 * Joins the ag and Injectable interfaces into one type, adding no members.
 */
package com.ixdenor.feedx.di

import com.bytedance.jedi.arch.ag
import com.ss.android.ugc.dagger.android.injection.Injectable

interface FeedComponent : ag, Injectable
