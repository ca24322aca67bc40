/*
 * Maps OpenTime objects to the single-column open_time table through greenDAO's AbstractDao:
 * createTable and dropTable set up and remove the table, bindValues writes the id, and readKey and
 * readEntity read it back from a cursor row starting at a given offset.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "open_time".
 */
public class OpenTimeDao extends AbstractDao<OpenTime, Long> {

    public static final String TABLENAME = "open_time";

    /**
     * Properties of entity OpenTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
    }

    public OpenTimeDao(DaoConfig config) {
        super(config);
    }

    public OpenTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'open_time' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'open_time'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OpenTime entity) {
        stmt.clearBindings();
        // The id is a primitive and always bound, so an entity never given an id is inserted with
        // key 0, and a second such insert clashes on the primary key.
        stmt.bindLong(1, entity.getId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row, so the id is the
        // first column after it.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OpenTime readEntity(Cursor cursor, int offset) {
        OpenTime entity = new OpenTime( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OpenTime entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OpenTime entity, long rowId) {
        // Copies the row id SQLite reports after the insert into the entity and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OpenTime entity) {
        // A null entity has no key, so null is returned instead of throwing.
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
