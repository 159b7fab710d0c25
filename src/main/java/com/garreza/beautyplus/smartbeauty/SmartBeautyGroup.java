/*
 * Wraps a group number and answers which tier it falls in: groups 1 and 2 are basic, 1 to 3 are
 * active and valid, and 4 or any other value is none of these.
 */
package com.garreza.beautyplus.smartbeauty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SmartBeautyGroup {
    public static final int GROUP_ONE = 1;
    public static final int GROUP_TWO = 2;
    public static final int GROUP_THREE = 3;
    public static final int GROUP_FOUR = 4;

    /**
     * Source-only marker annotation with no members, for the group constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GroupType {}
    /**
     * Not checked against the constants, so a stored value such as 7 is kept and simply matches no
     * tier.
     */
    private int groupType;

    public SmartBeautyGroup(@GroupType int groupType) {
        this.groupType = groupType;
    }
    public boolean isActive() {
        return isGroupOne(groupType) || isGroupTwo(groupType) || isGroupThree(groupType);
    }

    public boolean isBasic() {
        return isGroupOne(groupType) || isGroupTwo(groupType);
    }

    public int getGroupType() {
        return groupType;
    }

    public static boolean isGroupOne(int groupType) {
        return groupType == GROUP_ONE;
    }

    public static boolean isGroupTwo(int groupType) {
        return groupType == GROUP_TWO;
    }
    public static boolean isGroupThree(int groupType) {
        return groupType == GROUP_THREE;
    }

    /**
     * Same test as isGroupOne.
     */
    public static boolean isGroupOneType(int groupType) {
        return groupType == GROUP_ONE;
    }
    public static boolean isValidGroup(int groupType) {
        return groupType >= GROUP_ONE && groupType <= GROUP_THREE;
    }
}
