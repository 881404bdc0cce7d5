/*
 * Opens a URL in whatever external app handles ACTION_VIEW for it, through one shared instance.
 */
package com.briretra.baseproject.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class UrlOutsideHelper private constructor() {

    fun startUrl(context: Context, url: String) {
        val uri = Uri.parse(url)
        // Throws ActivityNotFoundException when no installed app can handle the URI.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    object UrlOutsideHelperInstance {
        val instanceBean = UrlOutsideHelper()
    }

    companion object {
        val instance: UrlOutsideHelper
            get() = UrlOutsideHelperInstance.instanceBean
    }
}
