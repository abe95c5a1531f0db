/*
 * Holds a client's social links, photo URL and logo flag, fetched from a web panel for
 * Constants.email. GetProfile runs the HTTP request and JSON parsing off the main thread in an
 * AsyncTask. As a side effect it writes the stream ip and port into Constants, then hands the
 * filled object to the GetProfile listener on the main thread. Being Serializable lets the result
 * travel as an Intent extra to the player screen.
 */
package wseemann.media.color925.Models;

import android.os.AsyncTask;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wseemann.media.color925.interfaces.GetProfile;
import wseemann.media.color925.libs.Constants;
import wseemann.media.color925.libs.JSONParser;

public class Cliente implements Serializable {

    public String facebook_link, youtube_link,instagram_link,twitter_link,url_foto, logo_eo;

    public Cliente () {
    }

    public void GetProfile(final GetProfile iCliente){
        new AsyncTask<Void, Void, Void>() {
            // A fresh object is filled and delivered, not the instance GetProfile was called on.
            Cliente cliente = new Cliente();
            @Override
            protected Void doInBackground(Void... params) {
                JSONParser jParser = new JSONParser();
                String url = "http://radio-panel.example/index.php?apartado=app&action=getsocial&email=" + Constants.email;
                String json = jParser.getJSONFromUrl(url);
                try {
                    // Tabs are stripped from the response before it is parsed as a JSON array.
                    String cleanJson = json.replace("\t", "");
                    JSONArray array = new JSONArray(cleanJson);
                    // Only the first element of the array is read.
                    JSONObject x = array.getJSONObject(0);
                    cliente.url_foto = x.getString("foto");
                    cliente.logo_eo = x.getString("logo_eo");
                    // The ip and port are set before the social list is parsed, so a later parse
                    // error still leaves them in Constants.
                    Constants.ip = x.getString("ip");
                    Constants.puerto = x.getString("puerto");

                    JSONArray contacts = x.getJSONArray("social");

                    // Each entry whose type exactly matches one of the four names sets that link;
                    // other types are skipped, and a repeated type keeps the last url.
                    for (int i = 0; i < contacts.length(); i++) {

                        String type = contacts.getJSONObject(i).getString("type");
                        if(type.equals("Facebook")){
                            cliente.facebook_link = contacts.getJSONObject(i).getString("url");
                        }
                        if(type.equals("YouTube")){
                            cliente.youtube_link = contacts.getJSONObject(i).getString("url");
                        }
                        if(type.equals("Instagram")){
                            cliente.instagram_link = contacts.getJSONObject(i).getString("url");
                        }
                        if(type.equals("Twitter")){
                            cliente.twitter_link = contacts.getJSONObject(i).getString("url");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs after doInBackground returns, whether or not parsing succeeded.
                iCliente.SetProfile(cliente);
            }
        }.execute();
    }
}
