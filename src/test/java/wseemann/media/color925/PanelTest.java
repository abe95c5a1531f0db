package wseemann.media.color925;

import android.os.Looper;

import org.junit.BeforeClass;

import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import panel.PanelStub;
import wseemann.media.color925.libs.Constants;

import static org.robolectric.Shadows.shadowOf;

/** Starts the panel's stand-in once and points the JVM's HTTP proxy at it. */
public abstract class PanelTest {

    static PanelStub panel;

    @BeforeClass
    public static void iniciarPanel() throws Exception {
        if (panel == null) {
            panel = new PanelStub(Paths.get("stubs/panel.json"), Paths.get("stubs/logo.png"),
                    new URL(Constants.logo_eo).getPath());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(panel.port()));
    }

    /** Lets real threads and the main looper run until listo, for ten seconds at most. */
    static void esperar(BooleanSupplier listo) throws InterruptedException {
        for (int i = 0; i < 100 && !listo.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }
}
