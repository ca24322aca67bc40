/*
 * Maps ItemParamEnum entities to the item_param_enum table through greenDAO's AbstractDao, keyed
 * by the Long id column. bindValues and the readEntity overloads convert between entity fields and
 * statement or cursor columns in the order id, itemParamId, number. When the two-argument
 * constructor is used, attachEntity hands the stored DaoSession to each entity the DAO attaches.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "item_param_enum".
*/
public class ItemParamEnumDao extends AbstractDao<ItemParamEnum, Long> {

    public static final String TABLENAME = "item_param_enum";

    /**
     * Properties of entity ItemParamEnum.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property ItemParamId = new Property(1, long.class, "itemParamId", false, "item_param_id");
        public final static Property Number = new Property(2, int.class, "number", false, "number");
    };

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes null on to entities.
     */
    private DaoSession daoSession;


    public ItemParamEnumDao(DaoConfig config) {
        super(config);
    }
    
    public ItemParamEnumDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, which is why
        // updateKeyAfterInsert can copy the insert's row id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "'item_param_enum' (" +
                "'id' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_param_id' INTEGER NOT NULL ," + // 1: itemParamId
                "'number' INTEGER NOT NULL );"); // 2: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param_enum'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParamEnum entity) {
        stmt.clearBindings();
        // The id is bound like any other column, at index 1 for column 0, so an insert writes the
        // entity's current id value.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemParamId());
        stmt.bindLong(3, entity.getNumber());
    }

    @Override
    protected void attachEntity(ItemParamEnum entity) {
        // The base attach runs first, then the entity receives the session held by this DAO.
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
    public ItemParamEnum readEntity(Cursor cursor, int offset) {
        ItemParamEnum entity = new ItemParamEnum(
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemParamId
            cursor.getInt(offset + 2) // number
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParamEnum entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemParamId(cursor.getLong(offset + 1));
        entity.setNumber(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemParamEnum entity, long rowId) {
        // After an insert, the new row id, for example 42, becomes both the entity's id and the
        // returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ItemParamEnum entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
