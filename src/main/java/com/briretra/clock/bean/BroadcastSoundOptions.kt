/*
 * Describes one voice choice for broadcasts, pairing a display title with its sound type string
 * and a selection flag.
 */
package com.briretra.clock.bean

data class BroadcastSoundOptions(
    var soundTitle: String,
    val soundType: String,
    var selected: Boolean
){
    companion object{
        /**
         * Maps each display title to its sound type. mapOf keeps insertion order, so list position
         * follows this order.
         */
        val map = mapOf(
            "普通话女声" to "zhixiaobai",
            "普通话男声" to "zhishuo",
            "东北话女声" to "cuijie",
            "东北话男声" to "dahu",
            "天津话男声" to "aikan",
            "美式英文女声" to "betty",
            "美式英文男声" to "brian",
            "湖南重口音男声" to "xiaoze",
            "四川话女声" to "chuangirl",
            "中国台湾话女声" to "qingqing",
            "日语女声" to "tomoka",
            "粤语女声" to "shanshan",
            "法语女声" to "clara",
            "意大利语女声" to "perla"
        )
    }

}
