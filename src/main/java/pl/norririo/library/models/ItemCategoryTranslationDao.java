/*
 * Maps ItemCategoryTranslation entities to the item_category_translation SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, bindValues writes an
 * entity's four fields into a statement, and the readEntity overloads rebuild entities from cursor
 * rows. The table has no primary key, so the key type is Void and each key method yields null. A
 * lazily built, cached query returns the translations of one item category.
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
 * DAO for table "item_category_translation".
*/
public class ItemCategoryTranslationDao extends AbstractDao<ItemCategoryTranslation, Void> {

    public static final String TABLENAME = "item_category_translation";

    /**
     * Properties of entity ItemCategoryTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. It matches the column order in
         * createTable and the readEntity cursor offsets, and plus one it is the bind index in
         * bindValues, so keep all of these in step when adding or reordering columns.
         */
        public final static Property ItemCategoryId = new Property(0, long.class, "itemCategoryId", false, "item_category_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Tags = new Property(3, String.class, "tags", false, "TAGS");
    };

    /**
     * Stays null until the first call to the relationship query, which builds it; after that the
     * same query is reused for every category id.
     */
    private Query<ItemCategoryTranslation> itemCategory_ItemCategoryTranslationListQuery;

    public ItemCategoryTranslationDao(DaoConfig config) {
        super(config);
    }
    
    public ItemCategoryTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_category_translation' (" +
                "'item_category_id' INTEGER NOT NULL ," + // 0: itemCategoryId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL ," + // 2: name
                "'TAGS' TEXT NOT NULL );"); // 3: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_category_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemCategoryTranslation entity) {
        // Clearing first means no value from a previously bound entity lingers on the reused
        // statement. Bind indexes are 1-based, so column 0 binds at 1.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemCategoryId());
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getTags());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Rows carry no key column, so no key is read; getKey and updateKeyAfterInsert likewise
        // return null.
        return null;
    }

    /** @inheritdoc */
    @Override
    public ItemCategoryTranslation readEntity(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns begin: with offset 0 the
        // fields come from columns 0 to 3, and with offset 5 from columns 5 to 8.
        ItemCategoryTranslation entity = new ItemCategoryTranslation(
            cursor.getLong(offset + 0), // itemCategoryId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2), // name
            cursor.getString(offset + 3) // tags
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemCategoryTranslation entity, int offset) {
        entity.setItemCategoryId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setTags(cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemCategoryTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ItemCategoryTranslation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemCategoryTranslationList" to-many relationship of ItemCategory. */
    public synchronized List<ItemCategoryTranslation> _queryItemCategory_ItemCategoryTranslationList(long itemCategoryId) {
        // The synchronized null check builds the query only once. The id written into it here is
        // just the first caller's and is replaced below on every call.
        if (itemCategory_ItemCategoryTranslationListQuery == null) {
            QueryBuilder<ItemCategoryTranslation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ItemCategoryId.eq(itemCategoryId));
            itemCategory_ItemCategoryTranslationListQuery = queryBuilder.build();
        }
        // forCurrentThread gives the calling thread its own query instance, so setting its
        // parameter does not disturb other threads. The parameter must be set on each call:
        // otherwise a first call for id 5 followed by a call for id 7 would still return the rows
        // for 5.
        Query<ItemCategoryTranslation> query = itemCategory_ItemCategoryTranslationListQuery.forCurrentThread();
        query.setParameter(0, itemCategoryId);
        return query.list();
    }

}
