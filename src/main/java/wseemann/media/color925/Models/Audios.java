/*
 * Stores dated rows in the SQLite "audios" table through the shared Database helper and reads back
 * the rows dated today. Crear inserts the current fecha, and GetToday builds today's date in
 * day-month-year form and selects rows whose fecha matches it exactly. Borrar drops the whole
 * table.
 */
package wseemann.media.color925.Models;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.Time;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import wseemann.media.color925.libs.Database;

public class Audios {


    public static String table = "audios";

    public int id;
    public String fecha;

    public Audios (){

    }


    public Audios (int id, String fecha) {
        this.id = id;
        this.fecha = fecha;

    }
    public boolean Borrar() {
        if (Database.db != null) {
            Database.db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Returns true whether or not Database.db is set.
        return true;
    }

    public long Crear() {

        ContentValues columnas = new ContentValues();
        columnas.put("fecha", fecha);
        return Database.insert(table, columnas);
    }


    public List<Audios> GetToday() {

        List<Audios> result = new ArrayList<>();
        Cursor c = null;
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        // Time.month is zero-based and no part is padded, so the fifth of March gives "5-2-"
        // followed by the year; stored fecha values match only when written in this exact form.
        String date = today.monthDay + "-" + today.month + "-" + today.year;
        try {
            String rawQuery = "SELECT * FROM " + table + " WHERE fecha='" + date + "'";
            c = Database.db.rawQuery(rawQuery, null);
            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    Audios audio = new Audios(c.getInt(c.getColumnIndex("id")),
                            c.getString(c.getColumnIndex("fecha")));
                    result.add(audio);
                    c.moveToNext();
                }
            }

        } catch (Exception e) {
            Log.i("error GetAll Audios", e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

}
