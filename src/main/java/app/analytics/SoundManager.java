package app.analytics;

import android.media.SoundPool;

public class SoundManager {

	public static float volume;
	public static boolean musicLoaded;
	public static boolean soundLoaded;
	public static boolean enabled;
	public static SoundPool musicPool;
	public static int musicId;
	public static SoundPool soundPool;
	public static int soundId;


	/**
	 * Does nothing until the music has loaded, sound is enabled and musicPool exists. Plays once
	 * at the same volume on both channels.
	 */
	public static void playMusic() {
		if(musicLoaded && enabled && musicPool != null){
			musicPool.play(musicId, volume, volume,1,0,1);
		}
	}
}
