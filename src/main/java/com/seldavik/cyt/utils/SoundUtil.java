/*
 * Plays a sound resource through a single-stream SoundPool. playWavSound only loads the resource,
 * and the load-complete listener starts playback once loading succeeds (status 0). Each call loads
 * the resource again under a new sample id.
 */
package com.seldavik.cyt.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 播放提示音
 */
public class SoundUtil {
	private static SoundUtil instance;
	private SoundPool soundPool;
	private Context context;

	private SoundUtil(Context context) {
		this.context = context.getApplicationContext();
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				if (status == 0) {
					pool.play(sampleId, 1, 1, 0, 0, 1);
				}
			}
		});
	}

	public static synchronized SoundUtil getInstents(Context context) {
		if (instance == null) {
			instance = new SoundUtil(context);
		}
		return instance;
	}

	public void playWavSound(int resId) {
		soundPool.load(context, resId, 1);
	}
}
