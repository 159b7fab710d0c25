/*
 * Orders values by absolute value after converting to Long, so -5 sorts after 3.
 */
package com.ixdenor.draft.data.template.material

import java.util.Comparator
import kotlin.math.abs

class AbsoluteComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(abs((o1 as Number).toLong()), abs((o2 as Number).toLong()))
    }
}
