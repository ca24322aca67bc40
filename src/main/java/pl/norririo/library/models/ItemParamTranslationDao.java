/*
 * Reads and writes ItemParamTranslation rows (a parameter id, a language and a name) in
 * item_param_translation through greenDAO. The table has no primary key, so readKey, getKey and
 * updateKeyAfterInsert all return null. bindValues and both readEntity overloads share one column
 * order, which the Properties ordinals record. One query per DAO is built on first use and reused
 * to list the translations of any item parameter.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "item_param_translation".
*/
public class ItemParamTranslationDao extends AbstractDao<ItemParamTranslation, Void> {

    public static final String TABLENAME = "item_param_translation";

    /**
     * Properties of entity ItemParamTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position: cursor offset 0 and bind index 1.
         */
        public final static Property ItemParamId = new Property(0, long.class, "itemParamId", false, "item_param_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    };

    /**
     * Filled on the first call of the relationship lookup and reused afterwards; access is
     * serialized by that synchronized method.
     */
    private Query<ItemParamTranslation> itemParam_ItemParamTranslationListQuery;

    public ItemParamTranslationDao(DaoConfig config) {
        super(config);
    }
    
    public ItemParamTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No key or unique constraint exists, so duplicate parameter id and language pairs are
        // accepted.
        db.execSQL("CREATE TABLE " + constraint + "'item_param_translation' (" +
                "'item_param_id' INTEGER NOT NULL ," + // 0: itemParamId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamTranslation entity) {
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one more than the Properties ordinals.
        stmt.bindLong(1, entity.getItemParamId());
        // bindString does not take null, so lang and name must be non-null before an insert or
        // update.
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Without a primary key there is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemParamTranslation readEntity(Cursor cursor, int offset) {
        // Columns start at offset, so the same code reads this entity from a cursor whose rows
        // also hold other columns; with offset 0, item_param_id is column 0.
        ItemParamTranslation entity = new ItemParamTranslation(
            cursor.getLong(offset + 0), // itemParamId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamTranslation entity, int offset) {
        entity.setItemParamId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemParamTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ItemParamTranslation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemParamTranslationList" to-many relationship of ItemParam. */
    public synchronized List<ItemParamTranslation> _queryItemParam_ItemParamTranslationList(long itemParamId) {
        // The first caller's itemParamId only fixes the placeholder; every call overwrites it
        // below.
        if (itemParam_ItemParamTranslationListQuery == null) {
            QueryBuilder<ItemParamTranslation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ItemParamId.eq(itemParamId));
            itemParam_ItemParamTranslationListQuery = queryBuilder.build();
        }
        // Each thread gets its own query instance, so the parameter set next does not leak into
        // another thread's query.
        Query<ItemParamTranslation> query = itemParam_ItemParamTranslationListQuery.forCurrentThread();
        // Example: a query first built for id 5 and now called with 9 lists rows whose
        // item_param_id equals 9.
        query.setParameter(0, itemParamId);
        return query.list();
    }

}
