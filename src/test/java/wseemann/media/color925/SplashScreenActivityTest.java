/*
 * Robolectric tests of SplashScreenActivity's start-up against the local panel server. AsyncTask
 * work is captured instead of run, so each test decides when, or whether, the profile loads. The
 * first test runs the load, creates and binds the stream service by hand, and checks the started
 * services and the intent to MainActivity. The second test leaves before any profile arrives and
 * checks that the splash timer stops.
 */
package wseemann.media.color925;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import wseemann.media.color925.Models.Cliente;
import wseemann.media.color925.libs.Constants;
import wseemann.media.color925.libs.StreamRadio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends PanelTest {

    /** The app's start: profile from the panel, stream service started and playing, then the player screen. */
    @Test
    public void arrancaLaRadioYAbreElReproductor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is the stream URL the panel profile should produce, registered so the shadow player
        // can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8000/"),
                new ShadowMediaPlayer.MediaInfo(600000, 100));
        List<Runnable> tareas = new ArrayList<>();
        // The queued tasks let the test run the profile load at a moment it chooses.
        ShadowPausedAsyncTask.overrideExecutor(tareas::add);
        // Cleared so the assertions below show that the profile load filled it.
        Constants.ip = null;
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();

        // Android creates the service on bindService; here it is made once the profile has set the stream's address
        tareas.remove(0).run();
        assertEquals("127.0.0.1", Constants.ip);
        assertEquals("8000", Constants.puerto);
        Intent servicio = new Intent(app, StreamRadio.class);
        StreamRadio radio = Robolectric.buildService(StreamRadio.class, servicio).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StreamRadio.class), radio.onBind(servicio));
        // onCreate is called only after binding is wired, so the player reads the address the
        // profile just stored.
        radio.onCreate();

        // Polling runs the main looper, so the splash timer and the prepare callback get to run
        // until the splash finishes.
        esperar(() -> splash.get().isFinishing());
        // MyWakefulReceiver's startService, and the bindService that Robolectric records as a start too
        List<Intent> iniciados = shadowOf(app).getAllStartedServices();
        assertEquals(2, iniciados.size());
        assertEquals(StreamRadio.class.getName(), iniciados.get(0).getComponent().getClassName());
        assertTrue(radio.isPlaying());
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The profile reaches MainActivity as a serialized extra, so its fields must survive that
        // round trip.
        Cliente cliente = (Cliente) main.getSerializableExtra("cliente");
        assertEquals("https://www.facebook.com/radio.en.vivo", cliente.facebook_link);
        assertEquals("https://twitter.com/radioenvivo", cliente.twitter_link);
        assertEquals("1", cliente.logo_eo);
    }

    /** Leaving before the profile arrives: nothing was bound to let go of, and the splash's timer stops. */
    @Test
    public void salirAntesDelPerfilNoFallaYParaElTimer() throws Exception {
        // Every task is dropped, so the profile never loads.
        ShadowPausedAsyncTask.overrideExecutor(tarea -> { });
        // Unbinding a service that was never bound would now throw, so a clean destroy shows that
        // no unbind was attempted.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        ProgressBar spinner = splash.get().findViewById(R.id.progressBar);
        // Rising progress shows that the splash timer is running before the screen is destroyed.
        esperar(() -> spinner.getProgress() > 0);
        splash.destroy();
        // The first pause lets any in-flight tick settle before the baseline is read; an unchanged
        // value later shows the timer stopped.
        Thread.sleep(300);
        int progreso = spinner.getProgress();
        Thread.sleep(600);
        assertEquals(progreso, spinner.getProgress());
    }
}
