/*
 * Records at most one audio-start row per day: it opens the shared database, then inserts through
 * Audios only when GetToday finds nothing for today.
 */
package wseemann.media.color925.libs;

import android.content.Context;
import android.text.format.Time;

import wseemann.media.color925.Models.Audios;

public class BaseAudioRecord {

    private Context context;

    public BaseAudioRecord(Context context) {
        this.context = context;
    }

    //guarda el inicio del audio una vez por dia
    public void inicioAudio() {
        Database.abrir(context);
        Audios audio = new Audios();
        if (audio.GetToday().isEmpty()) {
            Time today = new Time(Time.getCurrentTimezone());
            today.setToNow();
            // Time.month counts from zero, so day 5 of the first month is stored as 5-0-<year>.
            audio.fecha = today.monthDay + "-" + today.month + "-" + today.year;
            audio.Crear();
        }
    }
}
