/*
 * A BridgeCallback fixed to String as its type argument.
 */
package com.bytedance.sdk.bridge.rn.handler

import com.bytedance.sdk.bridge.BridgeCallback

interface RnBridgeCallback : BridgeCallback<String>
