/*
 * Gson fills this from JSON, mapping snake_case keys through SerializedName; every field is
 * nullable and defaults to null.
 */
package com.briretra.clock.bean

import com.google.gson.annotations.SerializedName

data class InitializeEntity(
    @SerializedName("ads_control") val adsControl: AdsControl? = null,
    @SerializedName("start_ad_sort") val startAdSort: List<String>? = null,
    @SerializedName("service_53") val service53: String? = null
)
