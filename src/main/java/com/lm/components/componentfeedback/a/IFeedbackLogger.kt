/*
 * Logging sink with info, warning and error levels, each taking a tag.
 */
package com.lm.components.componentfeedback.a

interface IFeedbackLogger{
    fun i(tag:String,message:String)
    fun w(tag:String,message:String)
    fun e(tag:String,message:String)
}
