/*
 * Repository for audio alarm settings, with two suspend calls that each forward the caller's
 * parameter map unchanged to the Kotlin API service.
 */
package com.briretra.clock.mvvm.repository

import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.base.mvvm.BaseMvvmModel
import com.briretra.clock.bean.AliTtsTokenEntity
import com.briretra.clock.bean.EnglishAudioEntity
import com.briretra.clock.mvvm.Data.ApiManager

import java.util.HashMap

class AudioAlarmConfRepository : BaseMvvmModel() {

    /**
     * Returns the service's wrapped AliTtsTokenEntity response for the given map.
     */
    suspend fun getAliTtsToken(hashMap: HashMap<String, String>):
        BaseResponse<AliTtsTokenEntity> =
        ApiManager.getApiServiceKt().getAliTtsToken(hashMap)

    /**
     * Returns the service's wrapped EnglishAudioEntity response for the given map.
     */
    suspend fun getEnglishAudioList(hashMap: HashMap<String, String>):
        BaseResponse<EnglishAudioEntity> =
        ApiManager.getApiServiceKt().getEnglishAudioList(hashMap)

}
