/*
 * Base for ad loaders: a subclass implements loadAd and reports the result to mHandler as a
 * Message.
 */
package com.briretra.advert.base

import android.content.Context
import android.os.Handler
import android.os.Message
import com.briretra.advert.commen.AdConstants

abstract class BaseAdLoader(var mHandler: Handler) {

    abstract fun loadAd(mContext: Context?)

    protected fun sendLoadSuccessMsg(adBean: Any?) {
        // A null ad is turned into MSG_NO_AD, so receivers of MSG_AD_LOADED always get a non-null
        // obj.
        if (adBean == null) {
            sendLoadNoAdMsg()
            return
        }
        val msg = Message.obtain()
        msg.what = AdConstants.MSG_AD_LOADED
        msg.obj = adBean
        mHandler.sendMessage(msg)
    }

    protected fun sendLoadNoAdMsg() {
        val msg = Message.obtain()
        msg.what = AdConstants.MSG_NO_AD
        mHandler.sendMessage(msg)
    }
}
