/*
 * Endpoint strings referenced by the Retrofit annotations in ApiService. Most are relative paths
 * with no leading slash, while a few carry a full scheme and host, which Retrofit uses as given
 * instead of joining them to a base URL.
 */
package com.briretra.baseproject.network.api;

public interface Api {

    /**
     * Ends in '/', as Retrofit requires of a base URL. Relative entries below have no leading
     * slash, so when joined to it they keep the 'api/' segment rather than replacing it.
     */
    String BASE_API = "https://service.example/api/"; //线上地址

    String appInfoInit = "Initialize/InitializeTpbjds";//初始化接口
    String loadAdSorts = "Initialize/AdvertisementControllerBak";//发现广告
    String getVersion = "http://update.example/home/index/updateVersion";//检查更新版本
    String loadServerAvatars = "http://update.example/home/sys/SysAvatar";//系统默认头像

    String homeBannerList = "Index/getBanner";//获取轮播图
    /**
     * Shared by loadCoverList and loadMattingBg in ApiService, so only the posted fields tell the
     * two requests apart.
     */
    String loadCoverList = "Template/getTemplateData";//加载封面数据
    String loadStickerList = "Sticker/getStickerData";//加载贴纸列表
    String loadTextTypeface = "Typeface/getTypefaceData";//字体类型
    String loadPuzzleSource = "Jigsaw_Puzzle/getJigsawPuzzleData";//获取拼图数据

    String oneClickMatting = "Image_Ocr/ImageSeg";//一键抠图
    String BaiDuTranUrl = "https://fanyi-api.baidu.com/api/trans/sdk/picture";//百度图片翻译
    String baiDuTextTran = "http://api.fanyi.baidu.com/api/trans/vip/translate";//百度文本翻译
    String baiDuTextIdentification = "https://fanyi-api.baidu.com/api/trans/vip/language";//百度文本语种识别
    String ImageTranToken = "Image_Ocr/getImageUploadParam";//翻译图片token
    String ImageTranUpload = "Image_Ocr/saveImage";//图片上传
    String ImageTranOrc = "Image_Ocr/ImageOcr";//图片识别

    //用户相关
    String login = "Member/login";//用户登录
    String userCancellation = "Cancellation/iniCancelling";//用户注销
    String checkCancellation = "Cancellation/isCancelling";//是否注销
    String cancelCancellation = "Cancellation/recallCancellation";//撤销注销
    String loadUserInfo = "Userprofile/personalInformation";//个人信息
    String addMobile = "userprofile/bindPhone";//绑定手机号
    String modifyUserInfo = "userprofile/finishMemberInfo";//个人信息编辑
    String saveImageToService = "userprofile/savePic";//图片上传
    String getUpLoadImageToken = "userprofile/getPicUploadParam";//上传图片Token
}
