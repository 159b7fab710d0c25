/*
 * A dot whose value is combined from its child dots at every draw; it then draws itself and each
 * child on the same canvas.
 */
package com.lemon.faceu.common.reddot;

import android.view.ViewGroup;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class RedDotParent<Value> extends RedDot<Value> {
    private List<RedDot> children = new ArrayList<>();

    private final ValueCombiner<Value> valueCombiner;

    public RedDotParent(String key, ValueCombiner<Value> valueCombiner) {
        super(key);
        this.valueCombiner = valueCombiner;
    }

    @Override
    public void setValue(Value value) {
        // The value can only come from the combiner, so setting it directly is refused.
        throw new RuntimeException("RedDotParent's value dependent on it's children");
    }

    @Override
    public void draw(ViewGroup parent, Canvas canvas) {
        mValue = valueCombiner.combine(children);
        super.draw(parent, canvas);
        for (RedDot child : children) {
            child.draw(parent, canvas);
        }
    }

    /**
     * Children come from RedDotManager, created if absent, and get a back link for invalidation. A
     * key passed twice is added twice.
     */
    public void addChildren(String... childrenKey) {
        for (String key : childrenKey) {
            RedDot child = RedDotManager.getInstance().getDot(key);
            child.parent = this;
            children.add(child);
        }
    }

    public void clear() {
        // Calls the base setter to get past the refusal above, then clears nested parents
        // recursively and other children directly.
        super.setValue(null);
        for (RedDot child : children) {
            if (child instanceof RedDotParent) {
                ((RedDotParent) child).clear();
            } else {
                child.setValue(null);
            }
        }
    }
}
