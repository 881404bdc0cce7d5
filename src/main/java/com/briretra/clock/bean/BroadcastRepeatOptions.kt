/*
 * Holds one broadcast repeat choice: its label, whether it is selected, and the repeat count it
 * stands for.
 */
package com.briretra.clock.bean

data class BroadcastRepeatOptions(
    val title: String,
    var selected: Boolean,
    var broadcastRepeatCount: Int
) {
    companion object {
        const val KEEP_REPEATING = "一直重复"
        const val ONCE = "1次"
        const val TWICE = "2次"
        const val THREE_TIMES = "3次"
        const val FOUR_TIMES = "4次"
        const val FIVE_TIMES = "5次"
        const val SIX_TIMES = "6次"
    }

}
