/*
 * Wraps an optional list of Audio items; with no argument, list is null.
 */
package com.briretra.clock.bean

data class EnglishAudioEntity(val list: List<Audio>? = null)
