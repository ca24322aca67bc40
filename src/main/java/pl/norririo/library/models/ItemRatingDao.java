/*
 * Stores ItemRating values (an item id, an average rating and a rating count) in item_rating
 * through greenDAO. The item id is both the primary key and the SQLite row id, so
 * updateKeyAfterInsert copies the insert's row id into the entity. bindValues writes the nullable
 * rating and count only when present, and both readEntity overloads turn SQL NULL back into null.
 * Column positions are the same in Properties, the schema, bindings and cursor reads.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "item_rating".
*/
public class ItemRatingDao extends AbstractDao<ItemRating, Long> {

    public static final String TABLENAME = "item_rating";

    /**
     * Properties of entity ItemRating.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag makes item_id the primary key, and its ordinal 0 is the first bound and
         * read column.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", true, "item_id");
        /**
         * Held as Float but stored in a REAL column.
         */
        public final static Property Rating = new Property(1, Float.class, "rating", false, "rating");
        public final static Property RatingCount = new Property(2, Integer.class, "ratingCount", false, "rating_count");
    };


    public ItemRatingDao(DaoConfig config) {
        super(config);
    }
    
    public ItemRatingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // item_id is INTEGER PRIMARY KEY, which makes it the table's row id.
        db.execSQL("CREATE TABLE " + constraint + "'item_rating' (" +
                "'item_id' INTEGER PRIMARY KEY NOT NULL ," + // 0: itemId
                "'rating' REAL," + // 1: rating
                "'rating_count' INTEGER);"); // 2: ratingCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_rating'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemRating entity) {
        // Clearing first means an unbound rating or count becomes NULL and does not keep the
        // previous entity's value.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getItemId());
 
        Float rating = entity.getRating();
        if (rating != null) {
            // The float is widened to double for binding; getFloat narrows it back on read.
            stmt.bindDouble(2, rating);
        }
 
        Integer ratingCount = entity.getRatingCount();
        // A null count is not bound, which keeps it NULL instead of 0.
        if (ratingCount != null) {
            stmt.bindLong(3, ratingCount);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemRating readEntity(Cursor cursor, int offset) {
        // Example: with offset 2, item_id is column 2, rating is column 3 and rating_count is
        // column 4.
        ItemRating entity = new ItemRating(
            cursor.getLong(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // rating
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // ratingCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemRating entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setRating(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setRatingCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemRating entity, long rowId) {
        // Because item_id is the row id, the id returned by the insert is the key.
        entity.setItemId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ItemRating entity) {
        // A null entity gives a null key.
        if(entity != null) {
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
