/*
 * Bound service that plays the radio stream with one MediaPlayer. onCreate builds the address from
 * Constants.ip and Constants.puerto, so both must be set before the service is created, then
 * prepares asynchronously, and onPrepared starts playback. Clients reach the instance through
 * MyBinder to query or toggle playback, and onDestroy releases the player.
 */
package wseemann.media.color925.libs;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.io.IOException;

public class StreamRadio extends Service implements MediaPlayer.OnPreparedListener {

    private final IBinder binder = new MyBinder();
    private MediaPlayer player;

    public class MyBinder extends Binder {
        public StreamRadio getService() {
            return StreamRadio.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        // A partial wake lock keeps the CPU running while audio plays with the screen off.
        player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        player.setOnPreparedListener(this);
        try {
            player.setDataSource("http://" + Constants.ip + ":" + Constants.puerto + "/");
            // Buffering happens off the calling thread; playback starts only in onPrepared.
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("StreamRadio", "Error " + e.toString());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    //pausa si esta sonando, si no lo reanuda
    public boolean play() {
        // Returns the new state: false once paused, true once playing.
        if (player.isPlaying()) {
            player.pause();
            return false;
        }
        player.start();
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
