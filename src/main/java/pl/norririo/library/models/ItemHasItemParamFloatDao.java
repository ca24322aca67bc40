/*
 * Maps ItemHasItemParamFloat objects to the item_has_item_param_float table, where each row gives
 * one item an optional floating-point value for one item param. The static methods create and drop
 * the table, and bindValues and the two readEntity methods convert between an entity and a row.
 * attachEntity hands this DAO's session to every entity the base class takes into its context. The
 * table has no primary key, so the key methods return null. The lookup by item id builds its query
 * once and reuses it on later calls.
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
 * DAO for table "item_has_item_param_float".
 */
public class ItemHasItemParamFloatDao extends AbstractDao<ItemHasItemParamFloat, Void> {

    public static final String TABLENAME = "item_has_item_param_float";

    /**
     * Properties of entity ItemHasItemParamFloat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ItemId = new Property(0, long.class, "itemId", false, "item_id");
        public final static Property ItemParamId = new Property(1, long.class, "itemParamId", false, "item_param_id");
        /**
         * The type is Double rather than double, so a missing value round-trips as SQL NULL in the
         * REAL column.
         */
        public final static Property Value = new Property(2, Double.class, "value", false, "VALUE");
    }

    /**
     * Set only by the two-argument constructor; with the config-only constructor it stays null,
     * and attachEntity then passes null on to entities.
     */
    private DaoSession daoSession;

    private Query<ItemHasItemParamFloat> item_ItemHasItemParamFloatListQuery;

    public ItemHasItemParamFloatDao(DaoConfig config) {
        super(config);
    }

    public ItemHasItemParamFloatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'item_has_item_param_float' (" + //
                "'item_id' INTEGER NOT NULL ," + // 0: itemId
                "'item_param_id' INTEGER NOT NULL ," + // 1: itemParamId
                "'VALUE' REAL);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_has_item_param_float'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemHasItemParamFloat entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getItemId());
        stmt.bindLong(2, entity.getItemParamId());

        // A null value is left unbound, and because clearBindings ran first, the third column is
        // written as NULL.
        Double value = entity.getValue();
        if (value != null) {
            stmt.bindDouble(3, value);
        }
    }

    @Override
    protected void attachEntity(ItemHasItemParamFloat entity) {
        // The base class registers the entity first; the entity then receives the same session
        // this DAO was built with.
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
    public ItemHasItemParamFloat readEntity(Cursor cursor, int offset) {
        // isNull is checked first because getDouble has no way to report a NULL column, and a
        // missing value must come back as null.
        ItemHasItemParamFloat entity = new ItemHasItemParamFloat( //
            cursor.getLong(offset + 0), // itemId
            cursor.getLong(offset + 1), // itemParamId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2) // value
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemHasItemParamFloat entity, int offset) {
        // Refills an existing entity in place, using the same column order and null handling as
        // the readEntity overload that creates a new object.
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setItemParamId(cursor.getLong(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ItemHasItemParamFloat entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ItemHasItemParamFloat entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "itemHasItemParamFloatList" to-many relationship of Item. */
    public List<ItemHasItemParamFloat> _queryItem_ItemHasItemParamFloatList(long itemId) {
        synchronized (this) {
            if (item_ItemHasItemParamFloatListQuery == null) {
                QueryBuilder<ItemHasItemParamFloat> queryBuilder = queryBuilder();
                // The placeholder is filled per call; building happens at most once, inside the
                // lock.
                queryBuilder.where(Properties.ItemId.eq(null));
                item_ItemHasItemParamFloatListQuery = queryBuilder.build();
            }
        }
        // The query runs on a copy bound to the calling thread; for itemId 3 it returns every row
        // whose item_id is 3, or an empty list.
        Query<ItemHasItemParamFloat> query = item_ItemHasItemParamFloatListQuery.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

}
