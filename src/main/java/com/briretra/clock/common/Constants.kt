package com.briretra.clock.common

object Constants {
    /**
     * Keys of the 3-column answer pad on the ringing screen, row by row.
     */
    val NUMBER_KEYS: MutableList<String> =
        mutableListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL", "0", "OK")
}
