/*
 * Formats a timestamp with a pattern chosen by how recent it is: today, yesterday, this week, this
 * year or older, with each pattern read from string resources. format recomputes the four
 * boundaries on every call by resetting one Calendar to the current time and truncating it to
 * midnight, so results follow the device clock and default time zone. The calendar and the Date
 * built for each call are fields shared by every caller of the one instance, and obtain builds
 * that instance on the application context.
 */
package com.lm.components.componentfeedback.d

import android.content.Context
import com.lm.components.componentfeedback.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateFormatter private constructor(context: Context){

    private var todayFormat:SimpleDateFormat
    private var yesterdayFormat:SimpleDateFormat
    private var weekFormat:SimpleDateFormat
    private var yearFormat:SimpleDateFormat
    private var mDateFormat:SimpleDateFormat
    private var calendar:Calendar
    private lateinit var mTmpDate:Date

    init {
        // The patterns are read once, so they follow the resources in effect when the first
        // instance is built.
        todayFormat = SimpleDateFormat(context.getString(R.string.str_today_time_format))
        yesterdayFormat = SimpleDateFormat(context.getString(R.string.str_yesterday_time_format))
        weekFormat = SimpleDateFormat(context.getString(R.string.str_week_format))
        yearFormat = SimpleDateFormat(context.getString(R.string.str_year_format))
        mDateFormat = SimpleDateFormat(context.getString(R.string.str_date_format))
        calendar = Calendar.getInstance()
    }

    fun format(time:Long):String?{
        //今日时间
        val today = System.currentTimeMillis()
        //本周开始时间
        val weekStartTime:Long
        //昨日开始时间
        val yesterdayStartTime:Long
        //今日开始时间
        val todayStartTime:Long
        //本年开始日期
        val yearStartTime:Long

        calendar.timeInMillis = today
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        //今日开始时间
        todayStartTime = calendar.timeInMillis
        calendar.timeInMillis = today
        calendar.add(Calendar.DATE, -1)
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        //昨日开始时间
        yesterdayStartTime = calendar.timeInMillis
        calendar.timeInMillis = today
        // Stepping back from Sunday to Saturday keeps the Monday set below in the past; in a
        // Sunday-first week, setting Monday on a Sunday would move forward to the next day.
        if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY){
            calendar.add(Calendar.DATE, -1)
        }
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        //星期开始时间
        weekStartTime = calendar.timeInMillis
        calendar.timeInMillis = today
        calendar[Calendar.DAY_OF_YEAR] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        yearStartTime = calendar.timeInMillis
        mTmpDate = Date(time)
        // The checks run newest first, so a time that fits several ranges takes the first one. For
        // example, if now is Wednesday 10:00, Wednesday 08:00 or any later time uses the today
        // pattern, Tuesday 23:00 uses yesterday's, Monday 09:00 the week pattern, an earlier date
        // this year the year pattern, and a date in an earlier year the full date.
        return if (time >= todayStartTime) {
            todayFormat.format(mTmpDate)
        } else if (time >= yesterdayStartTime && time <= todayStartTime - 1) {
            yesterdayFormat.format(mTmpDate)
        } else if (time > weekStartTime) {
            weekFormat.format(mTmpDate)
        } else if (time >= yearStartTime && time <= weekStartTime - 1) {
            yearFormat.format(mTmpDate)
        } else {
            mDateFormat.format(mTmpDate)
        }
    }

    /**
     * Applies the today pattern whatever day the time falls on, with no range check.
     */
    fun formatTodayTime(time:Long):String?{
        mTmpDate = Date(time)
        return todayFormat.format(mTmpDate)
    }



    companion object{
        private var instance:DateFormatter? = null

        /**
         * Double-checked under the class lock, so the first caller's application context builds
         * the only instance; later calls ignore their context argument.
         */
        fun obtain(context: Context):DateFormatter{
            if (instance == null){
                synchronized(DateFormatter::class){
                    if (instance == null){
                        instance = DateFormatter(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }
}
