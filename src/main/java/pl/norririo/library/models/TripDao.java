/*
 * Stores Trip objects in the trip table, keyed by item_id. That column is both the primary key and
 * the link to an Item, so each item id has at most one trip. When built with a DaoSession, the DAO
 * keeps the session and hands it to every entity it attaches, which lets Trip resolve its item,
 * objects and steps. A TripDao built from config alone leaves its entities unable to do so. Column
 * positions 0 to 3 are shared by Properties, the schema, the cursor reads and, shifted by one, the
 * bindings.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "trip".
 */
public class TripDao extends AbstractDao<Trip, Long> {

    public static final String TABLENAME = "trip";

    /**
     * Properties of entity Trip.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make itemId the key, read from cursor offset 0.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", true, "item_id");
        public final static Property Distance = new Property(1, float.class, "distance", false, "DISTANCE");
        public final static Property Duration = new Property(2, int.class, "duration", false, "DURATION");
        public final static Property Difficulty = new Property(3, int.class, "difficulty", false, "DIFFICULTY");
    }

    /**
     * Stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;

    public TripDao(DaoConfig config) {
        super(config);
    }

    public TripDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trip's key column is item_id, not ID; DISTANCE is REAL and the two counts are
        // INTEGER, all NOT NULL to match the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "'trip' (" + //
                "'item_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: itemId
                "'DISTANCE' REAL NOT NULL ," + // 1: distance
                "'DURATION' INTEGER NOT NULL ," + // 2: duration
                "'DIFFICULTY' INTEGER NOT NULL );"); // 3: difficulty
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trip'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Trip entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
        // The float distance widens to double here, and getFloat narrows it back on read.
        stmt.bindDouble(2, entity.getDistance());
        stmt.bindLong(3, entity.getDuration());
        stmt.bindLong(4, entity.getDifficulty());
    }

    @Override
    protected void attachEntity(Trip entity) {
        // The base attach runs first; then the session is passed on so the entity's relation
        // getters can load data.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Trip readEntity(Cursor cursor, int offset) {
        // Example with offset 0: the row (9, 12.5, 180, 2) gives the trip for item 9 with distance
        // 12.5, duration 180 and difficulty 2.
        Trip entity = new Trip( //
            cursor.getLong(offset + 0), // itemId
            cursor.getFloat(offset + 1), // distance
            cursor.getInt(offset + 2), // duration
            cursor.getInt(offset + 3) // difficulty
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Trip entity, int offset) {
        // Refills an existing Trip in place, reading the same offsets as the constructor path.
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setDistance(cursor.getFloat(offset + 1));
        entity.setDuration(cursor.getInt(offset + 2));
        entity.setDifficulty(cursor.getInt(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Trip entity, long rowId) {
        // The row id is written into itemId, because that field is the key.
        entity.setItemId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Trip entity) {
        // A null entity gives a null key; otherwise itemId is boxed as the Long key.
        if (entity != null) {
            return entity.getItemId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
