/*
 * Keeps one looping MediaPlayer. The first start command creates and starts it on the track()
 * resource, later commands leave it running, and onDestroy stops and releases it. Subclasses
 * override only track(). Binding returns a ServiceBinder whose getService hands back this same
 * instance.
 */
package com.drarara.series;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * Background music for the series games. Plays its track looping from the first start until it is
 * stopped; MusicServiceM and MusicServiceMenu are the same service with another track.
 */
public class MusicService extends Service {

	private final IBinder mBinder = new ServiceBinder();
	MediaPlayer mPlayer;

	public class ServiceBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	/** The raw resource this service plays. */
	int track() {
		return R.raw.music;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A further start while playing delivers only another command, so the track goes on.
		if (mPlayer == null) {
			mPlayer = MediaPlayer.create(this, track());
			mPlayer.setLooping(true);
			mPlayer.start();
		}
		// START_STICKY has the system recreate the service after killing it, and the next start
		// command then builds a fresh player because mPlayer is null again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
}
