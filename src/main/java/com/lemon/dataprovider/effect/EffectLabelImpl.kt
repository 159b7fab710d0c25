/*
 * Holds one labelled group of effects (an id, a report name, a display name and a mutable effect
 * list) and exposes them through the EffectGroup getters. Equality is checked field by field
 * through CompareUtils over all four fields. hashCode combines the same four values, so a label's
 * hash follows the current contents of its list.
 */
package com.lemon.dataprovider.effect

import com.lemon.dataprovider.EffectGroup
import com.lemon.dataprovider.IEffectInfo
import com.lemon.dataprovider.utils.CompareUtils
import java.util.Arrays

data class EffectLabelImpl(
    private val id: Long,
    private val reportName: String,
    private val displayName: String,
    private val effectList: MutableList<IEffectInfo>
) : EffectGroup {
    override fun getDisplayName(): String {
        return displayName
    }

    override fun getReportName(): String {
        return reportName
    }

    override fun getLabelId(): Long {
        return id
    }

    /**
     * Returns the backing list itself rather than a copy, so a caller's edits change this label
     * and its hash.
     */
    override fun getEffectList(): MutableList<IEffectInfo> {
        return effectList
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        other as EffectLabelImpl
        return CompareUtils.equals(id, other.id)
                && CompareUtils.equals(reportName, other.reportName)
                && CompareUtils.equals(displayName, other.displayName)
                && CompareUtils.equals(effectList, other.effectList)
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Any>(id, reportName, displayName, effectList))
    }

    override fun toString(): String {
        return "EffectLabelImpl(id=$id, reportName=$reportName, displayName=$displayName, effectList=$effectList)"
    }
}
