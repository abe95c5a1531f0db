/*
 * Robolectric tests of how the models fail and of the once-per-day audio record. One test sends
 * requests for an unknown account and then points the HTTP proxy at a dead port; in both cases
 * every callback must still answer, with empty results.
 */
package wseemann.media.color925;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wseemann.media.color925.Models.Audios;
import wseemann.media.color925.Models.Cliente;
import wseemann.media.color925.Models.Mensaje;
import wseemann.media.color925.libs.BaseAudioRecord;
import wseemann.media.color925.libs.Constants;
import wseemann.media.color925.libs.Database;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ModelosTest extends PanelTest {

    @Test
    public void cuentaDesconocidaOPanelCaidoDanRespuestasVacias() throws Exception {
        List<Object> respuestas = new ArrayList<>();
        String email = Constants.email;
        String puerto = System.getProperty("http.proxyPort");
        try {
            // An account missing from the panel data gets an empty JSON array for both calls.
            Constants.email = "nadie@radio-panel.example";
            new Cliente().GetProfile(respuestas::add);
            Mensaje.Getmensajes(respuestas::add);
            // Both callbacks answer off the test thread, so the list is polled until both have
            // arrived.
            esperar(() -> respuestas.size() == 2);
            // This second round tests the network-error path instead of the empty-answer path.
            System.setProperty("http.proxyPort", "1"); // nothing listens there: the panel can't be reached
            new Cliente().GetProfile(respuestas::add);
            Mensaje.Getmensajes(respuestas::add);
            esperar(() -> respuestas.size() == 4);
        } finally {
            // The shared static email and proxy port are restored so that later tests still reach
            // the panel.
            Constants.email = email;
            System.setProperty("http.proxyPort", puerto);
        }
        assertEquals(4, respuestas.size());
        for (Object respuesta : respuestas) {
            // A failed profile still answers with a Cliente whose fields stay null; failed
            // messages answer with an empty list.
            if (respuesta instanceof Cliente) {
                assertNull(((Cliente) respuesta).logo_eo);
                assertNull(((Cliente) respuesta).facebook_link);
            } else {
                assertTrue(((List<?>) respuesta).isEmpty());
            }
        }
    }

    @Test
    public void registraElInicioUnaVezAlDia() {
        BaseAudioRecord registro = new BaseAudioRecord(RuntimeEnvironment.getApplication());
        registro.inicioAudio();
        // The second call on the same day must find today's row and insert nothing.
        registro.inicioAudio();
        assertEquals(1, new Audios().GetToday().size());
        assertEquals(1, DatabaseUtils.queryNumEntries(Database.db, Audios.table));
    }
}
