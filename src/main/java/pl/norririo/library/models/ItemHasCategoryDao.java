/*
 * Maps ItemHasCategory objects to and from the item_has_category table through greenDAO's
 * AbstractDao. The static createTable and dropTable methods manage the schema. bindValues writes
 * an entity's two ids into a statement, and the two readEntity methods turn a cursor row back into
 * an object. The table has no primary key, so every key method returns null. The single lookup
 * method fetches all link rows for one category id, building its query on the first call and
 * reusing it after that.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "item_has_category".
 */
public class ItemHasCategoryDao extends AbstractDao<ItemHasCategory, Void> {

    public static final String TABLENAME = "item_has_category";

    /**
     * Properties of entity ItemHasCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity's offsets follow, and false
         * marks the column as not being a primary key.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", false, "item_id");
        public final static Property ItemCategoryId = new Property(1, long.class, "itemCategoryId", false, "item_category_id");
    }

    /**
     * Stays null until the first category lookup and is then shared by every caller; that first
     * build is guarded by synchronizing on this DAO.
     */
    private Query<ItemHasCategory> itemCategory_ItemHasCategoryListQuery;

    public ItemHasCategoryDao(DaoConfig config) {
        super(config);
    }

    public ItemHasCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema changes nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_has_category' (" + //
                "'item_id' INTEGER NOT NULL ," + // 0: itemId
                "'item_category_id' INTEGER NOT NULL );"); // 1: itemCategoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_has_category'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemHasCategory entity) {
        // Statements are reused across entities, so earlier bindings are cleared first; bind
        // positions start at 1, one for each column in Properties order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
        stmt.bindLong(2, entity.getItemCategoryId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public ItemHasCategory readEntity(Cursor cursor, int offset) {
        // Columns are read in Properties order starting at offset; with offset 2, item_id comes
        // from column 2 and item_category_id from column 3.
        ItemHasCategory entity = new ItemHasCategory( //
            cursor.getLong(offset + 0), // itemId
            cursor.getLong(offset + 1) // itemCategoryId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemHasCategory entity, int offset) {
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setItemCategoryId(cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemHasCategory entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ItemHasCategory entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "itemHasCategoryList" to-many relationship of ItemCategory. */
    public List<ItemHasCategory> _queryItemCategory_ItemHasCategoryList(long itemCategoryId) {
        synchronized (this) {
            if (itemCategory_ItemHasCategoryListQuery == null) {
                QueryBuilder<ItemHasCategory> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder parameter, which setParameter fills on each call.
                queryBuilder.where(Properties.ItemCategoryId.eq(null));
                itemCategory_ItemHasCategoryListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // clash with another thread; for itemCategoryId 7 the list holds every row whose
        // item_category_id is 7, or is empty if there are none.
        Query<ItemHasCategory> query = itemCategory_ItemHasCategoryListQuery.forCurrentThread();
        query.setParameter(0, itemCategoryId);
        return query.list();
    }

}
