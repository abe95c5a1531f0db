/*
 * Stand-in for the radio's web panel (http://radio-panel.example/index.php), which can't be had here.
 * An HTTP server on 127.0.0.1 that answers the app's two panel calls from a data file, looked up by e-mail:
 *   index.php?apartado=app&action=getsocial&email=E   -> [profile of E] or []
 *   index.php?apartado=app&action=getmensaje&email=E  -> [messages of E] or []
 * and serves a logo image at a given path. The app keeps its panel address: point http.proxyHost/Port here.
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class PanelStub {

    private final HttpServer server;
    private final JSONObject radios;

    /** datos: {email: {"perfil": {...}, "mensajes": {...}}}; logo is served at logoPath. */
    public PanelStub(Path datos, final Path logo, String logoPath) throws Exception {
        radios = new JSONObject(new String(Files.readAllBytes(datos), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/index.php", this::panel);
        server.createContext(logoPath, ex -> answer(ex, "image/png", Files.readAllBytes(logo)));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void panel(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String par : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = par.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String parte = "getsocial".equals(query.get("action")) ? "perfil"
                : "getmensaje".equals(query.get("action")) ? "mensajes" : null;
        JSONObject radio = radios.optJSONObject(String.valueOf(query.get("email")));
        JSONArray body = new JSONArray();
        if (parte != null && radio != null && radio.has(parte)) {
            body.put(radio.opt(parte));
        }
        answer(ex, "application/json", body.toString().getBytes("UTF-8"));
    }

    private static void answer(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
