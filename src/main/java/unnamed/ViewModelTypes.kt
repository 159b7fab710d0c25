package unnamed

import com.bytedance.jedi.model.base.KeyValueModel

import java.lang.reflect.ParameterizedType

/**
 * Walks up the receiver's class hierarchy. Once [KeyValueModel] is found, returns the last type
 * argument of the receiver's generic superclass if it is a plain class, otherwise null.
 */
fun <K, V> KeyValueModel<K, V>.getVClass(): Class<V>? {
    var c: Class<*>? = this.javaClass.superclass
    while (c != null && c != Any::class.java) {
        if (c == KeyValueModel::class.java) {
            // Type arguments are read from the receiver's direct superclass, even when
            // KeyValueModel sits higher up the chain.
            val t = this.javaClass.genericSuperclass
            if (t is ParameterizedType && t.actualTypeArguments != null) {
                return when {
                    // A type variable or parameterized argument fails the safe cast and yields
                    // null.
                    t.actualTypeArguments.size == 2 -> t.actualTypeArguments[1] as? Class<V>
                    t.actualTypeArguments.size == 1 -> t.actualTypeArguments[0] as? Class<V>
                    else -> null
                }
            }
            return null
        }
        c = c.superclass
    }
    return null
}
