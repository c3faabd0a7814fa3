/*
 * Lazily created single instance that preloads the beep and swoosh raw sounds into a two-stream
 * SoundPool on the notification stream. It plays either sound once at full volume.
 */
package com.RALLEDOR.Hesgar.stuff;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.RALLEDOR.Hesgar.R;

public class SoundPlayer {

	private static SoundPlayer instance = null;

    private     Context        context;
    private     SoundPool      soundPool;
    private     SparseIntArray soundIds;
    /**
     * Keys into soundIds, which maps them to the sample ids that SoundPool.load returned.
     */
    final       int            beepSoundId = 2;
    final       int            swooshSoundId = 1;

    private SoundPlayer(Context context) {

        super();
        this.context = context;
        soundPool  = new SoundPool(2,AudioManager.STREAM_NOTIFICATION,0);
        soundIds   = new SparseIntArray();
        soundIds.put(beepSoundId,   soundPool.load(this.context, R.raw.beep, 1));
        soundIds.put(swooshSoundId, soundPool.load(this.context, R.raw.swoosh, 1));
	}

    public static  SoundPlayer getInstance(Context context) {
        // Only the first caller's Context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new SoundPlayer(context);
        }

        return instance;
    }

    public void playBeep() {
        // Arguments: left and right volume 1.0, priority 1, loop 0 (play once), rate 1.0.
        soundPool.play(soundIds.get(beepSoundId), 1.0f, 1.0f, 1, 0, 1.0f);
    }
    
    public void playSwoosh() {
        soundPool.play(soundIds.get(swooshSoundId), 1.0f, 1.0f, 1, 0, 1.0f);
    }
}
