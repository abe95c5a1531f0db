/*
 * Fetches a URL's whole response body as UTF-8 text through HttpURLConnection.
 */
package wseemann.media.color925.libs;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

    public String getJSONFromUrl(String url) {
        StringBuilder json = new StringBuilder();
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so one newline is re-added per line, even after
                // the last line.
                json.append(line).append("\n");
            }
            reader.close();
            con.disconnect();
        } catch (IOException e) {
            Log.e("JSONParser", "Error " + e.toString());
            // Any connect or read failure yields an empty string rather than partial text, so
            // callers see failure as empty input.
            return "";
        }
        return json.toString();
    }
}
