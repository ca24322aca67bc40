/*
 * Maps ItemHasItemParamString objects to the item_has_item_param_string table, where each row
 * holds an optional text value for one item and one item param. The static methods create and drop
 * the table, and bindValues and the two readEntity methods convert between an entity and a row.
 * attachEntity passes this DAO's session to each entity so that
 * ItemHasItemParamString.getItemParam can later load its ItemParam. The table has no primary key,
 * so every key method returns null. The lookup by item id caches its query after the first build.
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
 * DAO for table "item_has_item_param_string".
 */
public class ItemHasItemParamStringDao extends AbstractDao<ItemHasItemParamString, Void> {

    public static final String TABLENAME = "item_has_item_param_string";

    /**
     * Properties of entity ItemHasItemParamString.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ItemId = new Property(0, long.class, "itemId", false, "item_id");
        public final static Property ItemParamId = new Property(1, long.class, "itemParamId", false, "item_param_id");
        /**
         * A String maps to the TEXT column, and null stands for a row with no value.
         */
        public final static Property Value = new Property(2, String.class, "value", false, "VALUE");
    }

    /**
     * Non-null only when the two-argument constructor is used; entities attached by a config-only
     * DAO get a null session, and their getItemParam then throws.
     */
    private DaoSession daoSession;

    private Query<ItemHasItemParamString> item_ItemHasItemParamStringListQuery;

    public ItemHasItemParamStringDao(DaoConfig config) {
        super(config);
    }

    public ItemHasItemParamStringDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because bindValues and readEntity
        // address columns by position.
        db.execSQL("CREATE TABLE " + constraint + "'item_has_item_param_string' (" + //
                "'item_id' INTEGER NOT NULL ," + // 0: itemId
                "'item_param_id' INTEGER NOT NULL ," + // 1: itemParamId
                "'VALUE' TEXT);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_has_item_param_string'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemHasItemParamString entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
        stmt.bindLong(2, entity.getItemParamId());

        // A null string is left unbound, and after clearBindings that stores NULL; binding null
        // directly through bindString would not be accepted.
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    @Override
    protected void attachEntity(ItemHasItemParamString entity) {
        // The base class registers the entity first; the session is then set so that relation
        // loading works on entities that came from this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public ItemHasItemParamString readEntity(Cursor cursor, int offset) {
        // The text column goes through isNull first so that a NULL comes back as null explicitly
        // rather than through getString.
        ItemHasItemParamString entity = new ItemHasItemParamString( //
            cursor.getLong(offset + 0), // itemId
            cursor.getLong(offset + 1), // itemParamId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemHasItemParamString entity, int offset) {
        // Refills an existing entity in place with the same positions and null handling as the
        // constructor-based read.
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setItemParamId(cursor.getLong(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemHasItemParamString entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ItemHasItemParamString entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "itemHasItemParamStringList" to-many relationship of Item. */
    public List<ItemHasItemParamString> _queryItem_ItemHasItemParamStringList(long itemId) {
        synchronized (this) {
            if (item_ItemHasItemParamStringListQuery == null) {
                // eq(null) reserves parameter 0, which is overwritten with the item id on every
                // call.
                QueryBuilder<ItemHasItemParamString> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ItemId.eq(null));
                item_ItemHasItemParamStringListQuery = queryBuilder.build();
            }
        }
        // The per-thread copy keeps concurrent callers from overwriting each other's parameter;
        // itemId 8 returns all rows whose item_id is 8, or an empty list.
        Query<ItemHasItemParamString> query = item_ItemHasItemParamStringListQuery.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

}
