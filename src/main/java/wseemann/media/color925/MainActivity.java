/*
 * Shows the player screen for a streaming radio. It binds to the StreamRadio service from onStart
 * to onStop and toggles playback through it. It shows a social-media icon only for each link the
 * Cliente extra carries, and rotates server messages in a marquee. Two timers drive the messages:
 * one requests the list every minute and receives it through SetMensajes, the other moves to the
 * next entry every five seconds on the UI thread. Play taps are ignored until onServiceConnected
 * stores the service, and onDestroy cancels both timers that onCreate started.
 */
package wseemann.media.color925;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import wseemann.media.color925.Models.Cliente;
import wseemann.media.color925.Models.Mensaje;
import wseemann.media.color925.interfaces.GetMensajes;
import wseemann.media.color925.libs.BaseAudioRecord;
import wseemann.media.color925.libs.Constants;
import wseemann.media.color925.libs.SocialMedia;
import wseemann.media.color925.libs.StreamRadio;

public class MainActivity extends Activity implements GetMensajes, ServiceConnection {
    RelativeLayout background;
    ImageView off_button, play_pause_boton;
    /**
     * Built in onStart and reused by the off listener, so stopService targets the same StreamRadio
     * class the activity binds to.
     */
    Intent intent;
    private WifiManager.WifiLock wifiLock;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; null means the service
     * reference is not available yet.
     */
    public StreamRadio s;
    private PowerManager.WakeLock wakeLock;
    private PowerManager.WakeLock cpuLock;
    Cliente cliente;

    private Animation animation_in;

    View.OnClickListener offListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Only the service is stopped here; the activity's binding is released separately by
            // onStop as the activity finishes.
            stopService(intent);
            MainActivity.this.finish();
        }
    };
    View.OnClickListener playListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if(s == null) return; //aun no conecta con el servicio
            // A true result from play() switches the button to the pause icon, a false result to
            // the play icon.
            if(s.play()){
               play_pause_boton.setImageResource(R.drawable.ic_av_pause_over_video_large_light);
            }else{
                play_pause_boton.setImageResource(R.drawable.ic_av_play_over_video_large_light);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Comes from the splash screen's "cliente" extra; every later line reads its fields
        // directly, so the extra must be present.
        cliente = (Cliente)this.getIntent().getSerializableExtra("cliente");
        TextView nombre_radio = findViewById(R.id.nombre_radio);
        nombre_radio.setText(Constants.nombre_radio);
        background = findViewById(R.id.backgroundGrid);
        off_button = findViewById(R.id.off_button);
        off_button.setOnClickListener(offListener);
        play_pause_boton = findViewById(R.id.play_pause_boton);
        play_pause_boton.setOnClickListener(playListener);
        // SocialMedia takes the links in facebook, instagram, twitter, youtube order, not in the
        // order the icons are looked up below.
        final SocialMedia sm = new SocialMedia(cliente.facebook_link,cliente.instagram_link,cliente.twitter_link,cliente.youtube_link);

        ImageView img_facebook = findViewById(R.id.facebook);
        ImageView img_twitter = findViewById(R.id.twitter);
        ImageView img_youtube = findViewById(R.id.youtube);
        ImageView img_instagram = findViewById(R.id.instagram);

        // Each icon is set to GONE when its link is null or empty, so it takes no layout space and
        // cannot be tapped.
        if(cliente.facebook_link == null || cliente.facebook_link.equals("")){
            img_facebook.setVisibility(View.GONE);
        }
        if(cliente.twitter_link == null || cliente.twitter_link.equals("")){
            img_twitter.setVisibility(View.GONE);
        }
        if(cliente.youtube_link == null || cliente.youtube_link.equals("")){
            img_youtube.setVisibility(View.GONE);
        }
        if(cliente.instagram_link == null || cliente.instagram_link.equals("")){
            img_instagram.setVisibility(View.GONE);
        }

        img_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(sm.getOpenFacebookIntent(getApplicationContext()));
            }
        });
        img_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(sm.getOpenTwitterIntent(getApplicationContext()));
            }
        });
        img_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(sm.getOpenYouTubeIntent(getApplicationContext()));
            }
        });
        img_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(sm.getOpenInstagramIntent(getApplicationContext()));
            }
        });
        ImageView img_escuchanosonline = findViewById(R.id.logo_escuchanosonline);
        // The logo is loaded from Constants.logo_eo in every case; a logo_eo of "0" only makes the
        // view INVISIBLE, which keeps its space in the layout.
        Picasso.get().load(Constants.logo_eo).into(img_escuchanosonline);

        if("0".equals(cliente.logo_eo)){
            img_escuchanosonline.setVisibility(View.INVISIBLE);
        }
        startMensaje();
        // Hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        BaseAudioRecord audioRecord = new BaseAudioRecord(this);
        audioRecord.inicioAudio();

        // On API 23 and above, if this package is not yet exempt from battery optimizations, opens
        // the system request for it; the "package:" URI names the app the request is for.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
        // onServiceConnected, not on return from bindService.
        intent = new Intent(MainActivity.this, StreamRadio.class);
        bindService(intent, this, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the bindService from onStart, so each start and stop pair binds and unbinds
        // once.
        unbindService(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer_mensaje.cancel();
        timer_mensaje_change.cancel();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast relies on StreamRadio returning its MyBinder; getService gives the service
        // instance for direct calls such as play().
        StreamRadio.MyBinder b = (StreamRadio.MyBinder) service;
        s = b.getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing s makes the play listener return early until a new connection arrives.
        s = null;
    }

    //mensajitos---------------------
    ArrayList<String> mensaje = new ArrayList<>();
    /**
     * Index of the next message to show; it is not reset when the list is replaced, and
     * Changemensaje wraps it instead.
     */
    int pos_msj = 0;
    Timer timer_mensaje, timer_mensaje_change;

    private void startMensaje(){
        //obtiene los mensajes
        timer_mensaje = new Timer();
        // Initial delay 0 starts the first fetch at once, then repeats every 60000 ms on the
        // timer's background thread.
        timer_mensaje.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Mensaje.Getmensajes(MainActivity.this);
            }
        },0,60000);
        //cambia un solo mensaje
        timer_mensaje_change = new Timer();
        // Ticks that come before the first fetch result find an empty list and do nothing. Each
        // tick posts to the UI thread because the TextView may only be changed there.
        timer_mensaje_change.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(Accion_mensaje);
            }
        },0,5000);
    }
    private Runnable Accion_mensaje = new Runnable() {
        @Override
        public void run() {
            Changemensaje();
        }
    };
    /**
     * With three messages and pos_msj at 3, the index wraps to 0, shows message 0 and leaves
     * pos_msj at 1. With an empty list, the previous text stays.
     */
    private void Changemensaje(){
        TextView marquee = findViewById(R.id.msj);
        if(mensaje.size()>0) {
            if(pos_msj>=mensaje.size()){
                pos_msj = 0;
            }
            marquee.setText(mensaje.get(pos_msj));
            //animacion entrada
            animation_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            marquee.startAnimation(animation_in);
            pos_msj++;
        }
    }
    @Override
    public void SetMensajes(ArrayList<String>mensaje) {
        // Replaces the whole list; it is called from AsyncTask.onPostExecute on the main thread,
        // the same thread on which Changemensaje reads the list.
        this.mensaje = mensaje;
    }
}
