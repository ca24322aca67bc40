/*
 * Maps OpenTimePeriod objects to the open_time_period table via greenDAO's AbstractDao, whose
 * insert, load and update paths call the binding and reading methods below; the table has only the
 * ID column, so every method handles that one value.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "open_time_period".
 */
public class OpenTimePeriodDao extends AbstractDao<OpenTimePeriod, Long> {

    public static final String TABLENAME = "open_time_period";

    /**
     * Properties of entity OpenTimePeriod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
    }

    public OpenTimePeriodDao(DaoConfig config) {
        super(config);
    }

    public OpenTimePeriodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'open_time_period' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'open_time_period'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OpenTimePeriod entity) {
        // Clearing first keeps values from the previous use of the reused statement out; the id is
        // then bound as parameter 1, even when it is 0.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public OpenTimePeriod readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from the column at offset, which is 0 for a plain query and larger
        // when these columns follow others in the row.
        OpenTimePeriod entity = new OpenTimePeriod( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OpenTimePeriod entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(OpenTimePeriod entity, long rowId) {
        // Stores the SQLite row id in the entity after insert; the bound id becomes that row id,
        // so the value is unchanged.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(OpenTimePeriod entity) {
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
