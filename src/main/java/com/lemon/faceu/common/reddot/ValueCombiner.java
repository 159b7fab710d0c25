/*
 * Derives a RedDotParent's value from its child dots at each draw.
 */
package com.lemon.faceu.common.reddot;

import java.util.List;

public interface ValueCombiner<Value> {
    Value combine(List<RedDot> children);
}
