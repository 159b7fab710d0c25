/*
 * Supplies a lazy initializer that always answers false, used for isMe.
 */
package com.ixdenor.feedx.homepage

internal object NotMeProvider : () -> Boolean {
  override fun invoke() = false
}
