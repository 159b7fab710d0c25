/*
 * Converts a list of longs to one comma-joined string and back, for example [3, 7] to "3,7" and
 * "3,7" to [3, 7]. In both directions, null or empty input gives null rather than an empty value.
 * Any piece that will not parse makes the whole parse log an error and return null, so callers
 * must check for null.
 */
package com.garreza.beautyplus.posture.database;

import com.lemon.faceu.sdk.utils.FuLog;

import java.util.ArrayList;
import java.util.List;

/**
 * List<Long> 和 String 的转换类
 */
public class LongListConverter {
    private static final String TAG = "IntegerListTransfer";
    private static final String SEPARATOR = ",";

    /**
     * List<Long> 转成 String
     *
     * @param list 需要转换的数据
     * @return 转换结果
     */
    public static String longListToString(List<Long> list) {
        // An empty list gives null, not "", so after a round trip an empty list comes back as
        // null.
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // The separator goes before every element except the first, so there is never a
            // trailing comma.
            if (i != 0) {
                builder.append(SEPARATOR);
            }
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * String 转成 List<Long>
     *
     * @param in 需要转换的数据
     * @return 转换结果
     */
    public static List<Long> stringToLongList(String in) {
        if (in == null || in.isEmpty()) {
            return null;
        }
        List<Long> result = new ArrayList<>();
        // in 为单个 数字
        if (!in.contains(SEPARATOR)) {
            try {
                result.add(Long.valueOf(in));
                return result;
            } catch (Exception e) {
                FuLog.e(TAG, "stringToIntList failure, data is illegal!");
                return null;
            }
        }
        // 获得数字列表
        String[] strings;
        try {
            // String.split drops trailing empty pieces, so "1,2," parses as [1, 2]. An inner empty
            // piece, as in "1,,2", reaches Long.valueOf("") and fails.
            strings = in.split(SEPARATOR);
        } catch (Exception e) {
            FuLog.e(TAG, "stringToIntList failure, strings is illegal!");
            return null;
        }

        // 解析数字
        for (String s : strings) {
            try {
                // Long.valueOf does not trim, so a piece with spaces such as " 2" also fails.
                result.add(Long.valueOf(s));
            } catch (Exception e) {
                FuLog.e(TAG, "stringToIntList failure, data is illegal!");
                // Returning here discards the numbers already parsed, so one bad piece yields null
                // rather than a partial list.
                return null;
            }
        }
        return result;
    }
}
