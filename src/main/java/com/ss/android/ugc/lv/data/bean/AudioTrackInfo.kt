/*
 * One audio clip on a timeline; path, trim range and volume are fixed, while timeline positions
 * and the effect list are var so they can change.
 */
package com.ss.android.ugc.lv.data.bean

data class AudioTrackInfo(val audioPath : String, //音频路径
                          val trimIn :Long, //开始
                          val trimOut :Long, //截止
                          var sequenceIn: Long, //时间线插入位置
                          var sequenceOut :Long,//时间线结束位置
                          val volume : Float, //音量
                          var audioFilter :List<AudioBaseEffect>) //音频特效
