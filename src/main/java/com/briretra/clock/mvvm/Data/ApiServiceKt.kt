/*
 * Declares suspending Retrofit GET calls for app initialization, ad ordering, a TTS token and an
 * English audio list. Each call expands its HashMap into query parameters and returns the decoded
 * body wrapped in BaseResponse, with paths taken from Api constants.
 */
package com.briretra.clock.mvvm.Data

import com.briretra.baseproject.base.BaseResponse
import com.briretra.clock.bean.AdSortEntity
import com.briretra.clock.bean.AliTtsTokenEntity
import com.briretra.clock.bean.EnglishAudioEntity
import com.briretra.clock.bean.InitializeEntity
import java.util.HashMap
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ApiServiceKt {

    @GET(Api.initializeNzds)
    suspend fun loadInitialize(@QueryMap params: HashMap<String, String>):
            BaseResponse<InitializeEntity>

    /**
     * Unlike the other calls, this one returns a list of ad sort entries rather than a single
     * entity.
     */
    @GET(Api.adControl)
    suspend fun advertisementControllerBak(@QueryMap params: HashMap<String, String>):
            BaseResponse<List<AdSortEntity.AdSortData>>

    @GET(Api.aliTtsTokenUrl)
    suspend fun getAliTtsToken(@QueryMap params: HashMap<String, String>):
            BaseResponse<AliTtsTokenEntity>

    @GET(Api.englishAudioUrl)
    suspend fun getEnglishAudioList(@QueryMap params: HashMap<String, String>):
            BaseResponse<EnglishAudioEntity>

}
