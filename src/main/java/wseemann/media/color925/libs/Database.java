/*
 * Keeps one shared SQLite handle: abrir closes any previous one, reopens the private file and
 * ensures the audios table exists.
 */
package wseemann.media.color925.libs;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Database {

    public static SQLiteDatabase db;

    public static void abrir(Context context) {
        if (db != null) {
            db.close();
        }
        db = context.openOrCreateDatabase("color925.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS audios (id INTEGER PRIMARY KEY AUTOINCREMENT, fecha TEXT)");
    }

    /**
     * Needs abrir first; returns the new row id, or -1 on failure.
     */
    public static long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }
}
