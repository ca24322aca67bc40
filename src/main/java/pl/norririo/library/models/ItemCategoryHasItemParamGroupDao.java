/*
 * Stores ItemCategoryHasItemParamGroup pairs in a two-column link table through the greenDAO base
 * class, with createTable and dropTable for the schema and with bindValues and readEntity moving
 * the two ids in and out. The table has no primary key or unique constraint, so the same pair can
 * be inserted more than once, and every key hook returns null.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "item_category_has_item_param_group".
 */
public class ItemCategoryHasItemParamGroupDao extends AbstractDao<ItemCategoryHasItemParamGroup, Void> {

    public static final String TABLENAME = "item_category_has_item_param_group";

    /**
     * Properties of entity ItemCategoryHasItemParamGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 and 1 are the cursor offsets in readEntity and one less than the bind
         * indexes in bindValues.
         */
        public final static Property ItemCategoryId = new Property(0, long.class, "itemCategoryId", false, "item_category_id");
        public final static Property ItemParamGroupId = new Property(1, long.class, "itemParamGroupId", false, "item_param_group_id");
    }


    public ItemCategoryHasItemParamGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ItemCategoryHasItemParamGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are NOT NULL; the entity's primitive long fields always supply a value,
        // which is 0 when never set.
        db.execSQL("CREATE TABLE " + constraint + "'item_category_has_item_param_group' (" + //
                "'item_category_id' INTEGER NOT NULL ," + // 0: itemCategoryId
                "'item_param_group_id' INTEGER NOT NULL );"); // 1: itemParamGroupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_category_has_item_param_group'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemCategoryHasItemParamGroup entity) {
        // Both ids are primitives and always bound, so each write stores exactly these two values.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemCategoryId());
        stmt.bindLong(2, entity.getItemParamGroupId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Without a key column there is nothing to read as a key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemCategoryHasItemParamGroup readEntity(Cursor cursor, int offset) {
        // Builds a new pair from the columns at offset and offset + 1, the order in which they
        // appear in createTable.
        ItemCategoryHasItemParamGroup entity = new ItemCategoryHasItemParamGroup( //
            cursor.getLong(offset + 0), // itemCategoryId
            cursor.getLong(offset + 1) // itemParamGroupId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemCategoryHasItemParamGroup entity, int offset) {
        entity.setItemCategoryId(cursor.getLong(offset + 0));
        entity.setItemParamGroupId(cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemCategoryHasItemParamGroup entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ItemCategoryHasItemParamGroup entity) {
        // Entities report no key, in line with readKey and with updateKeyAfterInsert discarding
        // the rowId.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
