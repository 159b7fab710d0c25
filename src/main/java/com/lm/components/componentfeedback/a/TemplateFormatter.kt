/*
 * Turns a template key and named string parameters into text.
 */
package com.lm.components.componentfeedback.a

interface TemplateFormatter {
   fun format(templatesKey: Int, params: Map<String, String>): String
}
