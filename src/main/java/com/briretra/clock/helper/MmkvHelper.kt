/*
 * Stores two settings as raw strings in MMKV under fixed keys and reads them back as entities
 * through GsonUtil. When the stored string is empty, including before any save, each getter
 * returns a newly constructed default entity.
 */
package com.briretra.clock.helper

import com.briretra.baseproject.utils.GsonUtil
import com.briretra.baseproject.utils.MmkvUtils
import com.briretra.clock.bean.AdSortEntity
import com.briretra.clock.bean.InitializeEntity

object MmkvHelper {
    private const val INITIALIZATION_SETTING_KEY="initialization_setting"
    fun saveInitializationSetting(setting:String) {
        MmkvUtils.getInstance().setString(INITIALIZATION_SETTING_KEY,setting)
    }
    /**
     * Non-empty stored text is parsed by GsonUtil, so it has to be JSON that maps to
     * InitializeEntity.
     */
    fun getInitializationSetting():InitializeEntity{
        val string = MmkvUtils.getInstance().getString(INITIALIZATION_SETTING_KEY, "")
        return if (string?.isEmpty() == true) {
            InitializeEntity()
        } else {
            GsonUtil.toObject(string, InitializeEntity::class.java)
        }
    }
    private const val ADS_KEY="ads_control"
    fun saveAdsControl(adsControl:String) {
        MmkvUtils.getInstance().setString(ADS_KEY, adsControl)
    }
    fun getAdsControl():AdSortEntity{
        val string = MmkvUtils.getInstance().getString(ADS_KEY, "")
        return if (string?.isEmpty() == true) {
            AdSortEntity()
        } else {
            GsonUtil.toObject(string, AdSortEntity::class.java)
        }
    }
}
