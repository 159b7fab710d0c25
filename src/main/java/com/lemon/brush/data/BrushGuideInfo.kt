/*
 * Mutable holder for one brush guide entry; constructor order puts picUrl first.
 */
package com.lemon.brush.data

data class BrushGuideInfo(var picUrl: String,
                          var brushId: String,
                          var title: String,
                          var subTitle: String,
                          var buttonText: String)
