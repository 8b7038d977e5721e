package com.calvavik.commonality.adas.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaActionSound;

/**
 * Camera sounds of the preview screen. The shutter sound is loaded once and stays silent while
 * the phone is set to silent or vibrate.
 */
public class Media {
    private final AudioManager mAudioManager;
    private final MediaActionSound mSound = new MediaActionSound();

    public Media(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mSound.load(MediaActionSound.SHUTTER_CLICK);
    }

    public void playShutter() {
        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            mSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }
}
