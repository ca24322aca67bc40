/*
 * Maps ItemParamGroup objects to the item_param_group table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity into a prepared
 * statement, and the two readEntity overloads build or refill an entity from a cursor row.
 * Property ordinals, cursor offsets and statement bind indexes minus one all refer to the same
 * column order. The numeric ID is the key, and the row id from an insert is written back into the
 * entity.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "item_param_group".
*/
public class ItemParamGroupDao extends AbstractDao<ItemParamGroup, Long> {

    public static final String TABLENAME = "item_param_group";

    /**
     * Properties of entity ItemParamGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset 0 and bind index 1; the true flag marks the primary key
         * column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property AllCategories = new Property(1, Integer.class, "allCategories", false, "all_categories");
        public final static Property Hidden = new Property(2, Integer.class, "hidden", false, "HIDDEN");
    };

    /**
     * Stays null when the one-argument constructor is used, so attachEntity then hands null to the
     * entity.
     */
    private DaoSession daoSession;


    public ItemParamGroupDao(DaoConfig config) {
        super(config);
    }
    
    public ItemParamGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false and the table already exists, execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_param_group' (" +
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'all_categories' INTEGER," + // 1: allCategories
                "'HIDDEN' INTEGER);"); // 2: hidden
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_group'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamGroup entity) {
        // The statement is reused, and a null field below skips its bind. Clearing first makes
        // that parameter NULL instead of a value left from the previous entity.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        Integer allCategories = entity.getAllCategories();
        // A null Integer is left unbound, so the column is stored as NULL and not as 0.
        if (allCategories != null) {
            stmt.bindLong(2, allCategories);
        }
 
        Integer hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(3, hidden);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ItemParamGroup entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ItemParamGroup readEntity(Cursor cursor, int offset) {
        // Example: with offset 3, id is read from column 3, all_categories from column 4 and
        // hidden from column 5. The isNull checks keep SQL NULL as a null Integer.
        ItemParamGroup entity = new ItemParamGroup(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // allCategories
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // hidden
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamGroup entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setAllCategories(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setHidden(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemParamGroup entity, long rowId) {
        // ID is declared INTEGER PRIMARY KEY, so the insert's row id is the stored ID value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ItemParamGroup entity) {
        // A null entity gives a null key instead of an exception.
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
    
}
