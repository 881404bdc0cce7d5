/*
 * An immutable stopwatch row: id, oneTime and totalTime, all held as strings.
 */
package com.briretra.clock.bean

data class StopwatchData(
    val id: String,
    val oneTime: String,
    val totalTime: String
)
