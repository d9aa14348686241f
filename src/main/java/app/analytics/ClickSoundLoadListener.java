package app.analytics;

import android.media.SoundPool;

/**
 * Sets SoundManager.clickLoaded whatever the load status is.
 */
public class ClickSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public ClickSoundLoadListener() {}

    @Override
    public void onLoadComplete(SoundPool sp, int id, int status) {
        SoundManager.clickLoaded = true;
    }
}
