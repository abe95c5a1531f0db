/*
 * Robolectric tests of the player screen against the local panel server that PanelTest sets up.
 * Each test opens MainActivity through abrir, which sets the stream address, registers media info
 * for it, creates and binds one StreamRadio, and passes a Cliente in the intent. The tests then
 * drive the views and check playback state, started intents, logo loading and the rotating message
 * text.
 */
package wseemann.media.color925;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wseemann.media.color925.Models.Cliente;
import wseemann.media.color925.Models.Mensaje;
import wseemann.media.color925.libs.Constants;
import wseemann.media.color925.libs.StreamRadio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PanelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StreamRadio radio;
    private ActivityController<MainActivity> pantalla;

    /** The player screen as the splash opens it: a Cliente in the intent and the stream service to bind. */
    private MainActivity abrir(String twitter, String logo_eo) {
        // These must be set before the service is created, because StreamRadio.onCreate builds its
        // data source from them.
        Constants.ip = "127.0.0.1";
        Constants.puerto = "8000";
        // Tells the shadow player how to treat this exact URL: 600000 ms long, prepared after a
        // 100 ms delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8000/"),
                new ShadowMediaPlayer.MediaInfo(600000, 100));
        Intent servicio = new Intent(app, StreamRadio.class);
        radio = Robolectric.buildService(StreamRadio.class, servicio).create().get();
        // The activity's bindService then receives this same service's binder, so the test and the
        // screen share one StreamRadio.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StreamRadio.class), radio.onBind(servicio));
        // Picasso gets its context from this provider, which Robolectric does not start on its
        // own.
        Robolectric.setupContentProvider(PicassoProvider.class, "wseemann.media.color925.com.squareup.picasso");
        Cliente cliente = new Cliente();
        cliente.facebook_link = "https://www.facebook.com/radio.en.vivo";
        cliente.youtube_link = "https://www.youtube.com/radioenvivo";
        cliente.instagram_link = "https://www.instagram.com/radio.en.vivo";
        cliente.twitter_link = twitter;
        cliente.logo_eo = logo_eo;
        pantalla = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("cliente", cliente)).setup();
        return pantalla.get();
    }

    /**
     * Counts live threads carrying java.util.Timer's default names, so that timers the screen
     * leaves running can be detected.
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void pausaReanudaYApagaLaRadio() throws Exception {
        // The baseline is taken before the screen opens, so timers from earlier tests are not
        // counted.
        long antes = timers();
        MainActivity main = abrir("https://twitter.com/radioenvivo", "1");
        // Playback starts only after the asynchronous prepare finishes and the looper runs, so the
        // test waits for it.
        esperar(radio::isPlaying);
        assertEquals(Constants.nombre_radio, ((TextView) main.findViewById(R.id.nombre_radio)).getText().toString());
        // The screen's first started activity is the request to exempt the app's package from
        // battery optimization.
        Intent bateria = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, bateria.getAction());
        assertEquals("package:wseemann.media.color925", bateria.getDataString());

        ImageView boton = main.findViewById(R.id.play_pause_boton);
        // The first click pauses the stream and shows the play icon; the second click resumes it
        // and shows the pause icon.
        boton.performClick();
        assertFalse(radio.isPlaying());
        assertEquals(R.drawable.ic_av_play_over_video_large_light, shadowOf(boton.getDrawable()).getCreatedFromResId());
        boton.performClick();
        assertTrue(radio.isPlaying());
        assertEquals(R.drawable.ic_av_pause_over_video_large_light, shadowOf(boton.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.off_button).performClick();
        // The off button must both stop the service and finish the activity.
        assertEquals(StreamRadio.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
        pantalla.destroy(); // the message timers stop with the screen
        // Timer threads end asynchronously after they are cancelled, so the count is polled until
        // it is back at the baseline.
        esperar(() -> timers() == antes);
        assertEquals(antes, timers());
    }

    @Test
    public void redesSocialesAbrenSuLinkOSeOcultan() {
        // With an empty twitter link, the screen hides that button.
        MainActivity main = abrir("", "1");
        // The battery request is discarded, so each later getNextStartedActivity returns the
        // intent a click opened.
        shadowOf(main).getNextStartedActivity();
        assertEquals(View.GONE, main.findViewById(R.id.twitter).getVisibility());
        int[] botones = {R.id.facebook, R.id.youtube, R.id.instagram};
        String[] links = {"https://www.facebook.com/radio.en.vivo", "https://www.youtube.com/radioenvivo",
                "https://www.instagram.com/radio.en.vivo"};
        for (int i = 0; i < botones.length; i++) {
            main.findViewById(botones[i]).performClick();
            Intent abierto = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, abierto.getAction());
            assertEquals(links[i], abierto.getDataString());
        }
    }

    @Test
    public void logoDelPanelOOcultoConCero() throws Exception {
        ImageView logo = abrir("", "1").findViewById(R.id.logo_escuchanosonline);
        esperar(() -> logo.getDrawable() != null);
        // The logo served by the panel must decode 240 pixels wide, which shows that the image
        // really loaded.
        assertEquals(240, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, logo.getVisibility());
        // A logo_eo of "0" makes the logo invisible but keeps its space; null, like "1", leaves it
        // visible.
        assertEquals(View.INVISIBLE, abrir("", "0").findViewById(R.id.logo_escuchanosonline).getVisibility());
        assertEquals(View.VISIBLE, abrir("", null).findViewById(R.id.logo_escuchanosonline).getVisibility());
    }

    @Test
    public void mensajesDelPanelEnOrdenYRotando() throws Exception {
        List<ArrayList<String>> recibidos = new ArrayList<>();
        // The panel is queried directly first, to fix the expected message order before the screen
        // shows it.
        Mensaje.Getmensajes(recibidos::add);
        esperar(() -> !recibidos.isEmpty());
        assertEquals(Arrays.asList("Bienvenidos a la radio", "Escuchanos en vivo"), recibidos.get(0));

        TextView msj = abrir("", "1").findViewById(R.id.msj);
        esperar(() -> msj.getText().length() > 0);
        assertEquals("Bienvenidos a la radio", msj.getText().toString());
        // The test waits until the text leaves the first message, which shows that the screen
        // rotates through the list.
        esperar(() -> !msj.getText().toString().startsWith("Bienvenidos"));
        assertEquals("Escuchanos en vivo", msj.getText().toString());
    }
}
