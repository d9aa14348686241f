package app.analytics;

import android.media.SoundPool;

/**
 * Sets SoundManager.musicLoaded whatever the load status is.
 */
public class SecondSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public SecondSoundLoadListener() {}

    @Override
    public void onLoadComplete(SoundPool sp, int id, int status) {
        SoundManager.musicLoaded = true;
    }
}
