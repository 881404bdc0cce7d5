/*
 * Gson model that maps the capitalized JSON keys onto camelCase nullable fields.
 */
package com.briretra.clock.bean

import com.google.gson.annotations.SerializedName

data class AliTtsTokenEntity(
    @SerializedName("UserId")
    val userId: String? = null,
    @SerializedName("Id")
    val id: String? = null,
    @SerializedName("ExpireTime")
    val expireTime: Long? = null
)
