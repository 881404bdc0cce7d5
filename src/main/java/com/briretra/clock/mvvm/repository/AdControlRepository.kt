/*
 * Repository for ad placement data: one suspend call forwards the caller's parameter map unchanged
 * to the Kotlin API service and returns its wrapped list of ad entries.
 */
package com.briretra.clock.mvvm.repository

import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.base.mvvm.BaseMvvmModel
import com.briretra.clock.bean.AdSortEntity
import com.briretra.clock.mvvm.Data.ApiManager

import java.util.HashMap

class AdControlRepository : BaseMvvmModel() {

    /**
     * 广告位信息
     */
    suspend fun advertisementControllerBak(hashMap: HashMap<String, String>):
            BaseResponse<List<AdSortEntity.AdSortData>> =
        ApiManager.getApiServiceKt().advertisementControllerBak(hashMap)
}
