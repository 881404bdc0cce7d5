/*
 * Loads images into ImageViews through Glide, with each method setting its own placeholder, error
 * image, crop or shape before starting the request. Most methods build their request from
 * BaseApp.getInstance(), so those loads follow the application's lifecycle rather than a screen's,
 * and pause() and resume() act on that same request manager. The download methods deliver a
 * decoded Bitmap to a caller-supplied SimpleTarget instead of a view. getLatestPhoto queries
 * MediaStore twice, once for the camera folder and once for the screenshots folder that
 * getScreenshotsPath picks, and returns the newer of the two results.
 */
package com.briretra.baseproject.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.briretra.baseproject.base.app.BaseApp;
import com.briretra.libs_base.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MyImageLoader {

    /**
     * dontAnimate turns off Glide's default transition, so the loaded image replaces the view's
     * content at once.
     */
    public static void loadImageNormal(String url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions().dontAnimate();
        Glide.with(BaseApp.getInstance()).load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Resource-id overload with default options, so Glide's default transition still runs.
     */
    public static void loadImageNormal(int url, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(BaseApp.getInstance()).load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadImageNormal(String url, ImageView imageView, int drawableId) {
        // The same drawable is shown while loading and on failure, so a failed load looks like one
        // still in progress.
        RequestOptions requestOptions = new RequestOptions().placeholder(drawableId).error(drawableId).dontAnimate();
        Glide.with(BaseApp.getInstance()).load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * Hands the in-memory Bitmap straight to Glide with no re-encoding, unlike the Bitmap overload
     * of loadImageNormal.
     */
    public static void loadQmImage(Bitmap bitmap, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions().dontAnimate();
        Glide.with(BaseApp.getInstance()).load(bitmap)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadImageNormal(Bitmap bitmap, ImageView imageView) {
        //内存中压缩Bitmap数据
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect. The whole bitmap is
        // encoded here, synchronously on the calling thread, and Glide then decodes the bytes
        // again with default options.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        Glide.with(BaseApp.getInstance()).load(bytes)
                .into(imageView);
    }

    /**
     * 通用
     */
    public static void loadImage(String image, ImageView imageView) {
        // Shared placeholder and error drawable for general images. The string may be anything
        // Glide accepts as a model, such as a URL or a path.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.pic_zhanwei_day)
                .error(R.drawable.pic_zhanwei_day)
                .dontAnimate();
        Glide.with(BaseApp.getInstance()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }


    public static void loadImage(Uri image, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(BaseApp.getInstance()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 专辑、歌曲图片
     */
    public static void loadMusicImage(String image, ImageView imageView) {
        // Only a placeholder is set, so on failure Glide shows no error drawable of its own.
        // centerCrop fills the view, cutting off the edges of non-matching aspect ratios.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.icon_music_logo_default)
                .centerCrop();
        Glide.with(BaseApp.getInstance()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadMusicImage(int image, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.icon_music_logo_default)
                .centerCrop();
        Glide.with(BaseApp.getInstance()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 声音波形图加载
     */
    public static void loadAudioWave(String image, ImageView imageView) {
        // The same default wave drawable covers both the loading state and a failed load.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.icon_main_default_wave)
                .placeholder(R.drawable.icon_main_default_wave);
        // The string is wrapped as a file Uri, so it must be a local filesystem path; a URL would
        // be treated as a file name and fail to load, showing the error drawable.
        Glide.with(BaseApp.getInstance()).load(Uri.fromFile(new File(image)))
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 视频封面加载
     */
    public static void loadVideoImage(String image, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.icon_video_loading)
                .placeholder(R.drawable.icon_video_loading)
                .centerCrop();
        // Loads from a local file path, as loadAudioWave does, but center-cropped to fill the
        // view.
        Glide.with(BaseApp.getInstance()).load(Uri.fromFile(new File(image)))
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 首页图片，暂无加载样式
     */
    public static void loadHomeImage(String image, ImageView imageView) {
        // Default options: no placeholder, no error image, default transition.
        RequestOptions requestOptions = new RequestOptions();
        Glide.with(BaseApp.getInstance()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }


    public static void loadImageBanner(String image, ImageView imageView) {
        // Banner images are cropped to fill the view; there is no error drawable, so a failed load
        // leaves the view without one.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.pic_zhanwei_day);

        Glide.with(BaseApp.getInstance()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }


    public static void loadImageWithProgress(String url, ImageView imageView, RequestListener<Drawable> requestListener) {

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.pic_zhanwei_day);
        // The caller's listener gets onResourceReady or onLoadFailed; in Glide, returning true
        // from either stops Glide from setting the result on the view itself.
        Glide.with(BaseApp.getInstance())
                .load(url)
                .apply(requestOptions)
                .listener(requestListener).into(imageView);
    }

    public static void loadRoundImage(Bitmap image, ImageView imageView, int corners) {

        // MultiTransformation runs in order: CenterCrop first scales and crops to the view size,
        // then RoundedCorners rounds the cropped result with a radius of corners pixels. For
        // example, corners = 8 on a 100x100 view gives a 100x100 image with 8-pixel-radius
        // corners.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.color.translucent_black_05)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(corners)));

        // Unlike most methods here, the request is built from the context returned by
        // AppManager.getAppManager().getContext().
        Glide.with(AppManager.getAppManager().getContext()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }


    public static void loadRoundImage(int image, ImageView imageView, int corners) {

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.pic_zhanwei_day)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(corners)));

        Glide.with(AppManager.getAppManager().getContext()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * 加载圆形图片，支持int、String、bitmap
     */
    public static void loadCircleImage(Bitmap image, ImageView imageView) {
        // The three single-context loadCircleImage overloads share one avatar placeholder and
        // differ only in the model type they pass to Glide.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_main_avatar)
                .transform(new CircleCrop());

        Glide.with(BaseApp.getInstance()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadCircleImage(String image, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_main_avatar)
                .transform(new CircleCrop());
        Glide.with(BaseApp.getInstance()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadCircleImage(int image, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.icon_main_avatar)
                .transform(new CircleCrop());

        Glide.with(BaseApp.getInstance()).load(image)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * override(size, size) asks Glide to decode the image at size by size pixels. For example,
     * size = 200 requests a 200x200 target, and the downsampling keeps the aspect ratio within
     * that box. The result goes to the SimpleTarget rather than a view.
     */
    public static void downloadImage(String url, int size, SimpleTarget<Bitmap> simpleTarget) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.override(size, size);
        Glide.with(BaseApp.getInstance())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(simpleTarget);
    }

    public static void downloadImage2(String url, SimpleTarget<Bitmap> simpleTarget) {

        RequestOptions requestOptions = new RequestOptions();
        // With both the memory cache and the disk cache disabled, every call fetches and decodes
        // the URL again from its source.
        requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(BaseApp.getInstance())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(simpleTarget);
    }

    public static void resume() {
        // Restarts requests paused by pause() on the request manager for BaseApp.getInstance().
        Glide.with(BaseApp.getInstance()).resumeRequests();
    }

    public static void pause() {
        // Pauses only requests made through the request manager for BaseApp.getInstance(); the
        // methods that build from another context are not covered by this call.
        Glide.with(BaseApp.getInstance()).pauseRequests();
    }

    public static void loadCircleImage(Context context, int resId, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        // Uses the caller's context, so the request follows that context's lifecycle. The circle
        // crop comes from bitmapTransform, and the later empty options add nothing.
        Glide.with(context)
                .load(resId)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * 获取相册最新一张图片（相机与截图目录中较新的一张）
     */
    public static Pair<Long, String> getLatestPhoto(final Context context) {
        // Both folder paths are built from the root of external storage, for example
        // <root>/DCIM/Camera.
        String CAMERA_IMAGE_BUCKET_NAME =
                Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        // The query compares this string to the BUCKET_ID column, so a folder matches only when
        // its id was derived the same way, from the lowercased path's hash.
        String CAMERA_IMAGE_BUCKET_ID =
                getBucketId(CAMERA_IMAGE_BUCKET_NAME);
        String Screenshot_IMAGE_BUCKET_NAME = getScreenshotsPath();
        String Screenshot_IMAGE_BUCKET_ID =
                getBucketId(Screenshot_IMAGE_BUCKET_NAME);
        // Only two columns are read: the file path and the modification time used to compare the
        // two folders.
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgsCamera = new String[]{CAMERA_IMAGE_BUCKET_ID};
        String[] selectionArgsScreenShot = new String[]{Screenshot_IMAGE_BUCKET_ID};

        //拿到第一张图片的路径和时间
        Pair<Long, String> cameraLatestImage = null;
        Pair<Long, String> screenLatestImage = null;

        // Sorting by DATE_MODIFIED descending puts the newest image in the first row.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgsCamera, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // moveToFirst returns false on an empty result, leaving cameraLatestImage null so the
        // camera folder drops out of the comparison.
        if (cursor.moveToFirst()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            cameraLatestImage = new Pair<>(date, path);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        Cursor cursor2 = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                selection, selectionArgsScreenShot, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // Same single-row read for the screenshots folder.
        if (cursor2.moveToFirst()) {
            String path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Images.Media.DATA));
            long date = cursor2.getLong(cursor2.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            screenLatestImage = new Pair<>(date, path);
        }
        if (cursor2 != null) {
            if (!cursor2.isClosed()) {
                cursor2.close();
            }
        }
        // The comparison is strict, so a tie goes to the screenshot. For example, camera 100 vs
        // screenshot 100 returns the screenshot, while camera 120 vs screenshot 100 returns the
        // camera image. If both folders are empty, the result is null.
        if (cameraLatestImage != null && screenLatestImage != null) {
            return cameraLatestImage.first > screenLatestImage.first ? cameraLatestImage : screenLatestImage;
        } else if (cameraLatestImage != null && screenLatestImage == null) {
            return cameraLatestImage;
        } else if (cameraLatestImage == null && screenLatestImage != null) {
            return screenLatestImage;
        } else {
            return null;
        }

    }


    private static String getBucketId(String path) {
        // The id is the decimal string of the lowercased path's hashCode. Case differences in the
        // path therefore give the same id.
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static String getScreenshotsPath() {
        // The DCIM/Screenshots folder is used when it exists. Otherwise the method falls back to
        // Pictures/Screenshots without checking whether that folder exists.
        String SCREEN_SHOT_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
        File file = new File(SCREEN_SHOT_IMAGE_BUCKET_NAME);
        if (!file.exists()) {
            SCREEN_SHOT_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
        }
        return SCREEN_SHOT_IMAGE_BUCKET_NAME;
    }
}
