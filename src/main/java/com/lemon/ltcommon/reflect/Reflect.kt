/*
 * Offers reified helpers that find the first annotation of type A on a class, and helpers that
 * build instances reflectively from a class name or a Class object, optionally through a
 * one-argument constructor. Each builder wraps its reflection call in tryCatch and sets the result
 * to null in the onError branch. The name-based builders also return null when the created object
 * is not an A, so callers check for null rather than catch exceptions.
 */
package com.lemon.ltcommon.reflect

class Reflect {
    companion object {
        inline fun <reified T: Any, reified A: Annotation> isAnnotation(): Boolean {
            // forEach yields Unit, so the let turns a loop that finishes into false. The return
            // true inside the lambda is a non-local return that leaves isAnnotation itself, which
            // works only because forEach and this function are inline.
            return T::class.annotations.forEach {
                if (it is A) return true
            }.let { false }
        }

        inline fun <reified A: Annotation> hasAnnotationOf(obj: Any): Boolean {
            // This is the same scan as isAnnotation, but it runs on the runtime class of obj
            // rather than on a type argument.
            return obj::class.annotations.forEach {
                if (it is A) return true
            }.let { false }
        }

        inline fun <reified T: Any, reified A: Annotation> getFirstAnnotation(): A? {
            T::class.annotations.forEach {
                if (it is A) {
                    return it
                }
            }
            return null
        }

        inline fun <reified A: Annotation> getFirstAnnotationOf(obj: Any): A? {
            obj::class.annotations.forEach {
                if (it is A) {
                    return it
                }
            }
            return null
        }

        inline fun <reified A> newInstanceByName(clazz : String) : A? {
            var result : A? = null
            tryCatch({
                // Class.forName loads the named class, and newInstance needs an accessible
                // no-argument constructor. If the object built is not an A, result stays null.
                Class.forName(clazz).newInstance().let {
                    if (it is A) {
                        result = it
                    }
                }
            }, {
                onError { result = null }
            })
            return result
        }

        inline fun <reified A> newInstance() : A? {
            var result: A? = null
            tryCatch({
                result =  A::class.java.newInstance()
            }, {
                onError { result = null }
            })
            return result
        }

        fun <A> newInstance(clazz: Class<A>) : A? {
            var result: A? = null
            tryCatch({
                result = clazz.newInstance()
            }, {
                onError { result = null }
            })
            return result
        }

        //这里不是遍历,参数传错了抛异常
        inline fun <reified A, reified B> newInstanceByNameWithArg(clazz: String, data: B?) : A? {
            var result: A? = null
            tryCatch({
                // The constructor's single parameter type must be exactly B's class. For example,
                // B = String needs a (String) constructor, and one declared with a supertype of B
                // is not found.
                Class.forName(clazz)
                    .getDeclaredConstructor(B::class.java)
                    .newInstance(data)
                    .let {
                        if (it is A) {
                            result = it
                        }
                    }
            }, {
                onError { result = null }
            })
            return result
        }

        inline fun <A, reified B> newInstanceWithArg(clazz: Class<A>, data: B?) : A? {
            var result: A? = null
            tryCatch({
                // The type of clazz already fixes the result type, so no is-check is needed here.
                result = clazz.getDeclaredConstructor(B::class.java).newInstance(data)
            }, {
                onError { result = null  }
            })
            return result
        }
    }
}
