/*
 * Formats a single byte as two lowercase hex digits; for example, -1 gives ff.
 */
package com.ixdenor.draft.templateoperation

/**
 * 将字节格式化为两位十六进制字符串
 */
internal object ByteToHexFormatter : Function1<Byte, CharSequence> {
    override fun invoke(byte: Byte): String {
        return java.lang.String.format("%02x", byte)
    }
}
