/*
 * Marks SoundManager's shared sound as loaded when any SoundPool load completes, whatever the
 * sample id or status.
 */
package app.analytics;

import android.media.SoundPool;

public class CardSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public CardSoundLoadListener() {}

    @Override
    public void onLoadComplete(SoundPool sp, int id, int status) {
        SoundManager.soundLoaded = true;
    }
}
