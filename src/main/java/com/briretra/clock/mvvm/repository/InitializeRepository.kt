/*
 * Repository with one suspend call that forwards the caller's parameter map unchanged to the
 * Kotlin API service and returns the wrapped initialization entity.
 */
package com.briretra.clock.mvvm.repository

import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.base.mvvm.BaseMvvmModel
import com.briretra.clock.bean.InitializeEntity
import com.briretra.clock.mvvm.Data.ApiManager

import java.util.HashMap

class InitializeRepository : BaseMvvmModel() {

    /**
     * 初始化信息
     */
    suspend fun loadInitialize(hashMap: HashMap<String, String>):
        BaseResponse<InitializeEntity> =
        ApiManager.getApiServiceKt().loadInitialize(hashMap)

}
