/*
 * Fetches up to three marquee messages for Constants.email from the web panel in an AsyncTask and
 * delivers them to a GetMensajes listener on the main thread. The background step stores the three
 * fields, and the post step keeps only the non-empty ones in their original order, so the listener
 * gets zero to three entries.
 */
package wseemann.media.color925.Models;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.color925.interfaces.GetMensajes;
import wseemann.media.color925.libs.Constants;
import wseemann.media.color925.libs.JSONParser;

public class Mensaje{

    public static void Getmensajes(final GetMensajes listener){
        new AsyncTask<Void, Void, Void>() {
            ArrayList<String> mensaje = new ArrayList<>();
            // The fields start as empty strings, so a failed request or parse leaves them empty
            // and the post step skips them.
            String mensaje1 = "";
            String mensaje2 = "";
            String mensaje3 = "";
            @Override
            protected Void doInBackground(Void... params) {
                JSONParser jParser = new JSONParser();
                String url = "http://radio-panel.example/index.php?apartado=app&action=getmensaje&email="+ Constants.email;
                try {
                    String json = jParser.getJSONFromUrl(url);

                    JSONArray array = new JSONArray(json);

                    JSONObject x = array.getJSONObject(0);
                    mensaje1 = x.getString("mensaje1");
                    mensaje2 = x.getString("mensaje2");
                    mensaje3 = x.getString("mensaje3");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                // If only mensaje2 is empty, the list becomes mensaje1 then mensaje3, with size
                // two.
                if(!mensaje1.isEmpty()){
                    mensaje.add(mensaje1);
                }
                if(!mensaje2.isEmpty()){
                    mensaje.add(mensaje2);
                }
                if(!mensaje3.isEmpty()){
                    mensaje.add(mensaje3);
                }
                // Called even with an empty list, which replaces any messages the listener held
                // before.
                listener.SetMensajes(mensaje);
            }
        }.execute();
    }
}
