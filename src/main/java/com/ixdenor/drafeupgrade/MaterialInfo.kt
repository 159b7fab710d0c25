/*
 * Holds a material's id, path, type, meta type and duration as immutable values.
 */
package com.ixdenor.drafeupgrade

data class MaterialInfo(val materialId:String,val path:String, val type: String,val metaType:String,val duration:Long)
