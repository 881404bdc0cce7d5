/*
 * Audio item pairing a display name with its file URL.
 */
package com.briretra.clock.bean

data class Audio(
    val name: String,
    val fileUrl: String
)
