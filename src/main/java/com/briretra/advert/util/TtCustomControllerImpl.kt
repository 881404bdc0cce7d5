/*
 * Tells the ad SDK which device data it may read: phone state, location and Android ID are
 * refused, OAID, Android ID and MAC address are given as empty strings, and the Wi-Fi state and
 * external write checks keep the base class answers.
 */
package com.briretra.advert.util

import com.bytedance.sdk.openadsdk.TTCustomController
import java.util.LinkedHashMap

class TtCustomControllerImpl :TTCustomController(){

    override fun alist(): Boolean {
        return false
    }

    override fun isCanUsePhoneState(): Boolean {
        return false
    }

    override fun getDevOaid(): String {
        return ""
    }

    override fun isCanUseWifiState(): Boolean {
        return super.isCanUseWifiState()
    }

    override fun getAndroidId(): String {
        return ""
    }

    override fun isCanUseWriteExternal(): Boolean {
        return super.isCanUseWriteExternal()
    }

    override fun getMacAddress(): String {
        return ""
    }

    override fun isCanUseLocation(): Boolean {
        return false
    }

    override fun isCanUseAndroidId(): Boolean {
        return false
    }

    /**
     * Builds a new map on each call, holding only mcod set to the string 0.
     */
    override fun userPrivacyConfig(): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["mcod"] = "0"
        return map
    }
}
