/*
 * Maps Filter objects to rows of the filter table for greenDAO. The static methods create and drop
 * the table, and bindValues writes an entity's fields into an insert or update statement. The
 * readEntity methods build or refill entities from cursor columns in that same order, which
 * Properties fixes, with column 0 as the ID key. When the DAO is built with a session,
 * attachEntity passes it to each loaded Filter so the Filter's lazy lists and active methods work.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "filter".
*/
public class FilterDao extends AbstractDao<Filter, Long> {

    public static final String TABLENAME = "filter";

    /**
     * Properties of entity Filter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 here are both the cursor offsets used by readEntity and one less than
         * the 1-based indexes used by bindValues, so the columns must stay in this order.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property OrderNr = new Property(2, int.class, "orderNr", false, "order_nr");
        public final static Property DateModify = new Property(3, String.class, "dateModify", false, "date_modify");
    }

    private DaoSession daoSession;


    public FilterDao(DaoConfig config) {
        super(config);
    }
    
    public FilterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TYPE and order_nr are NOT NULL while date_modify may be NULL, which matches bindValues
        // leaving index 4 unbound when dateModify is null.
        db.execSQL("CREATE TABLE " + constraint + "'filter' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'TYPE' TEXT NOT NULL ," + // 1: type
                "'order_nr' INTEGER NOT NULL ," + // 2: orderNr
                "'date_modify' TEXT);"); // 3: dateModify
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'filter'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Filter entity) {
        // Clearing first makes an unbound index 4 write NULL instead of the previous entity's
        // dateModify, because greenDAO reuses its compiled statements.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // SQLiteStatement.bindString throws on null, so type must be set before an insert or
        // update.
        stmt.bindString(2, entity.getType());
        stmt.bindLong(3, entity.getOrderNr());
 
        String dateModify = entity.getDateModify();
        if (dateModify != null) {
            stmt.bindString(4, dateModify);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Filter entity) {
        super.attachEntity(entity);
        // With the one-argument constructor daoSession stays null, and the Filter's lazy list
        // getters then throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Filter readEntity(Cursor cursor, int offset) {
        Filter entity = new Filter( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // type
            cursor.getInt(offset + 2), // orderNr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dateModify
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Filter entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setOrderNr(cursor.getInt(offset + 2));
        entity.setDateModify(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Filter entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so the new rowId is the
        // entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Filter entity) {
        if(entity != null) {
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
