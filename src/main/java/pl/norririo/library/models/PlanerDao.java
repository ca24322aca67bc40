/*
 * Maps Planer objects to the planer table through greenDAO's AbstractDao, with item_id as the only
 * column and primary key, so key reading, key writing and entity reading all handle that same
 * value.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "planer".
 */
public class PlanerDao extends AbstractDao<Planer, Long> {

    public static final String TABLENAME = "planer";

    /**
     * Properties of entity Planer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as the primary key, so lookups by key in this DAO go by itemId.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", true, "item_id");
    }

    public PlanerDao(DaoConfig config) {
        super(config);
    }

    public PlanerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'planer' (" + //
                "'item_id' INTEGER PRIMARY KEY NOT NULL );"); // 0: itemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'planer'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Planer entity) {
        stmt.clearBindings();
        // itemId is always bound as the key, so a second plain insert of the same itemId violates
        // the primary key.
        stmt.bindLong(1, entity.getItemId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column after offset, the same column readEntity uses for
        // itemId.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Planer readEntity(Cursor cursor, int offset) {
        Planer entity = new Planer( //
            cursor.getLong(offset + 0) // itemId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Planer entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Planer entity, long rowId) {
        // Writes the SQLite row id into itemId; because itemId was bound as the key, the row id
        // equals it.
        entity.setItemId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Planer entity) {
        // Returns the itemId boxed as the key, or null for a null entity.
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
