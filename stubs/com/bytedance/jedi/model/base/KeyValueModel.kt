// Stand-in for ByteDance Jedi's KeyValueModel (com.bytedance.jedi.model.base, no public artifact):
// the base class of a model that keeps values of type V under keys of type K. Its one caller
// (unnamed/ViewModelTypes.kt) reads V from a subclass's type arguments, so only the class is here.
package com.bytedance.jedi.model.base

abstract class KeyValueModel<K, V>
