/*
 * Names the flag file in the app's files directory that marks BOE mode.
 */
@file:JvmName("BoeFlagConstants")

package com.lm.components.network.ttnet.service

const val TTNET_BOE_FLAG = "ttnet_boe.flag"
