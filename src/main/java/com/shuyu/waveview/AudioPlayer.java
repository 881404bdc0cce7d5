/*
 * Holds one static helper that opens a MediaMetadataRetriever on each call and releases it on
 * every path.
 */
package com.shuyu.waveview;

import android.media.MediaMetadataRetriever;

/**
 * Audio file helpers.
 */
public class AudioPlayer {

    /**
     * 返回音频文件的时长，单位毫秒；读不出时为 0
     */
    public static long getRingDuring(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is a decimal string; a value that does not parse throws, is caught
            // below and gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                // release has its own try, so a failure there cannot replace the value already
                // being returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
