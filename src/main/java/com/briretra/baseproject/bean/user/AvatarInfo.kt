/*
 * Holds one avatar string and whether it has been clicked, both mutable.
 */
package com.briretra.baseproject.bean.user

data class AvatarInfo(
    var avatar: String,
    var isClicked: Boolean
)
