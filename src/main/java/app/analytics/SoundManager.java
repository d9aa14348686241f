package app.analytics;

import android.media.SoundPool;

public class SoundManager {

	public static float volume;
	public static boolean clickLoaded;
	public static boolean soundLoaded;
	public static boolean enabled;
	public static SoundPool clickPool;
	public static int clickId;
	public static SoundPool soundPool;
	public static int soundId;


	/**
	 * Plays the button click. Does nothing until the click has loaded, sound is enabled and
	 * clickPool exists. Plays once at the same volume on both channels.
	 */
	public static void playClick() {
		if(clickLoaded && enabled && clickPool != null){
			clickPool.play(clickId, volume, volume,1,0,1);
		}
	}
}
