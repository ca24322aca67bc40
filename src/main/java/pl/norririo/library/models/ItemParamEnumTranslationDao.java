/*
 * Maps ItemParamEnumTranslation entities to the item_param_enum_translation table through
 * greenDAO's AbstractDao. Each row holds an enum id, a language and a name, and has no primary
 * key, so the key type is Void and key methods return null. bindValues and the readEntity
 * overloads share one column order. A cached, per-thread query lists the translations belonging to
 * one item_param_enum id.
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
 * DAO for table "item_param_enum_translation".
*/
public class ItemParamEnumTranslationDao extends AbstractDao<ItemParamEnumTranslation, Void> {

    public static final String TABLENAME = "item_param_enum_translation";

    /**
     * Properties of entity ItemParamEnumTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position. It lines up with the createTable
         * column order, the readEntity offsets, and, plus one, the bindValues indexes.
         */
        public final static Property ItemParamEnumId = new Property(0, long.class, "itemParamEnumId", false, "item_param_enum_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    };

    /**
     * Built lazily by the relationship query method and reused afterwards, whatever enum id is
     * asked for.
     */
    private Query<ItemParamEnumTranslation> itemParamEnum_ItemParamEnumTranslationListQuery;

    public ItemParamEnumTranslationDao(DaoConfig config) {
        super(config);
    }
    
    public ItemParamEnumTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns are NOT NULL and no key or unique constraint is declared, so the table
        // itself does not reject duplicate rows.
        db.execSQL("CREATE TABLE " + constraint + "'item_param_enum_translation' (" +
                "'item_param_enum_id' INTEGER NOT NULL ," + // 0: itemParamEnumId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_enum_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamEnumTranslation entity) {
        // Statement indexes start at 1, so itemParamEnumId, lang and name go to 1, 2 and 3;
        // clearBindings first removes values left from the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemParamEnumId());
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so null is returned whatever the cursor holds.
        return null;
    }

    /** @inheritdoc */
    @Override
    public ItemParamEnumTranslation readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so with offset 3 the id, lang and name come from
        // cursor columns 3, 4 and 5.
        ItemParamEnumTranslation entity = new ItemParamEnumTranslation(
            cursor.getLong(offset + 0), // itemParamEnumId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamEnumTranslation entity, int offset) {
        entity.setItemParamEnumId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemParamEnumTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ItemParamEnumTranslation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemParamEnumTranslationList" to-many relationship of ItemParamEnum. */
    public synchronized List<ItemParamEnumTranslation> _queryItemParamEnum_ItemParamEnumTranslationList(long itemParamEnumId) {
        // Synchronized, so two threads cannot both build the cached query; the id given to eq here
        // only seeds it.
        if (itemParamEnum_ItemParamEnumTranslationListQuery == null) {
            QueryBuilder<ItemParamEnumTranslation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ItemParamEnumId.eq(itemParamEnumId));
            itemParamEnum_ItemParamEnumTranslationListQuery = queryBuilder.build();
        }
        // Each thread gets its own copy of the cached query. Parameter 0 is overwritten with the
        // requested id every time, so a call for id 9 after one for id 2 returns the rows for 9.
        Query<ItemParamEnumTranslation> query = itemParamEnum_ItemParamEnumTranslationListQuery.forCurrentThread();
        query.setParameter(0, itemParamEnumId);
        return query.list();
    }

}
