/*
 * Holds app-wide state in a single lazily created instance, reached through getInstance. Some
 * values live only in fields for the life of the process (the recording flag, record source and
 * scene, media projection, video list and file-name counters). Others are persisted under fixed
 * keys through SPUtils, MmkvUtils, or an object file written by FileSaveUtils. Login is decided by
 * a stored flag, the user object is read from file on first need and cached, and VIP status is
 * derived from that user. Recording file names depend on calling createFileName and then
 * saveLastFileName with the name actually used.
 */
package com.briretra.clock;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.text.TextUtils;

import com.hjq.permissions.XXPermissions;
import com.briretra.baseproject.bean.ad.AdSorts;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.media.VideoInfo;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.bean.user.VipInfo;
import com.briretra.baseproject.utils.FileSaveUtils;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.MmkvUtils;
import com.briretra.baseproject.utils.SPUtils;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.TimeUtils;
import com.briretra.clock.app.MyApplication;
import com.meituan.android.walle.WalleChannelReader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DataManger {

    /**
     * Cache for the stored user: set by saveUserInfo or filled lazily by loadUserInfo, and hidden
     * by loadUserInfo whenever the login flag is false.
     */
    private User mUser;

    private String mFileName;

    private int mCoinCount = 0;
    private boolean isInitSessioned = false;
    private List<VideoInfo> mPhoneVideoData;
    private long mPhoneVideoTime = 0L;
    private boolean isIgnore = false;
    private boolean isPayForVip = false;
    private boolean isHasNewVersion = false;
    private List<AdSorts> mAdSorts;
    private DiscoverData mDiscoverData;
    private boolean isRecord = false;  //当前是否正在录音
    /**
     * Default 1001 matches the fallback used by saveRecordPath and loadSourceWithLocal.
     */
    private int  mRecordSource = 1001;
    private int mRecordScene = 1001;
    private MediaProjection mediaProjection;
    private String mCurData = "";
    /**
     * Starts empty, so the first createFileName call never adds a suffix, because a formatted name
     * is never empty.
     */
    private String mLastFileName = "";
    /**
     * Number for the next duplicate suffix; saveLastFileName resets it only for an unsuffixed
     * name.
     */
    private int mRedoCount = 1;

    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }



    /**
     * An empty path stores source 1001; otherwise it persists the in-memory source from
     * getRecordSource. The path itself is stored in both cases.
     */
    public void saveRecordPath(String path){
        LogUtil.e("返回结果,改变数据："+path);
        if (TextUtils.isEmpty(path)){
            DataManger.getInstance().saveSourceWithLocal(1001);
        }else {
            DataManger.getInstance().saveSourceWithLocal(DataManger.getInstance().getRecordSource());
        }
        SPUtils.put("record_path",path);
    }

    public String  loadRecordPath(){
        return (String) SPUtils.get( "record_path","");
    }



    public void saveSourceWithLocal(int source_record_mic) {
        SPUtils.put("record_source",source_record_mic);
    }
    public int loadSourceWithLocal() {
        return (int) SPUtils.get( "record_source",1001);
    }


    /**
     * Returns 44100 when no rate has been saved.
     */
    public int getHzValue() {
         return (int) SPUtils.get( "custom_hz",44100);
    }

    public void setHzValue(int mHzValue) {
        SPUtils.put("custom_hz",mHzValue);
    }

    public int  getFormatType(){
        return (int) SPUtils.get("record_format_2", 1);
    }

    public void setFormatType(int mFormatType) {
        SPUtils.put("record_format_2",mFormatType);
    }



    /**
     * Names clash when two files start in the same minute. Trace: "N" is saved as last, so the
     * next call gives "N（1）" and the counter becomes 2; saving "N（1）" keeps last as "N" and the
     * counter at 2, so the third call gives "N（2）".
     */
    public  String createFileName(long fileBeginTime) {


        // The pattern has minute precision, literal text and a full-width colon, so only the
        // minute tells names apart.
        mFileName = TimeUtils.millis2String(fileBeginTime, new SimpleDateFormat("闹钟大师yyMMdd-HH：mm"));
        if (mLastFileName.equals(mFileName)){
            mFileName = mFileName + "（"+mRedoCount+"）";
            mRedoCount++;
        }

        return mFileName;
    }

    public void saveLastFileName(String mName) {
        if (mName!=null){
            // A suffixed name is cut at the full-width parenthesis to recover the base, and the
            // counter is left running; a null name changes nothing.
            if (mName.contains("（")){
                String[] split = mName.split("（");
                mLastFileName = split[0];
            }else {
                mLastFileName = mName;
                mRedoCount = 1;
            }
        }

    }


    public void setCurData(String s) {
        mCurData = s;
    }

    public String getCurData() {
        return mCurData;
    }

    /**
     * Holder class: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes this thread-safe without locks.
     */
    private static class DataMangerInstance {
        private final static DataManger INSTANCE = new DataManger();
    }

    private DataManger() {

    }

    public static DataManger getInstance() {
        return DataMangerInstance.INSTANCE;
    }


    /**
     * false until the user has agreed and setIsAgreePrivacy(true) has been stored.
     */
    public boolean isAgreePrivacy() {
        return (boolean) SPUtils.get("privacy_is_agree", false);
    }

    public void setIsAgreePrivacy(boolean isAgreeAgreement) {
        SPUtils.put("privacy_is_agree", isAgreeAgreement);
    }




    /**
     * Chooses one of two fixed statement page addresses by whether the app_name_nor string
     * resource equals one fixed name; loadH5descWithAppName picks in the same way.
     */
    public String loadH5fuwuWithAppName(Context context) {
        String mAppName = context.getString(R.string.app_name_nor);
        String url;
        if (mAppName.equals("闹钟大师")) {
            url = "http://apps.company.example/Lpds304/statement/index?id=79";
        } else {
            url = "http://apps.company.example/Lpds304/statement/index?id=76";
        }
        return url;
    }

    public String loadH5descWithAppName(Context context) {
        String mAppName = context.getString(R.string.app_name_nor);
        String url;
        if (mAppName.equals("闹钟大师")) {
            url = "http://apps.company.example/Lpds304/statement/index?id=78";
        } else {
            url = "http://apps.company.example/Lpds304/statement/index?id=75";
        }
        return url;
    }

    /**
     * Reads the channel through WalleChannelReader and falls back to a fixed default when it is
     * empty or absent.
     */
    public String getChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        if (TextUtil.isEmpty(channel)){
            channel="oppo";
        }
        return channel;
    }



    public String getUserId() {
        User mUser = loadUserInfo();
        // "-1" stands in for the id when no user is logged in.
        return mUser != null ? mUser.getId() : "-1";
    }

    /**
     * The file is read only once per process; later calls return the cached object until
     * saveUserInfo replaces it.
     */
    public User loadUserInfo() {
        if (isLogin()) {
            if (mUser == null) {
                mUser = (User) FileSaveUtils.getInstance().readObjectFromLocal(MyApplication.getInstance(), "user_info");
            }
            return mUser;
        } else {
            return null;
        }
    }

    /**
     * Updates both the cache and the file; the "user_login" flag is not changed here, so
     * loadUserInfo still returns null until it is set.
     */
    public void saveUserInfo(User user) {
        this.mUser = user;
        FileSaveUtils.getInstance().writeObjectIntoLocal(MyApplication.getInstance(), "user_info", user);
    }

    public boolean isLogin() {
        return (boolean) SPUtils.get("user_login", false);
    }

    /**
     * Needs a user, VIP info, status "4" and an end time still in the future. With end time
     * "1700000000", the string becomes "1700000000000" and is compared with the current
     * millisecond clock.
     */
    public boolean isVip() {
        User mUser = DataManger.getInstance().loadUserInfo();
        if (mUser == null) {
            return false;
        }
        VipInfo mVipInfo = mUser.getVipInfo();
        if (mVipInfo == null) {
            return false;
        }
        String endTime = mVipInfo.getEnd_time();
        // End times of up to 10 digits are in seconds; convert to milliseconds
        if (!TextUtil.isEmpty(mVipInfo.getEnd_time()) && endTime.length() <= 10) {
            endTime = endTime + "000";
        }
        long currentTime = System.currentTimeMillis();
        if (mUser.getVipStatus().equals("4") && currentTime < Long.parseLong(endTime)) {
            return true;
        }
        return false;
    }


    /**
     * Backed by the field isInitSessioned, which lives only in memory and starts false.
     */
    public void setInitWebView(boolean isWebViewInit) {
        this.isInitSessioned = isWebViewInit;
    }

    public boolean isInitWebView() {
        return isInitSessioned;
    }


    public DiscoverData loadDiscoverInfo() {
        return mDiscoverData;

    }



    /**
     * Strips a "+86" or "86" prefix, then every space and hyphen. Trace: "+86 100-2000-3000" loses
     * "+86" to give " 100-2000-3000", which does not start with "86", and ends as "10020003000".
     */
    public String matchPhoneNum(String phoneNumber) {
        if (phoneNumber.isEmpty()) {
            return "";
        }
        if (phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.substring(3);
        }
        if (phoneNumber.startsWith("86")) {
            phoneNumber = phoneNumber.substring(2);
        }
        phoneNumber = phoneNumber.replace(" ", "");
        phoneNumber = phoneNumber.replace("-", "");
        return phoneNumber;
    }


    /**
     * When nothing has been set, it returns a new empty list that is not kept, so adding to it is
     * lost; otherwise the internal list itself is returned.
     */
    public List<VideoInfo> getPhoneVideoData() {
        if (mPhoneVideoData==null){
            return new ArrayList<>();
        }
        return mPhoneVideoData;
    }

    /**
     * Copies the entries into a list owned here, so later changes to newData do not reach it; null
     * simply clears the list.
     */
    public void setPhoneVideoData(List<VideoInfo> newData) {
        if (mPhoneVideoData==null){
            mPhoneVideoData = new ArrayList<>();
        }
        mPhoneVideoData.clear();
        if (newData!=null){
            mPhoneVideoData.addAll(newData);
        }
    }
    /**
     * Checks four media-read permissions with XXPermissions and is true only when every one is
     * granted.
     */
    public boolean isGrantedStoragePermission(){
        String[] permission = new String[]{"android.permission.READ_MEDIA_AUDIO", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
        return XXPermissions.isGranted(MyApplication.getInstance().getBaseContext(), permission);
    }

    public void setNewVersion(boolean isNewVersion) {
        this.isHasNewVersion = isNewVersion;
    }

    public boolean hasNewVersion() {
        return isHasNewVersion;
    }

    /**
     * Same empty-list fallback as getPhoneVideoData.
     */
    public List<AdSorts> loadAdSort() {
        if (mAdSorts==null){
            return new ArrayList<>();
        }
        return mAdSorts;
    }

    public boolean isOpenAdRecommend() {

        return (boolean) SPUtils.get("ad_recommend", false);
    }

    public void setAdRecommend(boolean isOpenAdRecommend) {
        SPUtils.put("ad_recommend", isOpenAdRecommend);
    }

    public void setIsRecord(boolean b) {
        this.isRecord = b;
    }

    public boolean getIsRecord(){
        return this.isRecord;
    }



    /**
     * Kept only in memory; saveRecordPath persists it on a non-empty path.
     */
    public int getRecordSource() {
        return mRecordSource;
    }

    public void setRecordSource(int mRecordSource) {
        this.mRecordSource = mRecordSource;
    }
    public int  getRecordScene() {
        return mRecordScene;
    }

    public void setRecordScene(int scene) {
        this.mRecordScene = scene;
    }


    /**
     * The token and its expiry are kept in MMKV, not SPUtils, and the expiry reads 0 when it was
     * never set.
     */
    public void setAliTtsToken(String token){
        MmkvUtils.getInstance().setString("ali_token",token);
    }

    public String getAliTtsToken(){
        return MmkvUtils.getInstance().getString("ali_token","");
    }

    public long getAliTtsTokenExpireTime() {

        return MmkvUtils.getInstance().getLong("ali_tss_token_expire_time",0);
    }

    public void setAliTtsTokenExpireTime(long expireTime) {

        MmkvUtils.getInstance().setLong("ali_tss_token_expire_time",expireTime);
    }
}
