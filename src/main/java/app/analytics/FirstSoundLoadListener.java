package app.analytics;

import android.media.SoundPool;

/**
 * Sets SoundManager.soundLoaded whatever the load status is.
 */
public class FirstSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public FirstSoundLoadListener() {}

    @Override
    public void onLoadComplete(SoundPool sp, int id, int status) {
        SoundManager.soundLoaded = true;
    }
}
