/*
 * Room type converter that stores a List<String> column as Gson JSON text and parses it back
 * through a TypeToken subclass that keeps the element type.
 */
package com.ixdenor.libcutsame.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ListStringConverter {
    @TypeConverter
    fun listToJson(list: List<String>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun jsonToList(json: String): List<String> {
        return Gson().fromJson(json, StringListTypeToken().type)
    }

    class StringListTypeToken : TypeToken<List<String>>()
}
