/*
 * Declares two button style constants, ROB and TRI, with no attached data.
 */
package com.ixdenor.feedx.base.ui

enum class ButtonStyle {
    ROB, TRI
}
