package com.czt.mp3recorder.mp3;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Encodes the PCM tasks the recorder adds into the MP3 file through LameUtil: one task per position
 * notification of the AudioRecord, and all that are left on the stop message, which ends the file.
 * The error message ends the file without the waiting tasks.
 */
public class DataEncodeThread extends HandlerThread implements AudioRecord.OnRecordPositionUpdateListener {
    private static final int PROCESS_STOP = 1;
    private static final int PROCESS_ERROR = 2;

    private final FileOutputStream mFileOutputStream;
    private final byte[] mMp3Buffer;
    private final List<Task> mTasks = Collections.synchronizedList(new ArrayList<Task>());
    private Handler mHandler;

    public DataEncodeThread(File file, int bufferSize) throws FileNotFoundException {
        super("DataEncodeThread");
        mFileOutputStream = new FileOutputStream(file);
        // LAME's worst case is 1.25 bytes per sample plus 7200; bufferSize bytes hold half as many samples
        mMp3Buffer = new byte[7200 + bufferSize / 2 * 5 / 4];
    }

    public synchronized Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == PROCESS_STOP) {
                        while (processData() > 0) {
                            // drains every task added before the stop
                        }
                    }
                    flushAndRelease();
                    return true;
                }
            });
        }
        return mHandler;
    }

    public void sendStopMessage() {
        getHandler().sendEmptyMessage(PROCESS_STOP);
    }

    public void sendErrorMessage() {
        getHandler().sendEmptyMessage(PROCESS_ERROR);
    }

    public void addTask(short[] rawData, int readSize) {
        mTasks.add(new Task(rawData, readSize));
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        processData();
    }

    /**
     * @return the number of samples encoded, 0 when no task was waiting
     */
    private int processData() {
        if (mTasks.isEmpty()) {
            return 0;
        }
        Task task = mTasks.remove(0);
        int encodedSize = LameUtil.encode(task.data, task.data, task.size, mMp3Buffer);
        if (encodedSize > 0) {
            try {
                mFileOutputStream.write(mMp3Buffer, 0, encodedSize);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return task.size;
    }

    private void flushAndRelease() {
        int flushResult = LameUtil.flush(mMp3Buffer);
        try {
            if (flushResult > 0) {
                mFileOutputStream.write(mMp3Buffer, 0, flushResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                mFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            LameUtil.close();
            quit();
        }
    }

    private static final class Task {
        final short[] data;
        final int size;

        Task(short[] data, int size) {
            this.data = data;
            this.size = size;
        }
    }
}
