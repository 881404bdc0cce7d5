/*
 * A mutable ringtone entry: display name, path string and whether it is currently selected.
 */
package com.briretra.clock.bean

data class RingtoneData(
    var ringtoneName: String,
    var ringtonePaht: String,
    var isSelected: Boolean
)
