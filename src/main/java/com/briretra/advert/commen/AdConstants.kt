/*
 * Shared constants: ad type and channel strings, a log tag, a fragment argument key, and the two
 * message codes BaseAdLoader sends.
 */
package com.briretra.advert.commen

object AdConstants {

    const val FRAGMENT_AD_PARAMS = "ad_data"
    const val AD_TYPE_BAIDU = "BAIDU"
    const val AD_TYPE_CSJ = "CSJ"
    const val AD_TYPE_GDT = "GDT"
    const val AD_TYPE_HW = "HUAWEI"

    /**
     * 华为渠道
     */
    const val CHANNEL_HUAWEI = "huawei"
    const val TAG = "libs_ad"
    const val AD_TYPE_BEIZI = "BEIZI"
    const val MSG_AD_LOADED = 1001
    const val MSG_NO_AD = 1002
}
