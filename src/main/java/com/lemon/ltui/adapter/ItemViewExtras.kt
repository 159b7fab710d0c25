/*
 * Declares an empty class with no constructor parameters or members.
 */
package com.lemon.ltui.adapter

class ItemViewExtras
(
) {
}
