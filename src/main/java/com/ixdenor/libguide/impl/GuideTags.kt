/*
 * Package-level log tag constant, visible to every file in this package.
 */
package com.ixdenor.libguide.impl

const val TAG = "GuideFragmentImpl"
