/*
 * Persists FilterItem link rows in the two-column "filter_item" table and answers the per-filter
 * lookup used to resolve a filter's item list. Schema, binding and cursor reading share one
 * positional mapping: filter_id at position 0 and item_id at position 1. Both columns are NOT NULL
 * and there is no primary key, so keys are Void and always null. _queryFilter_FilterItemList
 * builds its query once and caches it in a field. Each call then takes a per-thread copy and binds
 * the filter id into it.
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
 * DAO for table "filter_item".
 */
public class FilterItemDao extends AbstractDao<FilterItem, Void> {

    public static final String TABLENAME = "filter_item";

    /**
     * Properties of entity FilterItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property FilterId = new Property(0, long.class, "filterId", false, "filter_id");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
    }

    /**
     * The shared query template for _queryFilter_FilterItemList. It stays null until the first
     * call builds it.
     */
    private Query<FilterItem> filter_FilterItemListQuery;

    public FilterItemDao(DaoConfig config) {
        super(config);
    }

    public FilterItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no primary key or unique constraint, so the same (filter_id, item_id) pair can
        // be stored twice, and both rows come back from the filter query.
        db.execSQL("CREATE TABLE " + constraint + "'filter_item' (" + //
                "'filter_id' INTEGER NOT NULL ," + // 0: filterId
                "'item_id' INTEGER NOT NULL );"); // 1: itemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'filter_item'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FilterItem entity) {
        // Both values are primitives, so every slot is bound. Clearing here only drops bindings
        // left on a reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFilterId());
        stmt.bindLong(2, entity.getItemId());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public FilterItem readEntity(Cursor cursor, int offset) {
        // No isNull checks are needed because both columns are NOT NULL.
        FilterItem entity = new FilterItem( //
            cursor.getLong(offset + 0), // filterId
            cursor.getLong(offset + 1) // itemId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FilterItem entity, int offset) {
        entity.setFilterId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(FilterItem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(FilterItem entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "filterItemList" to-many relationship of Filter. */
    public List<FilterItem> _queryFilter_FilterItemList(long filterId) {
        // The lock guards only the one-time build, so two threads making the first call together
        // cannot both create and store a template.
        synchronized (this) {
            if (filter_FilterItemListQuery == null) {
                QueryBuilder<FilterItem> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0. setParameter below replaces it before
                // every run.
                queryBuilder.where(Properties.FilterId.eq(null));
                filter_FilterItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance. That way the setParameter
        // call below does not interfere with other threads using the same template.
        Query<FilterItem> query = filter_FilterItemListQuery.forCurrentThread();
        query.setParameter(0, filterId);
        // Returns every row whose filter_id equals the argument. An unknown filter id gives an
        // empty list.
        return query.list();
    }

}
