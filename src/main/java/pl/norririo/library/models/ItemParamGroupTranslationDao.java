/*
 * Maps ItemParamGroupTranslation rows (a group id, a language and a name) to
 * item_param_group_translation with greenDAO. The table has no primary key, so every key method
 * returns null and an insert writes nothing back to the entity. bindValues and both readEntity
 * overloads follow one column order, given by the Properties ordinals. The synchronized query
 * method builds one cached query on its first call and reuses it for any later group id by
 * rebinding its parameter.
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
 * DAO for table "item_param_group_translation".
*/
public class ItemParamGroupTranslationDao extends AbstractDao<ItemParamGroupTranslation, Void> {

    public static final String TABLENAME = "item_param_group_translation";

    /**
     * Properties of entity ItemParamGroupTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is cursor offset 0 and bind index 1; false means this column is not a primary
         * key.
         */
        public final static Property ItemParamGroupId = new Property(0, long.class, "itemParamGroupId", false, "item_param_group_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    };

    /**
     * Built lazily on the first relationship lookup and kept for every later call; it is only
     * touched inside the synchronized method.
     */
    private Query<ItemParamGroupTranslation> itemParamGroup_ItemParamGroupTranslationListQuery;

    public ItemParamGroupTranslationDao(DaoConfig config) {
        super(config);
    }
    
    public ItemParamGroupTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns are NOT NULL and none is a key or unique, so the same group id and language
        // can be stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "'item_param_group_translation' (" +
                "'item_param_group_id' INTEGER NOT NULL ," + // 0: itemParamGroupId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_group_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamGroupTranslation entity) {
        stmt.clearBindings();
 
        // No null checks here: bindString rejects a null, so lang and name must be set before the
        // entity is written.
        stmt.bindLong(1, entity.getItemParamGroupId());
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key, so nothing is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemParamGroupTranslation readEntity(Cursor cursor, int offset) {
        // Strings are read without isNull checks, which matches the NOT NULL columns.
        ItemParamGroupTranslation entity = new ItemParamGroupTranslation(
            cursor.getLong(offset + 0), // itemParamGroupId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamGroupTranslation entity, int offset) {
        entity.setItemParamGroupId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemParamGroupTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ItemParamGroupTranslation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemParamGroupTranslationList" to-many relationship of ItemParamGroup. */
    public synchronized List<ItemParamGroupTranslation> _queryItemParamGroup_ItemParamGroupTranslationList(long itemParamGroupId) {
        // Only the first call's id goes into the built query, and the parameter set below replaces
        // it on every call.
        if (itemParamGroup_ItemParamGroupTranslationListQuery == null) {
            QueryBuilder<ItemParamGroupTranslation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ItemParamGroupId.eq(itemParamGroupId));
            itemParamGroup_ItemParamGroupTranslationListQuery = queryBuilder.build();
        }
        // forCurrentThread gives the calling thread its own instance, so setting its parameter
        // does not change the shared query.
        Query<ItemParamGroupTranslation> query = itemParamGroup_ItemParamGroupTranslationListQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause. Example: a query built with
        // 3 and called with 7 returns rows whose item_param_group_id is 7.
        query.setParameter(0, itemParamGroupId);
        return query.list();
    }

}
