/*
 * Smooths a measured soft-keyboard height against a history of heights kept as a JSON int array in
 * a preference file. resolveHeight returns the measured height and records it when there is no
 * history, on a random draw, with fewer than three samples, or when it is more than 5% off the
 * most frequent stored height. Otherwise it returns that stored height and saves nothing.
 * saveHeight appends each height, sorts the list and trims it.
 */
package com.ixdenor.libcutsame.utils

import android.content.Context
import android.util.ArrayMap
import com.google.gson.Gson
import com.ixdenor.libcutsame.CutSameLogger
import com.ixdenor.libcutsame.prefs.PreferenceStore
import java.util.Random
import kotlin.math.max

internal class KeyboardStatisticsUtils {

    companion object {
		const val TAG = "KeyboardStatisticsUtils"
		private const val CONFIG_FILE = "keyboard.config"
        private const val HEIGHT_KEY = "keyboard_height"

        private fun saveHeight(height: Int, context: Context) {
            val preferenceStore = PreferenceStore(context, CONFIG_FILE)
            //保存
            if (preferenceStore.contains(HEIGHT_KEY)) {
                //从sp中取出来
                val jsonString = preferenceStore.getString(HEIGHT_KEY, "[]")
                //反序列化
                val array = Gson().fromJson(jsonString, IntArray::class.java)
                val list = mutableListOf<Int>()
                for (i in array) {
                    list.add(i)
                }
                //加上这次的，并将list重新序列化到json，然后放入sp
                list.add(height)
                list.sort()
                // Dropping the smallest and largest values once the list passes seven keeps its
                // size at six or seven. For example, eight sorted values shrink to their middle
                // six.
                if (list.size > 7) {
                    list.removeAt(0)
                    list.removeAt(list.size - 1)
                }
                val saveString = Gson().toJson(list)
                preferenceStore.putString(HEIGHT_KEY, saveString)
                CutSameLogger.d(TAG, "$list")
            } else {
                //没有记录，写入最新的
                val list = mutableListOf<Int>()
                list.add(height)
                val saveString = Gson().toJson(list)
                preferenceStore.putString(HEIGHT_KEY, saveString)
                CutSameLogger.d(TAG, "$list")
            }
        }

        fun resolveHeight(height: Int, context: Context): Int {
            val preferenceStore = PreferenceStore(context, CONFIG_FILE)
            val random = Random(System.currentTimeMillis())

            //读取history
            //20%概率查询/赋值
            if (!preferenceStore.contains(HEIGHT_KEY) || random.nextInt(100) <= 20) {
                //从来没查询过，或需要重置数据，直接写入最新的
                saveHeight(height, context)
                //重置数据之后直接返回
                return height
            }
            //拿出缓存数据
            val jsonString = preferenceStore.getString(HEIGHT_KEY, "[]")
            val array = Gson().fromJson(jsonString, IntArray::class.java)

            if (array.size < 3) {
                //数据不够准确，直接采用测量数值

                saveHeight(height, context)
                return height
            }

            //找出出现最多的数值
            val map = ArrayMap<Int, Int>()
            for (h in array) {
                val count = map[h]
                map[h] = count?.plus(1) ?: 1
            }
            // The count starts at Int.MIN_VALUE, so the first key always replaces the -1
            // placeholder, since the array holds at least three entries here.
            var maxHeightPair = Pair(-1, Int.MIN_VALUE)
            for (h in map.keys) {
                val count = max(maxHeightPair.second, map[h] ?: 0)
                // Only a strictly higher count replaces the pair, so a tie keeps the key met
                // first. With [700, 700, 720, 720, 740], whichever of 700 and 720 is iterated
                // first wins.
                if (count != maxHeightPair.second) {
                    maxHeightPair = Pair(h, count)
                }
            }
            //判断当前测量出来的差值
            //差值足够大，采用当前测量数值
            //差值较小，选用兼容性最好
            if ((height / maxHeightPair.first.toFloat()).toDouble() < 0.95 ||
                (height / maxHeightPair.first.toFloat()).toDouble() > 1.05
            ) {
                saveHeight(height, context)
                return height
            }
            return maxHeightPair.first
        }
    }
}
