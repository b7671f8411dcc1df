/*
 * Gives read-only access to the question database kept in the app's database folder. createDB must
 * run first: it copies the asset file to the path getDatabasePath names. openDataBase then opens
 * that copy and keeps the handle in a field, so that close can release it.
 */
package com.zalnevo.iqtest;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the question database that ships in the assets, copied once to the app's database folder.
 */
public class DatabaseHelper {
	private static final String DB_NAME = "iqtest.db";
	private Context context;
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * Copies the database from the assets the first time. Later calls keep the copy.
	 */
	public void createDB() {
		File dbFile = context.getDatabasePath(DB_NAME);
		// An existing file is kept as it is, so a changed asset never replaces a copy made
		// earlier.
		if (dbFile.exists()) {
			return;
		}
		// getDatabasePath does not create the folder, so mkdirs makes it before FileOutputStream
		// opens the file inside it.
		dbFile.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(DB_NAME);
				OutputStream out = new FileOutputStream(dbFile)) {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			// Without deleting the partial file, the exists check above would skip the copy next
			// time and keep a truncated database.
			dbFile.delete();
			throw new SQLException("Cannot copy the question database", e);
		}
	}

	/**
	 * Throws SQLException (SQLiteException) when the database cannot be opened.
	 */
	public SQLiteDatabase openDataBase() {
		// Read-only, so queries work but writes through this handle throw.
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		return database;
	}

	public void close() {
		if (database != null) {
			database.close();
		}
	}
}
