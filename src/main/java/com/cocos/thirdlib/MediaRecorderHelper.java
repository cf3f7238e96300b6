/*
 * Records audio to a file with one shared MediaRecorder and plays files back with a new
 * MediaPlayer on each call. The singleton's recorder field is the only state. startRecord refuses
 * while that field is set, and stopRecord clears it whether or not stop succeeds, so a new
 * recording can begin. A recording also ends by itself at the maximum duration, when the info
 * listener calls stopRecord.
 */
package com.cocos.thirdlib;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class MediaRecorderHelper {
    private static MediaRecorderHelper sInstance = null;

    /**
     * The instance is created on the first call, and later calls return the same object.
     */
    public static MediaRecorderHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MediaRecorderHelper();
        }
        return sInstance;
    }

    private MediaRecorder mediaRecorder = null;
    private static String TAG = "MediaRecorderHelper";

    /**
     * On IOException the player is released and the error printed, and the listener never fires.
     */
    public void playRecord(String filePath, MediaPlayer.OnCompletionListener listener) {
        // The player is not stored in any field, so the completion listener is the only hook back
        // to the caller.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(listener);
        } catch (IOException e) {
            mediaPlayer.release();
            e.printStackTrace();
        }
    }

    public boolean startRecord(int audioSource, int audioFormat, int audioEncoder, float maxDuration, String filePath) {
        // Only one recording runs at a time: while the field is set, the call returns false and
        // the current recording goes on.
        if (null != mediaRecorder) {
            return false;
        }
        if (null == mediaRecorder) {
            mediaRecorder = new MediaRecorder();
        }

        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            mediaRecorder.setAudioSource(audioSource);
            mediaRecorder.setOutputFormat(audioFormat);
            mediaRecorder.setAudioEncoder(audioEncoder);
            // Seconds become milliseconds, truncated, so 12.5 gives 12500, and 0 means no limit.
            mediaRecorder.setMaxDuration((int) (maxDuration * 1000));
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder recorder, int what, int extra) {
                    switch (what) {
                        case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED://时间到了，自动结束
                            MediaRecorderHelper.getInstance().stopRecord();
                            break;
                    }
                }
            });
            mediaRecorder.setOutputFile(filePath);
            Log.d(TAG, "准备录音:" + filePath);
            mediaRecorder.prepare();
            Log.d(TAG, "开始录音后:" + filePath);
            mediaRecorder.start();
            Log.d(TAG, "开始录音后:" + filePath);
            return true;
        } catch (IOException ex) {
            // Releasing and clearing the field lets a later startRecord create a fresh recorder.
            mediaRecorder.release();
            mediaRecorder = null;
            Log.e(TAG, ex.toString());
            ex.printStackTrace();
            return false;
        } catch (RuntimeException ex) {
            mediaRecorder.release();
            mediaRecorder = null;
            ex.printStackTrace();
            return false;
        }
    }

    public boolean stopRecord() {
        if (null == mediaRecorder) {
            return false;
        }
        // The field is cleared before stopping, so even if stop throws, the helper is ready for a
        // new startRecord.
        MediaRecorder recorder = mediaRecorder;
        mediaRecorder = null;

        try {
            Log.d(TAG, "停止录音");
            recorder.stop();
            Log.d(TAG, "重置录音");
            recorder.reset();
            Log.d(TAG, "释放录音");
            recorder.release();
            Log.d(TAG, "释放录音完成");
            return true;
        } catch (RuntimeException ex) {
            Log.e(TAG, ex.toString());
            recorder.release();
            return false;
        }
    }

}
