/*
 * Opens or creates the local SQLite database holding one row per student: id, name, trip id,
 * fingerprint template, template size and captured image.
 */
package com.example.myapplication.fpdemo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DBHelperStudent extends SQLiteOpenHelper {

	private static final int DB_USER_VERSION = 1;
	private static final String DB_USER = "student.db";
	public static final String TABLE_USER = "User";
	public static final String TABLE_USER_ID = "userId";
	public static final String TABLE_USER_NAME = "userName";
	public static final String TABLE_USER_TRIPID = "userTripId";
	public static final String TABLE_USER_ENROL = "userEnrol";
	public static final String TABLE_USER_ENROL_BITMAP = "userEnrolBitmap";
	public static final String TABLE_USER_ENROL_SIZE = "userEnrolSize";

	public DBHelperStudent(Context context) {
		super(context, getMyDatabaseName(context), null, DB_USER_VERSION);
	}

	/**
	 * Places the file in a StudentAttendance folder under the app's files directory, creating the
	 * folder when missing, and returns the full path that SQLiteOpenHelper opens.
	 */
	private static String getMyDatabaseName(Context context) {
		String path = context.getFilesDir().getPath() + "/"
				+ "StudentAttendance" + "/";

		File dbPath = new File(path);
		if (!dbPath.exists())
			dbPath.mkdirs();

		path = path + "student.db";

		return path;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// userId is the integer primary key, so inserting an id that is already stored fails.
		// userEnrol is declared text, but SQLite keeps the byte arrays written into it as blobs.
		String sqlBuilder = ("create table if not exists "
				+ TABLE_USER
				+ " ("
				+
				TABLE_USER_ID
				+ " integer "
				+ "primary key"
				+
				","
				+
				TABLE_USER_NAME
				+ " text"
				+
				","
				+
				TABLE_USER_ENROL
				+ " text"
				+
				","
				+TABLE_USER_ENROL_BITMAP
				+ " BLOB"
				+
				","
				+
				TABLE_USER_ENROL_SIZE
				+ " integer"
				+
				","
				+
				TABLE_USER_TRIPID
				+ " text"
				+
				")");

		db.execSQL(sqlBuilder);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
