/*
 * Keeps latitude and longitude text pairs in one SQLite table, LatLon, inside the database named
 * location, and gives each row an autoincrement id and a time column. SQLiteOpenHelper calls
 * onCreate to build the table on first use, and calls onUpgrade to drop and rebuild it when the
 * version rises. The insert, read-all, count and delete methods each open the database through the
 * helper and then do one statement.
 */
package com.example.myapplication.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class databasehelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases, which here
     * drops every stored row.
     */
    private static final int DATABASE_VERSION=1;

    private static final String DATABASE_NAME="location";

    public databasehelper(Context context)
    {
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The time column is never written by insertlatlon, so SQLite fills it with the current
        // UTC timestamp at insertion; lat and lon are stored as TEXT exactly as passed.
        String CREATE_LATLON="CREATE TABLE "+ "LatLon" +
                "(" +
                "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "lat"+" TEXT,"+
                "lon"+" TEXT,"+
                "time" +" DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ")";
        db.execSQL(CREATE_LATLON);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + "LatLon");

        // create new tables
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertlatlon(String lat,String lon)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("lat", lat);
        values.put("lon", lon);

        // insert row
        long id = db.insert("LatLon", null, values);

        // close db connection
        db.close();

        // return new id
        return id;
    }

    /**
     * The query has no ORDER BY, so rows arrive in whatever order SQLite returns them; the time
     * column is not copied into the model. An empty table makes moveToFirst return false and
     * yields an empty list.
     */
    public List<databasemodel> getAlllatlon() {
        List<databasemodel> notes = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + "LatLon";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                databasemodel note = new databasemodel();
                note.setId(cursor.getInt(cursor.getColumnIndex("id")));
                note.setLat((cursor.getString(cursor.getColumnIndex("lat"))));
                note.setLon((cursor.getString(cursor.getColumnIndex("lon"))));
                notes.add(note);
            } while (cursor.moveToNext());
        }

        // close db connection
        db.close();

        // return notes list
        return notes;
    }

    /**
     * Counts by fetching every row and taking the cursor's row count.
     */
    public int getcountlatlon() {
        String countQuery = "SELECT  * FROM " + "LatLon";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public void deletelatlon() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row in the table.
        db.delete("LatLon", null, null);
        db.close();
    }

    // Deleting single note
    public void deleteNote(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a parameter; when no row has that id, nothing is removed.
        db.delete("LatLon", "id" + " = ?", new String[]{String.valueOf(id)});
        db.close();
    }
}
