/*
 * Maps ItemCategoryHasParent rows, which link an item category to an optional parent with an
 * optional sequence, to the item_category_has_parent table through the greenDAO base class.
 * bindValues and readEntity carry the three columns, turning a null parentId or sequence into SQL
 * NULL and back. The table has no primary key, so the key hooks return null. With a session, the
 * DAO passes it to each attached entity, and its one cached query lists the link rows whose
 * parent_id equals a given value.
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
 * DAO for table "item_category_has_parent".
 */
public class ItemCategoryHasParentDao extends AbstractDao<ItemCategoryHasParent, Void> {

    public static final String TABLENAME = "item_category_has_parent";

    /**
     * Properties of entity ItemCategoryHasParent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only ItemCategoryId is primitive; ParentId and Sequence are boxed so they can carry null
         * to and from the nullable columns.
         */
        public final static Property ItemCategoryId = new Property(0, long.class, "itemCategoryId", false, "item_category_id");
        public final static Property ParentId = new Property(1, Long.class, "parentId", false, "parent_id");
        public final static Property Sequence = new Property(2, Integer.class, "sequence", false, "sequence");
    }

    /**
     * Null when the DAO is built with the one-argument constructor, in which case attachEntity
     * passes null to each entity.
     */
    private DaoSession daoSession;

    private Query<ItemCategoryHasParent> itemCategory_ItemCategoryHasParentListQuery;

    public ItemCategoryHasParentDao(DaoConfig config) {
        super(config);
    }
    
    public ItemCategoryHasParentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_category_has_parent' (" + //
                "'item_category_id' INTEGER NOT NULL ," + // 0: itemCategoryId
                "'parent_id' INTEGER," + // 1: parentId
                "'sequence' INTEGER);"); // 2: sequence
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_category_has_parent'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemCategoryHasParent entity) {
        // Needed because parent_id and sequence are skipped when null; a reused statement would
        // otherwise still hold the previous link's values in those slots.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemCategoryId());
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }
 
        Integer sequence = entity.getSequence();
        if (sequence != null) {
            // bindLong widens the Integer sequence, and readEntity reads it back with getInt.
            stmt.bindLong(3, sequence);
        }
    }

    @Override
    protected void attachEntity(ItemCategoryHasParent entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Without a key column nothing is read as a key; getKey and updateKeyAfterInsert likewise
        // return null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemCategoryHasParent readEntity(Cursor cursor, int offset) {
        // The isNull guards stop NULL columns from turning into 0, e.g. a row with parent_id NULL
        // is read with parentId null, not 0.
        ItemCategoryHasParent entity = new ItemCategoryHasParent( //
            cursor.getLong(offset + 0), // itemCategoryId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // sequence
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemCategoryHasParent entity, int offset) {
        entity.setItemCategoryId(cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSequence(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemCategoryHasParent entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ItemCategoryHasParent entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "itemCategory_ItemCategoryHasParentList" to-many relationship of ItemCategory. */
    public synchronized List<ItemCategoryHasParent> _queryItemCategory_ItemCategoryHasParentList(Long parentId) {
        if (itemCategory_ItemCategoryHasParentListQuery == null) {
            QueryBuilder<ItemCategoryHasParent> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ParentId.eq(parentId));
            itemCategory_ItemCategoryHasParentListQuery = queryBuilder.build();
        }
        // The query built on first use keeps the first parentId it saw; setParameter on this
        // thread's copy replaces it, so a call with 12 after one with 5 lists the rows whose
        // parent_id is 12.
        Query<ItemCategoryHasParent> query = itemCategory_ItemCategoryHasParentListQuery.forCurrentThread();
        query.setParameter(0, parentId);
        return query.list();
    }

}
