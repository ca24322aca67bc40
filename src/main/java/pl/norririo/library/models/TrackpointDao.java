/*
 * Stores Trackpoint objects in the trackpoint table with greenDAO, keyed by the Long id. Each
 * column has a fixed position from 0 to 4. Properties, the CREATE TABLE statement and the cursor
 * reads all use these positions, and the statement bindings use them shifted by one. Changing one
 * of these places without the others makes values land in the wrong fields. Points for an item are
 * found by querying on Properties.ItemId, since the schema declares no index or foreign key for
 * item_id.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "trackpoint".
 */
public class TrackpointDao extends AbstractDao<Trackpoint, Long> {

    public static final String TABLENAME = "trackpoint";

    /**
     * Properties of entity Trackpoint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 give each column's cursor offset; only Id carries the primary-key flag.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
        public final static Property Latitude = new Property(2, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, double.class, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(4, double.class, "altitude", false, "ALTITUDE");
    }

    public TrackpointDao(DaoConfig config) {
        super(config);
    }

    public TrackpointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, matching the primitive fields, which cannot hold null.
        db.execSQL("CREATE TABLE " + constraint + "'trackpoint' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_id' INTEGER NOT NULL ," + // 1: itemId
                "'LATITUDE' REAL NOT NULL ," + // 2: latitude
                "'LONGITUDE' REAL NOT NULL ," + // 3: longitude
                "'ALTITUDE' REAL NOT NULL );"); // 4: altitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trackpoint'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Trackpoint entity) {
        // Clearing first ensures no value from an earlier bind stays on the statement.
        stmt.clearBindings();
        // SQLite parameters count from 1, so column 0 binds at index 1 and altitude, column 4, at
        // index 5.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemId());
        stmt.bindDouble(3, entity.getLatitude());
        stmt.bindDouble(4, entity.getLongitude());
        stmt.bindDouble(5, entity.getAltitude());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first of this entity's columns, found at offset + 0.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Trackpoint readEntity(Cursor cursor, int offset) {
        // With offset 0, the row (5, 12, 52.2, 21.0, 110.0) becomes point 5 of item 12 at that
        // latitude, longitude and altitude.
        Trackpoint entity = new Trackpoint( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemId
            cursor.getDouble(offset + 2), // latitude
            cursor.getDouble(offset + 3), // longitude
            cursor.getDouble(offset + 4) // altitude
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Trackpoint entity, int offset) {
        // Refills an existing object in place rather than creating one, using the same offsets as
        // the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
        entity.setLatitude(cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.getDouble(offset + 3));
        entity.setAltitude(cursor.getDouble(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Trackpoint entity, long rowId) {
        // The row id from the insert becomes the entity's id, keeping object and row in step.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Trackpoint entity) {
        // A null entity gives a null key; otherwise the id is boxed.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets AbstractDao issue updates for trackpoints by their id.
        return true;
    }

}
