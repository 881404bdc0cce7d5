/*
 * Declares Retrofit suspend endpoints that each return a BaseResponse wrapping a typed payload,
 * with query or form fields passed as maps. The avatar call uses an absolute URL, which Retrofit
 * uses as is in place of the base URL; the other paths resolve against the base URL.
 */
package com.briretra.baseproject.network.api

import com.briretra.baseproject.base.BaseResponse
import com.briretra.baseproject.bean.user.AvatarRoot
import com.briretra.baseproject.bean.user.User
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiServiceKt {

    /**
     * 系统支持头像浏览
     */
    @GET("http://api.example/home/sys/SysAvatar")
    suspend fun loadServerAvatars(@QueryMap params: HashMap<String, String>): BaseResponse<AvatarRoot>

    /**
     * 获取用户个人信息
     */
    @GET("Userprofile/personalInformation")
    suspend fun loadUserInfo(@QueryMap params: HashMap<String, String>): BaseResponse<User>

    /**
     * 保存图片到服务器
     */
    @FormUrlEncoded
    @POST("userprofile/savePic")
    suspend fun saveImageToService(@FieldMap params: Map<String, String?>): BaseResponse<Any>
}
