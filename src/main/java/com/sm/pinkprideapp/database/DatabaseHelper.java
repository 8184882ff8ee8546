/*
 * Ships a prebuilt SQLite file in the app's assets and copies it into the app's database folder
 * when no file is there, then reads menu content from its option, suboption and solist tables.
 * copyDatabaseIfMissing has to run before any query so that getReadableDatabase opens the copied
 * file rather than the empty one the helper creates. Queries read columns by position and switch
 * to alternate title and content columns when the language is "hi", compared without regard to
 * case. Rows are wrapped in Option, HtmlPage and HtmlItem objects.
 */
package com.sm.pinkprideapp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sm.pinkprideapp.model.HtmlItem;
import com.sm.pinkprideapp.model.HtmlPage;
import com.sm.pinkprideapp.model.Option;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    /**
     * Static and ends in "/", so DB_NAME can be appended directly to it.
     */
    public static String databasePath;
    private static final String DB_NAME = "pinkcontent.db";
    private final Context appContext;
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.appContext = context;
        // Stored in a static field, so every instance overwrites it with the folder the open helper
        // itself uses.
        databasePath = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Only the second existence check affects control flow; the first one just logs. When the file
     * is missing, an empty database is opened to create the file and its folder, the helper is
     * closed, and the asset is copied over that file.
     */
    public void copyDatabaseIfMissing() {

        boolean dbexist = databaseExists();
        if (dbexist) {
            Log.v("DB Exists", "db exists");
        }

        dbexist = databaseExists();

        if (!dbexist) {
            getReadableDatabase(); //first create a blank db
            try {
                // Releases the helper's handle before the file underneath it is overwritten.
                close();
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // Rethrown as an unchecked Error, so callers are not forced to handle the failure.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Checks only that the file exists at databasePath + DB_NAME, not that it is a valid database.
     */
    private boolean databaseExists() {
        boolean exists = false;
        try {
            String myPath = databasePath + DB_NAME;
            File file = new File(myPath);
            exists = file.exists();
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }
        return exists;
    }

    private void copyDatabaseFromAssets() throws IOException {
        String myPath = databasePath + DB_NAME;
        OutputStream myOutput = new FileOutputStream(myPath);

        InputStream myInput = appContext.getAssets().open(DB_NAME);

        // Copies in 1024-byte chunks until read reports no more data. For example, a 2500-byte
        // asset is written as 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myInput.close();
        myOutput.flush();
        myOutput.close();
    }

    /**
     * Removes only the file; open connections are left as they are.
     */
    public void deleteDatabase() {
        String dbPath = databasePath + DB_NAME;
        File file = new File(dbPath);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    public void openDatabaseFile() {
        // Opens a separate read-write handle in the database field. The query methods below
        // declare a local variable of the same name and use getReadableDatabase instead.
        database = SQLiteDatabase.openDatabase(databasePath + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    // Also closes the connection that openDatabaseFile opened
    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Removing the file means a later copyDatabaseIfMissing call finds nothing and copies the
        // asset again.
        if (newVersion > oldVersion) {
            Log.v("Database Upgrade", "Database version higher than old.");
            deleteDatabase();
        }
    }

    /**
     * Returns every row in option. Column 3 supplies the title for "hi", column 1 otherwise, and
     * columns 0 and 2 are passed through unchanged. The language argument must not be null.
     */
    public ArrayList<Option> getOptions(String language) {
        ArrayList<Option> items = new ArrayList<Option>();
        String query = "SELECT * FROM option";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            String title = (language.equalsIgnoreCase("hi")) ? cursor.getString(3) : cursor.getString(1);
            Option option = new Option(
                    cursor.getString(0),
                    title,
                    cursor.getString(2)
            );

            items.add(option);
        }
        cursor.close();
        return items;
    }

    /**
     * Returns one HtmlPage per row matching optionid, or an empty list. Only the title depends on
     * language; the fourth field is always column 3, whereas the lookup methods below use column 6
     * for "hi".
     */
    public ArrayList<Object> getSubOptions(String optionid, String language) {
        ArrayList<Object> items = new ArrayList<Object>();
        String query = "SELECT * FROM suboption WHERE optionid=?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(optionid)});
        while (cursor.moveToNext()) {
            String title = (language.equalsIgnoreCase("hi")) ? cursor.getString(5) : cursor.getString(1);

            HtmlPage page = new HtmlPage(
                    cursor.getString(0),
                    title,
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4)
            );
            items.add(page);
        }
        cursor.close();
        return items;
    }

    /**
     * With no ORDER BY, "first" is whichever matching row SQLite returns first. Returns null when
     * no row matches.
     */
    public HtmlPage getFirstSubOption(String optionid, String language) {
        HtmlPage page = null;
        String query = "SELECT * FROM suboption WHERE optionid=?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(optionid)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String title, content;
                if (language.equalsIgnoreCase("hi")) {
                    title = cursor.getString(5);
                    content = cursor.getString(6);
                } else {
                    title = cursor.getString(1);
                    content = cursor.getString(3);
                }
                page = new HtmlPage(
                        cursor.getString(0),
                        title,
                        cursor.getString(2),
                        content,
                        cursor.getString(4)
                );
            }
            cursor.close();
        }
        return page;
    }

    /**
     * Uses the same column mapping as getFirstSubOption but looks the row up by suboptionid.
     * Returns null when no row matches.
     */
    public HtmlPage getSubOptionById(String suboptionid, String language) {
        HtmlPage page = null;
        String query = "SELECT * FROM suboption WHERE suboptionid=?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(suboptionid)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String title, content;
                if (language.equalsIgnoreCase("hi")) {
                    title = cursor.getString(5);
                    content = cursor.getString(6);
                } else {
                    title = cursor.getString(1);
                    content = cursor.getString(3);
                }
                page = new HtmlPage(
                        cursor.getString(0),
                        title,
                        cursor.getString(2),
                        content,
                        cursor.getString(4)
                );
            }
            cursor.close();
        }
        return page;
    }

    /**
     * Returns one HtmlItem per solist row for the suboption. For "hi" the title and description
     * come from columns 3 and 4, otherwise from columns 1 and 2.
     */
    public ArrayList<Object> getSoItems(String suboptionid, String language) {
        ArrayList<Object> items = new ArrayList<Object>();
        String query = "SELECT * FROM solist WHERE suboptionid=?";
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(suboptionid)});
        String title, description;
        while (cursor.moveToNext()) {
            if (language.equalsIgnoreCase("hi")) {
                title = cursor.getString(3);
                description = cursor.getString(4);
            } else {
                title = cursor.getString(1);
                description = cursor.getString(2);
            }
            HtmlItem item = new HtmlItem(
                    cursor.getString(0),
                    title,
                    description
            );
            items.add(item);
        }
        cursor.close();
        return items;
    }
}
