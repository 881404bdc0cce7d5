/*
 * One selectable repeat choice: repeatType holds a label such as the companion's Chinese
 * constants, and isSelected is mutable.
 */
package com.briretra.clock.bean

data class RepeatOptions(
    val repeatType: String,
    var isSelected: Boolean
) {
    companion object {
        const val ONLY_ONCE = "仅一次"
        const val DAILY = "每天"
        const val WORKDAYS = "法定工作日"
        const val WEEKEND = "周末"
        const val CUSTOM = "自定义"
    }
}
