/*
 * Holds a list of avatar entries with an image URL and a page count, all mutable.
 */
package com.briretra.baseproject.bean.user

data class AvatarRoot(
    var list: List<AvatarInfo>,
    var imageUrl: String,
    var page_count: Int
)
