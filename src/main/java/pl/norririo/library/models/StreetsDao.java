/*
 * Maps Streets objects to the one-column streets table through greenDAO's AbstractDao, keyed by a
 * Long id. The static createTable and dropTable methods manage the schema. bindValues writes the
 * id into prepared statements, and readKey and the readEntity pair read it back from a cursor.
 * Every method assumes the id sits at column position 0, as Properties declares.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "streets".
 */
public class StreetsDao extends AbstractDao<Streets, Long> {

    public static final String TABLENAME = "streets";

    /**
     * Properties of entity Streets.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 ties this property to the cursor offset and the schema order; true marks it as
         * the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
    }

    public StreetsDao(DaoConfig config) {
        super(config);
    }

    public StreetsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes ID the table's row id, so ids must be unique.
        db.execSQL("CREATE TABLE " + constraint + "'streets' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'streets'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Streets entity) {
        stmt.clearBindings();
        // The id is bound even when it is 0, so the entity's value is what gets stored.
        stmt.bindLong(1, entity.getId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor, which is 0 for a
        // plain select.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Streets readEntity(Cursor cursor, int offset) {
        Streets entity = new Streets( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Streets entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Streets entity, long rowId) {
        // After insert, the row id SQLite reports becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Streets entity) {
        // Null in, null out; otherwise the primitive id is boxed into the Long key.
        if (entity != null) {
            return entity.getId();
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
