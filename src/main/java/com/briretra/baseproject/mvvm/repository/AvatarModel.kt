/*
 * Forwards avatar list, image save and user info requests to ApiManager.apiServiceKt, returning
 * each BaseResponse as received; it holds no state, so calls may run in any order.
 */
package com.briretra.baseproject.mvvm.repository

import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.base.mvvm.BaseMvvmModel
import com.briretra.baseproject.bean.user.AvatarRoot
import com.briretra.baseproject.bean.user.User
import com.briretra.baseproject.network.retrofit.ApiManager

class AvatarModel : BaseMvvmModel() {

    suspend fun loadAvatars(map: HashMap<String, String>): BaseResponse<AvatarRoot> {
        return ApiManager.apiServiceKt.loadServerAvatars(map)
    }

    /**
     * The payload type is Any, so callers get no typed data back from a save.
     */
    suspend fun saveImage(map: HashMap<String, String>): BaseResponse<Any> {
        return ApiManager.apiServiceKt.saveImageToService(map);
    }

    suspend fun loadUserInfo(params: HashMap<String, String>): BaseResponse<User> {
        return ApiManager.apiServiceKt.loadUserInfo(params);
    }

}
