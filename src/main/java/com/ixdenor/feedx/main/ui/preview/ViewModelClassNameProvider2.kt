/*
 * Returns the given class's Java name on every call, for use as a string key.
 */
package com.ixdenor.feedx.main.ui.preview

class ViewModelClassNameProvider2(
    private val viewModelClass: kotlin.reflect.KClass<*>
) : () -> String {
    override fun invoke(): String = viewModelClass.java.name
}
