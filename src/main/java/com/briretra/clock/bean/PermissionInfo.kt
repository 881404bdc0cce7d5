/*
 * Pairs a permission's name, text and resource id with its granted flag.
 */
package com.briretra.clock.bean

data class PermissionInfo(
    val name: String,
    val content: String,
    val resId: Int,
    val isGet: Boolean
)
