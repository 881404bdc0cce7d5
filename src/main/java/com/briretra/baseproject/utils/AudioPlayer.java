package com.briretra.baseproject.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.RawRes;

import com.briretra.libs_base.R;

/**
 * One app-wide player for ringtones: a raw resource, a file path, or a file:// or content:// URI.
 * A new play stops the previous sound and vibration. With loop the sound repeats and the
 * vibration pattern repeats until stop(); without loop both run once.
 */
public class AudioPlayer {

    private static final long[] VIBRATE_PATTERN = {500, 1000};
    private static AudioPlayer sInstance;
    private final Context mContext;
    private final Vibrator mVibrator;
    private MediaPlayer mPlayer;

    private AudioPlayer(Context context) {
        mContext = context.getApplicationContext();
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AudioPlayer(context);
        }
        return sInstance;
    }

    public void playRaw(@RawRes int resId, boolean loop, boolean vibrate) {
        play(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.getPackageName() + "/" + resId, loop, vibrate);
    }

    /**
     * A failure to open the sound shows the play_fail toast; the vibration still runs.
     */
    public synchronized void play(String path, boolean loop, boolean vibrate) {
        stop();
        MediaPlayer player = new MediaPlayer();
        try {
            Uri uri = Uri.parse(path);
            if (uri.getScheme() != null) {
                player.setDataSource(mContext, uri);
            } else {
                player.setDataSource(path);
            }
            player.setLooping(loop);
            player.setOnCompletionListener(this::release);
            player.prepare();
            player.start();
            mPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            ToastUtil.s(mContext.getString(R.string.play_fail));
        }
        if (vibrate) {
            vibrate(loop);
        }
    }

    /**
     * Vibrates in a repeating pattern until stop().
     */
    public void vibrate() {
        vibrate(true);
    }

    private void vibrate(boolean repeat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mVibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, repeat ? 0 : -1));
        } else {
            mVibrator.vibrate(VIBRATE_PATTERN, repeat ? 0 : -1);
        }
    }

    public synchronized void stop() {
        if (mPlayer != null) {
            release(mPlayer);
        }
        mVibrator.cancel();
    }

    private synchronized void release(MediaPlayer player) {
        player.release();
        if (player == mPlayer) {
            mPlayer = null;
        }
    }
}
