/*
 * A ring-duration choice: a label, a mutable selection flag and an integer duration.
 */
package com.briretra.clock.bean

data class RingDurationOptions(
    val ringDuration: String,
    var isSelected: Boolean,
    var ringDurationTime: Int
) {
    /**
     * These are only labels; ringDurationTime carries the numeric value separately.
     */
    companion object {
        const val ONE_MINUTE = "1分钟"
        const val FIVE_MINUTES = "5分钟"
        const val TEN_MINUTES = "10分钟"
        const val FIFTEEN_MINUTES = "15分钟"
        const val TWENTY_MINUTES = "20分钟"
        const val THIRTY_MINUTES = "30分钟"
    }
}
