/*
 * Persists ItemCategory entities in the item_category table, keyed by the ID column, through the
 * greenDAO base class. bindValues and the readEntity methods move the six fields between an entity
 * and a statement or cursor; null optional fields are left unbound, so they are stored as NULL and
 * read back as null. When built with a session, attachEntity hands that session to each entity the
 * base class attaches, which lets the entity load its lazy relation lists. Two cached queries find
 * the children of a parent_id and a category by its own ID.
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
 * DAO for table "item_category".
 */
public class ItemCategoryDao extends AbstractDao<ItemCategory, Long> {

    public static final String TABLENAME = "item_category";

    /**
     * Properties of entity ItemCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ID as the primary key; the ordinals match the column order in
         * createTable and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "parent_id");
        public final static Property DateModify = new Property(3, String.class, "dateModify", false, "date_modify");
        public final static Property Sequence = new Property(4, Integer.class, "sequence", false, "sequence");
        public final static Property PublicApp = new Property(5, Integer.class, "publicApp", false, "public_app");
    }

    /**
     * Stays null when the single-argument constructor is used; attachEntity then passes null to
     * each entity, whose relation getters and delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    private Query<ItemCategory> itemCategory_ItemCategoryListQuery;
    private Query<ItemCategory> itemCategoryHasParent_ItemCategoryListQuery;

    public ItemCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public ItemCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_category' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'TYPE' TEXT NOT NULL ," + // 1: type
                "'parent_id' INTEGER," + // 2: parentId
                "'date_modify' TEXT," + // 3: dateModify
                "'sequence' INTEGER," + // 4: sequence
                "'public_app' INTEGER);"); // 5: publicApp
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_category'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemCategory entity) {
        // Required because the optional columns are bound only when non-null: without clearing, a
        // statement reused for a second entity would keep the first entity's value, e.g. parent_id
        // 3, where NULL was meant.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getType());
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
 
        String dateModify = entity.getDateModify();
        if (dateModify != null) {
            stmt.bindString(4, dateModify);
        }
 
        Integer sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(5, sequence);
        }
 
        Integer publicApp = entity.getPublicApp();
        if (publicApp != null) {
            stmt.bindLong(6, publicApp);
        }
    }

    @Override
    protected void attachEntity(ItemCategory entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the session is stored on it and the entity
        // takes its own DAO reference from that session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemCategory readEntity(Cursor cursor, int offset) {
        // The isNull checks are needed because getLong and getInt return 0 for a NULL column; a
        // row with parent_id NULL therefore yields parentId null rather than 0.
        ItemCategory entity = new ItemCategory( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateModify
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // sequence
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // publicApp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemCategory entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // Going through setDateModify also clears the entity's cached parsed date, so a refreshed
        // row is parsed again on the next read.
        entity.setDateModify(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSequence(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setPublicApp(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemCategory entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so SQLite's rowid is the ID value itself, and writing it
        // back keeps the entity equal to its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ItemCategory entity) {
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
    
    /** Internal query to resolve the "itemCategory_ItemCategoryList" to-many relationship of ItemCategory. */
    public synchronized List<ItemCategory> _queryItemCategory_ItemCategoryList(Long parentId) {
        if (itemCategory_ItemCategoryListQuery == null) {
            QueryBuilder<ItemCategory> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.ParentId.eq(parentId));
            itemCategory_ItemCategoryListQuery = queryBuilder.build();
        }
        // The query is built once with the first parentId and then reused; setParameter on this
        // thread's copy substitutes the current value, e.g. a first call with 4 and a second with
        // 9 returns the children of 9.
        Query<ItemCategory> query = itemCategory_ItemCategoryListQuery.forCurrentThread();
        query.setParameter(0, parentId);
        return query.list();
    }

    /** Internal query to resolve the "itemCategoryHasParent_ItemCategoryList" to-many relationship of ItemCategory. */
    public synchronized List<ItemCategory> _queryItemCategoryHasParent_ItemCategoryList(long id) {
        if (itemCategoryHasParent_ItemCategoryListQuery == null) {
            QueryBuilder<ItemCategory> queryBuilder = queryBuilder();
            // ID is the primary key, so the result holds at most one category: the one whose ID
            // equals the argument.
            queryBuilder.where(Properties.Id.eq(id));
            itemCategoryHasParent_ItemCategoryListQuery = queryBuilder.build();
        }
        Query<ItemCategory> query = itemCategoryHasParent_ItemCategoryListQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

}
