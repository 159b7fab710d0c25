/*
 * Lists ret codes as string constants, matching the String-typed ret field of a reply, so checks
 * compare strings rather than numbers.
 */
package com.ixdenor.core.net

// 服务端返回的 ret 码
object ResultCodes {
    // 请求成功
    const val RET_SUCCESS = "0"

    // 请求失败
    const val RET_FAILURE = "-1"

    /**
     * Each constant's value is the same number that appears in its name.
     */
    const val RET_CODE_1015 = "1015"

    const val RET_CODE_1063 = "1063"

    const val RET_CODE_1066 = "1066"

    const val RET_CODE_1096 = "1096"

    const val RET_CODE_1057 = "1057"

    const val RET_CODE_1056 = "1056"

    const val RET_CODE_1076 = "1076"

    const val RET_CODE_1068 = "1068"

    const val RET_CODE_1069 = "1069"

    const val RET_CODE_1070 = "1070"

    const val RET_CODE_1071 = "1071"

    const val RET_CODE_1081 = "1081"

    const val RET_CODE_1082 = "1082"

    const val RET_CODE_1083 = "1083"

    const val RET_CODE_1084 = "1084"

    const val RET_CODE_1085 = "1085"

}
