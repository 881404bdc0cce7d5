/*
 * Builds and creates the folders the app stores audio work in, and offers file helpers for
 * deleting, copying, merging AAC files, reading names and suffixes, and reading playback length.
 * Most folder getters start from getFileRoot, which uses the Application handed to
 * initCreateExternalFilesDir, so that call must run first or a fixed hard-coded path is used
 * instead. getAppPath and getOldAppLocalPath instead use SD card state and paths captured once
 * when the class loads. The copy path runs copyFile, then copyOrMoveFile, then writeFileFromIS,
 * and the only state shared across calls is the stored Application.
 */
package com.shuyu.waveview;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.czt.mp3recorder.old.aac.AACHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All members are static; the only mutable state is mContext, set once by
 * initCreateExternalFilesDir and read by getFileRoot.
 */
public class FileUtils {

    /**
     * 临时录制aac文件 夹路径
     */
    public static final String NAME_AAC_TEMP = "TmpAac/";
    /**
     * 通用文件夹名称
     */
    public static final String NAME_ROOT = "FmAudio";
    /**
     * 离线音频转文字
     */
    public static final String NAME_AUDIO_TO_TEXT = "audio_to_text/";
    /**
     * 百度录音文件目录
     */
    public static final String NAME_BAIDU_FMOD = "fmod_temp/";
    /**
     * 百度合成音频片段临时目录
     */
    public static final String NAME_BAIDU_TTS = "tts_temp/";
    /**
     * 剪辑文件夹
     */
    public static final String NAME_CUTTEMP = "edit_temp/";
    /**
     * 本地文件夹名称
     */
    public static final String NAME_LOCAL = NAME_ROOT + "/LocalAudio";
    /**
     * Holds the same value as NAME_ROOT, so paths built from either name point to the same folder.
     */
    public static final String NAME_LOCAL_NEW = NAME_ROOT;
    /**
     * 视频提取
     */
    public static final String NAME_EXTRACT = "Extract/";

    /**
     * 让音频变声
     */
    public static final String NAME_PEDDLING = "Peddling/";

    /**
     * 音频降噪
     */
    public static final String NAME_DENOISE = "Denoise/";

    /**
     * 获取AUDIO等专辑文件夹
     */
    public static final String DIR_MUSIC_CHECKOUT_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath() +
                    "/Fmcheckout/";
    /**
     * 音频分离
     */
    public static final String NAME_SEPARATION = "Separation/";

    /**
     * 实时降噪录音
     */
    public static final String NAME_REALTIME = "Realtime/";
    /**
     * 音频格式转换
     */
    public static final String NAME_COVERT = "Covert/";
    /**
     * 下载
     */
    public static final String NAME_DOWNLOAD = "Download/";

    /**
     * SDCard的目录路径
     */
    private final static String SD_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Like SD_PATH, these are read once at class load, so a later mount or unmount does not change
     * what getAppPath or getOldAppLocalPath return.
     */
    private final static String DATA_PATH = Environment.getDataDirectory().getPath();
    private final static String SD_STATE = Environment.getExternalStorageState();
    /**
     * Stays null until initCreateExternalFilesDir runs; while null, getFileRoot returns its fixed
     * fallback path.
     */
    private static Application mContext = null;

    /**
     * Must be called before any getter that goes through getAppLocalPath; a path built earlier
     * used the fallback root and will not match later ones.
     */
    public static void initCreateExternalFilesDir(Application applicationContext) {
        mContext = applicationContext;
    }

    /**
     * SD卡（或data目录）根下的FmAudio路径
     */
    public static String getAppPath() {
        StringBuilder path = new StringBuilder();
        // Uses the storage state captured at class load, not the current state. With media mounted
        // the result is SD_PATH + "/FmAudio/", otherwise DATA_PATH + "/FmAudio/".
        if (SD_STATE.equals(Environment.MEDIA_MOUNTED)) {
            path.append(SD_PATH);
        } else {
            path.append(DATA_PATH);
        }
        path.append(File.separator).append(NAME_ROOT).append(File.separator);
        return path.toString();
    }

    /**
     * Ensures the app-local FmAudio folder exists, returning true if it already did or mkdirs
     * succeeded, and false when it could not be created.
     */
    public static boolean checkCreateExternalStorageAble() {
        String path = getAppLocalPath();
        File file = new File(path);
        if (file.exists()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }

    /**
     * 应用文件目录下的FmAudio文件夹
     */
    public static String getAppLocalPath() {

        // getFileRoot has no trailing separator, so one is added on both sides of NAME_ROOT; every
        // sub-folder getter relies on this trailing separator when it appends its own name.
        return getFileRoot() + File.separator + NAME_ROOT + File.separator;
    }

    /**
     * SD卡（或data目录）根下的FmAudio/LocalAudio文件夹
     */
    public static String getOldAppLocalPath() {
        StringBuilder path = new StringBuilder();
        if (SD_STATE.equals(Environment.MEDIA_MOUNTED)) {
            path.append(SD_PATH);
        } else {
            path.append(DATA_PATH);
        }
        // NAME_LOCAL already includes NAME_ROOT, giving for example SD_PATH +
        // "/FmAudio/LocalAudio/".
        path.append(File.separator).append(NAME_LOCAL).append(File.separator);

        return path.toString();
    }

    public static String getDocumentsDir() {
        // Evaluated on every call, unlike DIR_MUSIC_CHECKOUT_PATH, which is fixed when the class
        // loads.
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS).getPath() + "/Fmcheckout/";
    }

    public static String getMoveFileDir(Context ctx) {
        // Uses the caller's Context rather than mContext, so it works before initialization; the
        // result is the root plus a separator, without the FmAudio folder.
        return getFileRoot(ctx) + File.separator;
    }

    private static String getFileRoot() {
        // Without an Application there is no way to ask for app directories, so a fixed path
        // string is returned as is.
        if (mContext == null) {
            return "/storage/emulated/0/Android/data/com.briretra.audiorecord/files";
        }
        // Checks the current storage state on each call. getExternalFilesDir can still return null
        // while mounted, so the internal files directory is the fallback in both cases.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = mContext.getExternalFilesDir(null);
            if (external != null) {
                Log.e("hqt", "新建路径：" + external.getAbsolutePath());
                return external.getAbsolutePath();
            }
        }
        return mContext.getFilesDir().getAbsolutePath();
    }

    private static String getFileRoot(Context ctx) {
        // Same selection as the no-argument version but driven by the given Context, so it never
        // takes the fixed fallback.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = ctx.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return ctx.getFilesDir().getAbsolutePath();
    }

    //剪音频缓存路径
    public static String getAppCutTempPath() {
        // Each folder getter below follows this pattern: append a sub-folder name to
        // getAppLocalPath(), create it if missing, and return its absolute path ending in "/".
        // Callers must handle null, which means mkdirs failed.
        File file = new File(getAppLocalPath() + NAME_CUTTEMP);
        Log.e("hqt", "文件路径="+file.getPath());

        // An existing entry counts as success even if it is a plain file, since only exists() is
        // checked.
        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    //百度TTS音频片段目录
    public static String getBaiduTTSPath() {
        File file = new File(getAppLocalPath() + NAME_BAIDU_TTS);
        Log.e("hqt", "文件路径="+file.getPath());
        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    //视频分离
    public static String getSeparationPath() {
        File file = new File(getAppLocalPath() + NAME_SEPARATION);
        Log.e("hqt", "文件路径="+file.getPath());

        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    //离线音频转文字
    public static String getAudioToTextPath() {
        File file = new File(getAppLocalPath() + NAME_AUDIO_TO_TEXT);
        Log.e("hqt", "文件路径="+file.getPath());

        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    //百度录音文件目录
    public static String getFmodPath() {
        File file = new File(getAppLocalPath() + NAME_BAIDU_FMOD);
        Log.e("hqt", "文件路径="+file.getPath());

        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }


    //提取部分
    public static String getAppDirExtract() {
        File file = new File(getAppLocalPath() + NAME_EXTRACT);
        Log.e("hqt", "文件路径="+file.getPath());
        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    /**
     * 创建并且获取返回路径
     * TmpAac/
     */
    public static String getTempRecordAacDir() {
        File file = new File(getAppLocalPath() + NAME_AAC_TEMP);
        Log.e("hqt", "文件路径="+file.getPath());

        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                // Unlike the sibling getters, failure here yields an empty string rather than
                // null, so callers test for emptiness instead of null.
                return "";
            }
        }
    }

    /**
     * 下载目录，不存在时创建
     * Download/
     */
    public static String getAppDirDownloadMusic() {
        File file = new File(getAppLocalPath() + NAME_DOWNLOAD);
        Log.e("hqt", "文件路径="+file.getPath());

        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    /**
     * 视频格式转换
     * Covert
     */
    public static String getAppDirVideoCovert() {
        File file = new File(getAppLocalPath() + NAME_COVERT);
        Log.e("hqt", "文件路径="+file.getPath());

        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    /**
     * 音频变声
     * Peddling
     */
    public static String getAppDirPeddling() {
        File file = new File(getAppLocalPath() + NAME_PEDDLING);
        Log.e("hqt", "文件路径="+file.getPath());

        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    /**
     * 音频降噪
     * Denoise
     */
    public static String getAppDirDenoise() {
        File file = new File(getAppLocalPath() + NAME_DENOISE);
        Log.e("hqt", "文件路径="+file.getPath());

        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    /**
     * 实时降噪录音
     * Realtime
     */
    public static String getAppDirRealtime() {
        File file = new File(getAppLocalPath() + NAME_REALTIME);
        Log.e("hqt", "文件路径="+file.getPath());

        if (file.exists()) {
            return file.getAbsolutePath() + "/";
        } else {
            if (file.mkdirs()) {
                return file.getAbsolutePath() + "/";
            } else {
                return null;
            }
        }
    }

    /**
     * 删除文件或文件夹
     */
    public static void deleteFile(String filePath) {
        // A null or empty path, or one that does not exist, is a silent no-op.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // Files are deleted directly. Directories are emptied depth-first through recursive calls
        // on each child path and then removed, because File.delete fails on a non-empty directory.
        if (file.isFile()) {
            file.delete();
        } else {
            String[] list = file.list();
            for (String s : list) {
                deleteFile(filePath + File.separator + s);
            }
            file.delete();
        }
    }

    /**
     * 根据Uri返回文件路径，没有真实路径返回null
     */
    public static String queryFilePath(Context context, Uri uri) {

        String filePath = null;
        // Only content and file schemes are handled. Any other scheme, or a null scheme
        // (equalsIgnoreCase(null) is false), leaves filePath null.
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(
                uri.getScheme())) {
            String[] projection = {MediaStore.Files.FileColumns.DATA};
            Cursor cursor = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                // Asks the provider for only the DATA column. If the provider lacks it,
                // getColumnIndexOrThrow throws and the catch leaves null. An empty cursor also
                // leaves null because moveToFirst fails.
                cursor = contentResolver.query(uri, projection,
                        null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally so it is released on both success and exception
                // paths.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            // For file URIs the path component is the real path, so no query is needed.
            filePath = uri.getPath();
        }

        return filePath;

    }

    public static String getFilePlayTimeString(Context context, File file) {

        // A failed duration lookup returns 0, which formats as "00:00" rather than "error".
        int time = getFilePlayTime(context, file);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");

        String playTimeString = "";
        try {
            Date date ;
            // Durations under one hour (3,600,000 ms) use mm:ss. For example, 125,000 ms is added
            // to the parsed "00:00" base and formats as "02:05", while 3,725,000 ms formats as
            // "01:02:05".
            if (time < 1000 * 60 * 60) {
                format = new SimpleDateFormat("mm:ss");
                // Parsing a zero string with the same formatter gives a base instant that the
                // formatter renders as zero, so adding the millisecond count and formatting again
                // shows only the elapsed time.
                date = format.parse("00:00");
            } else {
                date = format.parse("00:00:00");
            }
            date.setTime(date.getTime() + time);
            playTimeString = format.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse or format failure is reported as the literal text "error" instead of being
            // thrown.
            playTimeString = "error";
        }
        return playTimeString;
    }

    /**
     * 返回多媒体文件的播放时长，单位毫秒
     */
    public static int getFilePlayTime(Context context, File file) {

        int time = 0;
        try {
            // The file's path string is parsed as a URI with no scheme and handed to
            // MediaPlayer.create, which returns null when it cannot prepare the source.
            Uri uri = Uri.parse(file.toString());
            MediaPlayer mediaPlayer = MediaPlayer.create(context, uri);
            // A null player throws here and the catch returns 0. On success the player is released
            // right after reading the duration in milliseconds.
            time = mediaPlayer.getDuration();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;

    }

    /**
     * 重命名，返回新路径对应的文件
     */
    public static File renameFile(File oldFile, String newFilePath) {

        File newFile = new File(newFilePath);
        // The boolean result of renameTo is ignored, so the returned File points at the new path
        // whether or not the rename happened; callers should check exists() if it matters.
        oldFile.renameTo(newFile);
        return newFile;

    }


    /**
     * 从路径格式的地址中获取文件名（带后缀）
     */
    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        // Only '/' is treated as a separator, so "/a/b/c.mp3" becomes "c.mp3", and a string
        // without '/' is returned unchanged.
        int index = path.lastIndexOf('/');
        if (index > -1) {
            path = path.substring(index + 1);
        }
        return path;
    }

    /**
     * 获取无后缀的文件名称
     */
    public static String getFileNameWithoutSfx(String str) {

        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            // 去除目录路径
            int slashIndex = str.lastIndexOf('/');
            if (slashIndex > -1) {
                str = str.substring(slashIndex + 1);
            }
            // 去除后缀串
            int dotIndex = str.lastIndexOf(".");
            // The last dot wins, so only the final suffix is removed; a name without a dot is kept
            // whole.
            if (dotIndex > -1) {
                str = str.substring(0, dotIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;

    }


    /**
     * 获取后缀不带点
     */
    public static String getFileSuffix(String str) {
        final String emptyStr = "";
        if (TextUtils.isEmpty(str)) {
            return emptyStr;
        }
        // Everything after the last dot is returned, so "a.tar.gz" gives "gz" and "name" gives "".
        int dotIndex = str.lastIndexOf('.');
        if (dotIndex > -1) {
            return str.substring(dotIndex + 1);
        } else {
            return emptyStr;
        }
    }

    public static String checkFileFormat(String result) {
        String type;
        // The checks run in a fixed order and use contains, not endsWith, so the first listed
        // extension found anywhere wins. "clip.MP3" gives ".mp3", and "a.mp3.wav" also gives
        // ".mp3". No match returns "".
        if (result.toLowerCase(Locale.ROOT).contains(".mp3")) {
            type = ".mp3";
        } else if (result.toLowerCase(Locale.ROOT).contains(".wav")) {
            type = ".wav";
        } else if (result.toLowerCase(Locale.ROOT).contains(".aac")) {
            type = ".aac";
        } else if (result.toLowerCase(Locale.ROOT).contains(".m4a")) {
            type = ".m4a";
        } else if (result.toLowerCase(Locale.ROOT).contains(".amr")) {
            type = ".amr";
        } else if (result.toLowerCase(Locale.ROOT).contains(".flac")) {
            type = ".flac";
        } else {
            type = "";
        }
        return type;
    }

    public static boolean connectAACFile(List<File> originFiles, File destFile) {

        // A null destination, a null list or an empty list is rejected before any output file is
        // opened.
        if (destFile == null || originFiles == null || originFiles.size() <= 0) {
            return false;
        }

        FileOutputStream fos = null;
        RandomAccessFile raf = null;
        boolean merged = false;
        try {
            // Opening this stream creates or truncates the destination, so an existing file at
            // that path is overwritten.
            fos = new FileOutputStream(destFile);

            for (int i = 0; i < originFiles.size(); i++) {
                // The header length from AACHelper.getHeaderLength is used only as a seek offset
                // for the second and later files.
                int start = AACHelper.getHeaderLength(originFiles.get(i).getPath());
                Log.e("hqt", "头部长度：" + start);
                raf = new RandomAccessFile(originFiles.get(i), "r");
                // 除第一个文件外跳过头部
                if (i != 0) {
                    raf.seek(start);
                }
                byte[] buffer = new byte[8 * 1024];
                int len = 0;

                while ((len = raf.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // Each input is closed before the next one is opened. The raf reference still
                // points at the last file, so finally closes it again.
                raf.close();

            }
            // Set only after every source has been appended. The finally block runs even though
            // the next line returns true, and it reads this flag to decide whether to delete the
            // sources.
            merged = true;
            return true;
        } catch (Exception e) {
            Log.e("hqt", "AAC合拼失败==" + e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            //到合拼完成才删除
            if (merged) {
                for (int i = 0; i < originFiles.size(); i++) {
                    originFiles.get(i).delete();
                }
                originFiles.clear();
            }
        }

        return false;
    }

    public static boolean copyFile(File src, File dest) {
        // dest is the target file path itself; passing false makes the source stay in place after
        // copying.
        if (!dest.exists()) {
            dest.mkdirs();
        }
        return copyOrMoveFile(src, dest, false);
    }

    private static boolean copyOrMoveFile(final File src,
                                          final File dest,
                                          final boolean isMove) {
        // Supplies a listener that always returns true, so an existing destination is replaced
        // rather than skipped.
        return copyOrMoveFile(src, dest, new OnReplaceListener() {
            @Override
            public boolean onReplace() {
                return true;
            }
        }, isMove);
    }

    private static boolean copyOrMoveFile(final File src,
                                          final File dest,
                                          final OnReplaceListener listener,
                                          final boolean isMove) {
        if (src == null || dest == null) return false;
        // Copying a file onto itself is refused. A missing source or a directory source also
        // returns false.
        if (src.equals(dest)) return false;
        if (!src.exists() || !src.isFile()) return false;
        if (dest.exists()) {
            // A listener returning false means keep the existing destination, and this is reported
            // as success without copying anything.
            if (listener != null && !listener.onReplace()) {
                return true;
            }
            // The old destination must be removed before writing. If that fails, the whole
            // operation fails.
            if (!dest.delete()) return false;
        }
        if (!createOrExistsDir(dest.getParentFile())) return false;
        try {
            // writeFileFromIS closes the input stream it is given. For a move, the result is true
            // only when the copy succeeded and the source was deleted; for a copy, only the write
            // result counts.
            return writeFileFromIS(dest, new FileInputStream(src))
                    && !(isMove && !deleteFile(src));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean deleteFile(final File file) {
        // Returns true when the file is already absent, true when a plain file is deleted, and
        // false for null, for directories, or when deletion fails.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static boolean createOrExistsDir(final File file) {
        // An existing path counts only if it is a directory, so a plain file at that path gives
        // false. A missing path is created with its parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }


    private static boolean writeFileFromIS(final File file, final InputStream is) {
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Copies in 8 KB chunks until read returns -1. It returns true only after the whole
            // stream has been written; any IOException returns false.
            byte data[] = new byte[1024 * 8];
            int len;
            while ((len = is.read(data, 0, 1024 * 8)) != -1) {
                os.write(data, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed here on success and failure alike, so callers must not reuse
            // the input stream afterwards.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 文件是否存在
     * 本地地址
     */
    public static boolean checkFileExist(String path) {
        // Null or empty paths are reported as missing without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * 文件夹拷贝
     * 被拷贝的文件夹地址
     * 拷贝地址
     */
    public static boolean copyFolder(String oldPath, String newPath) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File newDirectory = new File(newPath);
            // The target directory is created with its parents if needed; if it can be neither
            // found nor created, nothing is copied.
            if (!(newDirectory.exists()) && !(newDirectory.mkdirs())) {
                Log.e("--Method--", "copyFolder: cannot create directory.");
                return false;
            }

            File oldDirectory = new File(oldPath);
            String[] files = oldDirectory.list();

            for (String file : files) {
                File temp;
                // Child paths are joined with or without a separator depending on whether oldPath
                // already ends in one. The recursive call always inserts "/".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file);
                } else {
                    temp = new File(oldPath + File.separator + file);
                }

                if (temp.isDirectory()) {
                    // Sub-folders are copied by recursion into the matching sub-path under
                    // newPath, and the first failing sub-folder stops the whole copy with false.
                    if (!copyFolder(oldPath + "/" + file, newPath + "/" + file)) {
                        return false;
                    }
                } else if (!temp.exists()) {
                    Log.e("--Method--", "copyFolder:  oldFile not exist.");
                    return false;
                } else if (!temp.isFile()) {
                    Log.e("--Method--", "copyFolder:  oldFile not file.");
                    return false;
                } else if (!temp.canRead()) {
                    Log.e("--Method--", "copyFolder:  oldFile cannot read.");
                    return false;
                } else {
                    // Each regular, readable file is copied in 1 KB blocks to newPath under the
                    // same name, overwriting any file already there. Its streams are closed before
                    // the next entry.
                    fis = new FileInputStream(temp);
                    fos = new FileOutputStream(newPath + "/" + temp.getName());
                    byte[] buffer = new byte[1024];

                    int byteRead;
                    while ((byteRead = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteRead);
                    }

                    fis.close();
                    fos.flush();
                    fos.close();
                }
            }
            // true means every entry was copied. Any exception returns false, and files already
            // copied stay in the target.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asked only when the destination already exists. Returning true replaces it; returning false
     * keeps it and ends the copy as a success.
     */
    public interface OnReplaceListener {
        boolean onReplace();
    }


}
