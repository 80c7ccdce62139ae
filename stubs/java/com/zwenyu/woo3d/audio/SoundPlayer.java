// Stand-in for the woo3d game engine's sound-effect player, on SoundPool.
package com.zwenyu.woo3d.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPlayer {
	private static SoundPlayer instance;
	private final Context context;
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final SparseIntArray sounds = new SparseIntArray();
	private final SparseIntArray streams = new SparseIntArray();

	private SoundPlayer(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context);
		}
	}

	public static SoundPlayer getInstance() {
		return instance;
	}

	public void load(int res) {
		sounds.put(res, pool.load(context, res, 1));
	}

	public boolean isLoaded(int res) {
		return sounds.indexOfKey(res) >= 0;
	}

	public void play(int res) {
		if (isLoaded(res)) {
			streams.put(res, pool.play(sounds.get(res), 1f, 1f, 1, 0, 1f));
		}
	}

	public void stopAll() {
		for (int i = 0; i < streams.size(); i++) {
			pool.stop(streams.valueAt(i));
		}
		streams.clear();
	}
}
