/*
 * Key supplier that returns the class's Java binary name, so a nested Outer.Inner gives
 * Outer$Inner.
 */
package com.ixdenor.feedx.main.ui.preview

class ViewModelClassNameProvider(
    private val viewModelClass: kotlin.reflect.KClass<*>
) : () -> String {
    override fun invoke(): String = viewModelClass.java.name
}
