// Stand-in for the woo3d game engine's background music player, on MediaPlayer.
package com.zwenyu.woo3d.audio;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicPlayer {
	private static MusicPlayer instance;
	private final Context context;
	private MediaPlayer player;

	private MusicPlayer(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new MusicPlayer(context);
		}
	}

	public static MusicPlayer getInstance() {
		return instance;
	}

	public void play(int res, boolean loop) {
		stop();
		player = MediaPlayer.create(context, res);
		if (player != null) {
			player.setLooping(loop);
			player.start();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void pause() {
		if (isPlaying()) {
			player.pause();
		}
	}

	public void resume() {
		if (player != null && !player.isPlaying()) {
			player.start();
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
