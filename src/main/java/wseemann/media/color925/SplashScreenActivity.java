/*
 * Shows a loading screen while it requests permissions, fetches the client profile and brings up
 * the stream service, then hands off to MainActivity once playback is running. Cliente.GetProfile
 * calls back into SetProfile, which sends a broadcast to MyWakefulReceiver and binds StreamRadio;
 * onServiceConnected then stores the service. A timer ticking every 250 ms advances a progress
 * value, changes the status text, and polls the service until isPlaying is true. It then starts
 * MainActivity with the profile as an extra, finishes itself and cancels the timer.
 */
package wseemann.media.color925;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wseemann.media.color925.Models.Cliente;
import wseemann.media.color925.interfaces.GetProfile;
import wseemann.media.color925.libs.MyWakefulReceiver;
import wseemann.media.color925.libs.StreamRadio;

public class SplashScreenActivity extends Activity implements ServiceConnection,GetProfile {
    private TextView txt;
    private ProgressBar spinner;
    /**
     * Grows by 3 on each tick from 0, so it passes exactly through 30 and 60 and keeps growing
     * past 100 until playback starts.
     */
    private int progress = 0;
    private Timer timer = new Timer();
    /**
     * Null until onServiceConnected runs; it is read from the timer thread.
     */
    private StreamRadio streamService;
    private Cliente cliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        checkPermission();
        spinner = findViewById(R.id.progressBar);
        txt = findViewById(R.id.Cargandotxt);
        spinner.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);
        spinner.setProgress(progress);
        cliente = new Cliente();
        cliente.GetProfile(this);
        // The extra thread only schedules the task; ticks then run on the Timer's own thread,
        // which is why the text changes go through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                timer.scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        spinner.setProgress(progress );
                        // 30 is reached on the eleventh tick, about 2.5 seconds in, and 60 on the
                        // twenty-first, about 5 seconds in.
                        if(progress == 30){
                            SplashScreenActivity.this.runOnUiThread(new Runnable() { public void run() { txt.setText("Sincronizando Redes Sociales"); } });
                        }
                        if(progress == 60){
                            SplashScreenActivity.this.runOnUiThread(new Runnable() { public void run() { txt.setText("Conectando Medios"); } });
                        }
                        // Binding happens only in SetProfile, so a non-null service here also
                        // means the fetched profile has replaced the empty Cliente made in
                        // onCreate.
                        if(streamService != null){
                            if(streamService.isPlaying()){
                                spinner.setProgress(100);
                                Intent mainIntent = new Intent(getBaseContext(),MainActivity.class);
                                mainIntent.putExtra("cliente", cliente);
                                startActivity(mainIntent);
                                SplashScreenActivity.this.finish();
                                // Cancelling stops later ticks; the current tick still finishes
                                // and adds 3 to progress.
                                timer.cancel();
                            }
                        }
                        progress = progress + 3;
                    }
                }, 0, 250);
            }
        }).start();
    }

    @Override
    public void SetProfile(Cliente result) {
        cliente = result;
        sendBroadcast(new Intent(SplashScreenActivity.this, MyWakefulReceiver.class));
        // Storing the intent also serves as the flag onDestroy checks before unbinding.
        intent = new Intent(SplashScreenActivity.this, StreamRadio.class);
        SplashScreenActivity.this.bindService(intent, SplashScreenActivity.this, BIND_AUTO_CREATE);


    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if(intent != null) SplashScreenActivity.this.unbindService(this); //solo si SetProfile alcanzo a conectar
    }

    private Intent intent;
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast relies on StreamRadio returning its MyBinder.
        StreamRadio.MyBinder b = (StreamRadio.MyBinder) service;
        streamService = b.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        streamService = null;
    }

    /**
     * Asks for the listed permissions through Dexter. Both callbacks are empty, so the splash flow
     * goes on whatever the user answers.
     */
    private void checkPermission(){
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.INTERNET,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.WAKE_LOCK,
                        Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                    }
                }).check();
    }
}
