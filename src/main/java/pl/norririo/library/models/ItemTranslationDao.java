/*
 * Maps ItemTranslation rows (item id, language, name, description and optional tags) to
 * item_translation through greenDAO. There is no primary key, so the key methods return null and
 * inserts do not update the entity. bindValues binds tags only when present, and both readEntity
 * overloads read tags as null when the column is NULL. A lazily built query, cached per DAO and
 * rebound on each call, lists all translations for one item id.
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
 * DAO for table "item_translation".
*/
public class ItemTranslationDao extends AbstractDao<ItemTranslation, Void> {

    public static final String TABLENAME = "item_translation";

    /**
     * Properties of entity ItemTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets; bind indexes are one higher.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", false, "item_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Tags = new Property(4, String.class, "tags", false, "TAGS");
    };

    /**
     * Built by the first relationship lookup and reused; the synchronized method is its only
     * writer.
     */
    private Query<ItemTranslation> item_ItemTranslationListQuery;

    public ItemTranslationDao(DaoConfig config) {
        super(config);
    }
    
    public ItemTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TAGS may be NULL. Without a key or unique constraint, an item can hold several rows
        // for the same language.
        db.execSQL("CREATE TABLE " + constraint + "'item_translation' (" +
                "'item_id' INTEGER NOT NULL ," + // 0: itemId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL ," + // 2: name
                "'DESCRIPTION' TEXT NOT NULL ," + // 3: description
                "'TAGS' TEXT);"); // 4: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemTranslation entity) {
        // Clearing first lets a null tags value stay NULL instead of a string bound for a previous
        // entity.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getItemId());
        // bindString rejects a null, so lang, name and description must all be set before writing.
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getDescription());
 
        String tags = entity.getTags();
        if (tags != null) {
            // Index 5 is the fifth column, tags, which is ordinal 4.
            stmt.bindString(5, tags);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // This table has no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemTranslation readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, item_id to tags are columns 0 to 4; only tags gets an isNull
        // check because it is the only nullable column.
        ItemTranslation entity = new ItemTranslation(
            cursor.getLong(offset + 0), // itemId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2), // name
            cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // tags
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemTranslation entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setDescription(cursor.getString(offset + 3));
        entity.setTags(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ItemTranslation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemTranslationList" to-many relationship of Item. */
    public synchronized List<ItemTranslation> _queryItem_ItemTranslationList(long itemId) {
        // The itemId given on the first call only sets up the placeholder, which is overwritten
        // below on every call.
        if (item_ItemTranslationListQuery == null) {
            QueryBuilder<ItemTranslation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ItemId.eq(itemId));
            item_ItemTranslationListQuery = queryBuilder.build();
        }
        // forCurrentThread returns this thread's own instance, so rebinding it does not affect
        // other threads.
        Query<ItemTranslation> query = item_ItemTranslationListQuery.forCurrentThread();
        // Example: a query built for item 4 and called with 11 returns the rows whose item_id is
        // 11.
        query.setParameter(0, itemId);
        return query.list();
    }

}
