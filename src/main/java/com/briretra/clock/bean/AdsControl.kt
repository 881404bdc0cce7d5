/*
 * Gson model of per-screen ad settings; any key missing from the JSON leaves its field null.
 */
package com.briretra.clock.bean

import com.google.gson.annotations.SerializedName

data class AdsControl(
    @SerializedName("launch")
    val launch: String? = null,
    @SerializedName("calendar")
    val calendar: String? = null,
    @SerializedName("tool")
    val tool: String? = null,
    @SerializedName("set")
    val set: String? = null,
    @SerializedName("introduction")
    val introduction: String? = null
)
