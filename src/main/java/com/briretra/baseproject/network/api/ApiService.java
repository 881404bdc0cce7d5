/*
 * Declares the HTTP calls as a Retrofit interface, each returning an RxJava Observable that
 * performs the request when subscribed. GET methods put their map into the query string, form
 * methods put it into a URL-encoded body, and the one multipart method sends an image part beside
 * text parts. Most responses are parsed into BaseResponse wrapping a typed payload. The
 * translation and image OCR calls return their own top-level beans instead.
 */
package com.briretra.baseproject.network.api;

import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.bean.BannerInfo;
import com.briretra.baseproject.bean.ImageTranToken;
import com.briretra.baseproject.bean.ImageTranUpload;
import com.briretra.baseproject.bean.Version;
import com.briretra.baseproject.bean.ad.AdSorts;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.baidu.TranslateBaiDu;
import com.briretra.baseproject.bean.matting.MattingInfo;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.bean.source.StickerInfo;
import com.briretra.baseproject.bean.user.ImageToken;
import com.briretra.baseproject.bean.user.User;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface ApiService {

    /**
     * Retrofit rejects a null map, or a null key or value in it, with an IllegalArgumentException
     * when the call is built. The same holds for every map parameter in this interface.
     */
    @GET(Api.appInfoInit)
    Observable<BaseResponse<DiscoverData>> getDiscoverInfo(@QueryMap Map<String, String> mediaOnes);

    @GET(Api.loadAdSorts)
    Observable<BaseResponse<List<AdSorts>>> loadAdSorts(@QueryMap Map<String, String> mediaOnes);

    @GET(Api.getVersion)
    Observable<BaseResponse<List<Version>>> getVersion(@QueryMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.homeBannerList)
    Observable<BaseResponse<List<BannerInfo>>> loadBannerList(@FieldMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.loadCoverList)
    Observable<BaseResponse<List<SourceInfo>>> loadCoverList(@FieldMap Map<String, String> mediaOnes);

    /**
     * Same path and payload type as loadCoverList, so which data comes back depends only on the
     * fields sent.
     */
    @FormUrlEncoded
    @POST(Api.loadCoverList)
    Observable<BaseResponse<List<SourceInfo>>> loadMattingBg(@FieldMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.loadStickerList)
    Observable<BaseResponse<List<StickerInfo>>> loadStickerList(@FieldMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.loadTextTypeface)
    Observable<BaseResponse<List<SourceInfo>>> loadTextTypeface(@FieldMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.loadPuzzleSource)
    Observable<BaseResponse<List<SourceInfo>>> loadPuzzleSource(@FieldMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.oneClickMatting)
    Observable<BaseResponse<MattingInfo>> oneClickMatting(@FieldMap Map<String, String> mediaOnes);


    /**
     * A full URL, so Retrofit ignores the base. The response is TranslateBaiDu itself, with no
     * BaseResponse status wrapper to check.
     */
    @Multipart
    @POST(Api.BaiDuTranUrl)
    Observable<TranslateBaiDu> baiDuTran(@Part MultipartBody.Part image, @PartMap Map<String, RequestBody> mediaOnes);

    @FormUrlEncoded
    @POST(Api.baiDuTextTran)
    Observable<TranslateBaiDu> baiDuTextTran(@FieldMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.ImageTranToken)
    Observable<ImageTranToken> getImageTranToken(@FieldMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.ImageTranUpload)
    Observable<ImageTranUpload> ImageTranUpload(@FieldMap Map<String, String> mediaOnes);

    /**
     * ImageTranOcr carries its own result, code and msg fields. Its word list is read through
     * getWords, which keeps state between calls.
     */
    @FormUrlEncoded
    @POST(Api.ImageTranOrc)
    Observable<ImageTranOcr> ImageTranOcr(@FieldMap Map<String, String> mediaOnes);


    @FormUrlEncoded
    @POST(Api.login)
    Observable<BaseResponse<User>> userLogin(@FieldMap Map<String, String> mediaOnes);

    /**
     * Raw BaseResponse with no payload type given, so only its status fields are of use.
     */
    @FormUrlEncoded
    @POST(Api.userCancellation)
    Observable<BaseResponse> userCancellation(@FieldMap Map<String, String> mediaOnes);

    @GET(Api.checkCancellation)
    Observable<BaseResponse> checkCancellation(@QueryMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.cancelCancellation)
    Observable<BaseResponse> cancelCancellation(@FieldMap Map<String, String> mediaOnes);

    @GET(Api.loadUserInfo)
    Observable<BaseResponse<User>> loadUserInfo(@QueryMap Map<String, String> mediaOnes);

    /**
     * Declared as GET, so the phone binding fields travel in the URL query rather than in a body.
     */
    @GET(Api.addMobile)
    Observable<BaseResponse> bindMobile(@QueryMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.modifyUserInfo)
    Observable<BaseResponse<User>> modifyUserInfo(@FieldMap Map<String, String> mediaOnes);

    @FormUrlEncoded
    @POST(Api.saveImageToService)
    Observable<BaseResponse> saveImageToService(@FieldMap Map<String, String> mediaOnes);

   @FormUrlEncoded
    @POST(Api.getUpLoadImageToken)
    Observable<BaseResponse<ImageToken>> getUpLoadImageToken(@FieldMap Map<String, String> mediaOnes);

}
