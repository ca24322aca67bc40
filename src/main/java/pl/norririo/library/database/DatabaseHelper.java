/*
 * Manages the local SQLite file named DATABASE_NAME. It seeds the file from a bundled asset, opens
 * DAO sessions on it, and inserts rows of strings into tables that already exist. createDatabase
 * and databaseExists read the static context that the constructor sets, so get must be called
 * before them. updateTable and createTable open their own helper on each call and read the target
 * table's column names. They drop any incoming column the table lacks, together with the matching
 * value in every row, and insert the rows inside one transaction.
 */
package pl.norririo.library.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import pl.norririo.library.models.DaoMaster;
import pl.norririo.library.models.DaoSession;
import pl.norririo.library.utils.FileUtils;
import pl.norririo.library.utils.StringUtils;

/**
 * Class performing control operations on database such as creation, update
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getName();

    /**
     * The file the DAO session opens. The asset copied into it is this name, a dot and a number,
     * e.g. "dormeren.0".
     */
    protected static final String DATABASE_NAME = "dormeren";

    /**
     * This version is passed to SQLiteOpenHelper. Because onUpgrade is empty, raising it runs no
     * migration.
     */
    protected static final int DATABASE_VERSION = 2;

    /**
     * This static field is written through the instance in the constructor, so it holds the
     * context given when the single instance was built.
     */
    private static Context context;

    private static DatabaseHelper instance;

    /**
     * Lazy singleton, synchronized so that concurrent first calls build only one instance. After
     * that, the context argument is ignored.
     */
    public static synchronized DatabaseHelper get(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    private DatabaseHelper(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = c;
    }


    /**
     * If the file opens and forceUpdate is false, nothing happens. Otherwise the bundled asset
     * overwrites the file.
     */
    public void createDatabase(boolean forceUpdate) throws IOException {
        boolean dbExist = databaseExists();
        if (dbExist && !forceUpdate) {
            // do nothing - database already exist
        } else {
            // Opening and closing through the helper makes sure the database file exists before
            // copyDataBase overwrites it. onCreate adds nothing to the file.
            this.getReadableDatabase().close();
            try {
                copyDataBase();
            } catch (IOException e) {
                Log.e(TAG, "Error copying database");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the file opens read-only. A missing or unreadable file throws
     * SQLiteException, which is logged, and the method returns false.
     */
    public boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = FileUtils.getDatabasePath(context) + DATABASE_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            Log.e(TAG, "Database doesn't exist yet");
        }

        // The probe connection is closed at once, so this check keeps no handle open.
        if (checkDB != null) {
            checkDB.close();
        }

        return !(checkDB == null);
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring byte stream.
     */
    private void copyDataBase() throws IOException {
        // Path to the just created empty db
        String databaseDestinationPath = FileUtils.getDatabasePath(context)
                + DATABASE_NAME;
        String outFileName = databaseDestinationPath;
        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        int actualFile = 0;

        // Open your local db as the input stream
        InputStream myInput;
        // Only asset number 0 is read, so the source asset is "dormeren.0".
        myInput = context.getAssets().open(DATABASE_NAME + "." + actualFile);
        // Transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;

        while (true) {
            // read returns -1 at the end of the stream. Any length that is not positive ends the
            // loop, and only the bytes actually read are written.
            length = myInput.read(buffer);
            if (length > 0) {
                myOutput.write(buffer, 0, length);
            } else {
                break;
            }
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
        Log.i(TAG, "Database copied");
    }

    /**
     * Empty: the helper creates no tables here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    /**
     * Empty, so a change of DATABASE_VERSION leaves the existing file and its data as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Opens a new helper on the database file DATABASE_NAME on every call.
     */
    public static DaoSession getDaoSession(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
        // Each call opens a writable database through a new helper, and nothing in this method
        // closes it.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }


    /**
     * Maps each constant to an SQL column type name; for example, STRING gives "varchar" and INT
     * gives "integer".
     */
    public enum FIELD_TYPE {
        INT("integer"),
        FLOAT("float"),
        DOUBLE("double"),
        STRING("varchar");

        private String type;

        FIELD_TYPE(String t) {
            type = t;
        }

        public String getTypeString() {
            return type;
        }
    }

    /**
     * The three placeholders are the table name, the comma-joined column list and the list of
     * value placeholders. OR REPLACE makes a row that clashes on a key or unique column replace
     * the old row instead of failing.
     */
    static String INSERT_TABLE_SYNTAX = "INSERT OR REPLACE INTO %s(%s) VALUES(%s);";

    /**
     * This overload always truncates first, so the given rows replace the table's entire content.
     */
    public static void updateTable(Context context, String table, List<String> columns, List<List<String>> values) {
        updateTable(context, table, columns, values, true);
    }

    /**
     * The columns list and every row list are changed in place when a column is dropped, so the
     * caller sees the shorter lists afterwards.
     */
    public static void updateTable(Context context, String table, List<String> columns, List<List<String>> values, boolean truncateBeforeInsert) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoMaster.newSession();

        // Lists every table name. If the target table is not among them, the method does nothing
        // more.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", new String[0]);
        List<String> tables = new ArrayList<String>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        Log.i(TAG, "tables: " + tables.toString());

        if (tables.contains(table)) {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            List<String> columnsInTable = new ArrayList<String>();
            while (cursor.moveToNext()) {
                columnsInTable.add(cursor.getString(1).toLowerCase());
            }
            cursor.close();
            Log.i(TAG, "columns: " + columnsInTable.toString());

            // nextIndex is read before next. After a removal, the following column gets the same
            // index, which stays aligned with rows that have already lost that value. For example,
            // columns [id, x, name] with x missing turn the row [1, a, b] into [1, b].
            ListIterator<String> listIterator = columns.listIterator();
            while (listIterator.hasNext()) {
                int index = listIterator.nextIndex();
                String element = listIterator.next();
                if (!columnsInTable.contains(element)) {
                    listIterator.remove();
                    Log.i(TAG, "ignoring " + element);
                    for (int i = 0; i < values.size(); i++) {
                        values.get(i).remove(index);
                    }
                }
            }

            // The delete and every insert commit together only once setTransactionSuccessful is
            // reached. If an exception escapes before that point, endTransaction rolls everything
            // back.
            db.beginTransaction();

            try {
                if(truncateBeforeInsert){
                    // Runs inside the transaction, so if it fails the outer catch skips the commit
                    // and the table is left untouched.
                    db.execSQL("DELETE FROM " + table);
                }
                String cols = StringUtils.implode(columns, ", ");
                for (List<String> rowValues : values) {
                    String paramsSpotRegions = StringUtils.duplicateWithDelimiter("?", columns.size() + 1, ", ");
                    // Each row's failure is caught and printed, so the other rows are still
                    // inserted and the transaction still commits without the failed row.
                    try {
                        db.execSQL(String.format(INSERT_TABLE_SYNTAX, table, cols, paramsSpotRegions), rowValues.toArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            // Closes the connection after the transaction ends. This step is reached only when the
            // table exists.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Works like updateTable without the truncate step. Rows go only into a table that already
     * exists, and columns the table lacks are dropped the same way.
     */
    public static void createTable(Context context, String table, List<String> columns, List<List<String>> values) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();

        daoSession.getItemDao();

        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", new String[0]);
        List<String> tables = new ArrayList<String>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        Log.i(TAG, "table: " + table);

        if (tables.contains(table)) {
            cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
            List<String> columnsInTable = new ArrayList<String>();
            while (cursor.moveToNext()) {
                columnsInTable.add(cursor.getString(1).toLowerCase());
            }
            cursor.close();
            Log.i(TAG, "columnsa: " + columnsInTable.toString());
            Log.i(TAG, "columnsb: " + columns.toString());

            ListIterator<String> listIterator = columns.listIterator();
            while (listIterator.hasNext()) {
                int index = listIterator.nextIndex();
                String element = listIterator.next();
                if (!columnsInTable.contains(element)) {
                    listIterator.remove();
                    Log.i(TAG, "ignoring " + element);
                    for (int i = 0; i < values.size(); i++) {
                        values.get(i).remove(index);
                    }
                }
            }

            // Nothing is deleted first, so existing rows stay unless OR REPLACE replaces them on a
            // key clash.
            db.beginTransaction();

            try {
                String cols = StringUtils.implode(columns, ", ");
                for (List<String> rowValues : values) {
                    String paramsSpotRegions = StringUtils.duplicateWithDelimiter("?", columns.size() + 1, ", ");
                    // As in updateTable, a failing row is printed and skipped, and the remaining
                    // rows still commit.
                    try {
                        db.execSQL(String.format(INSERT_TABLE_SYNTAX, table, cols, paramsSpotRegions), rowValues.toArray());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }
}
