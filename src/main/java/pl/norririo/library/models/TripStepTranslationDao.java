/*
 * Stores TripStepTranslation rows in trip_step_translation, a table with no primary key, so the
 * key type is Void and the key methods return null. Rows are read by position: trip_step_id at 0,
 * LANG at 1 and NAME at 2. Properties, the schema and, shifted by one, the bindings use the same
 * order. No query for translations is defined here, so callers filter through Properties such as
 * TripStepId and Lang.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "trip_step_translation".
 */
public class TripStepTranslationDao extends AbstractDao<TripStepTranslation, Void> {

    public static final String TABLENAME = "trip_step_translation";

    /**
     * Properties of entity TripStepTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property TripStepId = new Property(0, long.class, "tripStepId", false, "trip_step_id");
        /**
         * Lang and Name map String fields to TEXT columns.
         */
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public TripStepTranslationDao(DaoConfig config) {
        super(config);
    }

    public TripStepTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no key or unique constraint, nothing stops two rows for the same step and language.
        db.execSQL("CREATE TABLE " + constraint + "'trip_step_translation' (" + //
                "'trip_step_id' INTEGER NOT NULL ," + // 0: tripStepId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trip_step_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TripStepTranslation entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTripStepId());
        // Android's bindString throws IllegalArgumentException on a null value, so lang and name
        // must be set before insert or update.
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the key is always null.
        return null;
    }

    /** @inheritdoc */
    @Override
    public TripStepTranslation readEntity(Cursor cursor, int offset) {
        // Example with offset 0: the row (21, "en", "Harbour") gives the English name of step 21.
        TripStepTranslation entity = new TripStepTranslation( //
            cursor.getLong(offset + 0), // tripStepId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripStepTranslation entity, int offset) {
        entity.setTripStepId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        // Refills an existing object in place, reading the same offsets as the constructor path.
        entity.setName(cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(TripStepTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(TripStepTranslation entity) {
        // Always null, so greenDAO cannot identify these rows by key.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returns true although no key exists to target a single row.
        return true;
    }

}
