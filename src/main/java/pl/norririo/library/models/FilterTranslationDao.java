/*
 * Maps FilterTranslation objects to rows of the filter_translation table through the greenDAO base
 * class: createTable and dropTable manage the schema, bindValues writes the three fields into a
 * statement, and the readEntity methods read them back from a cursor starting at a column offset.
 * The table has no primary key, so the key hooks return null. One cached query lists the
 * translations that belong to a given filter id.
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
 * DAO for table "filter_translation".
 */
public class FilterTranslationDao extends AbstractDao<FilterTranslation, Void> {

    public static final String TABLENAME = "filter_translation";

    /**
     * Properties of entity FilterTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and its offset in readEntity, and
         * is one less than its bind index in bindValues; reordering one means changing all four
         * places.
         */
        public final static Property FilterId = new Property(0, long.class, "filterId", false, "filter_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    /**
     * Built on the first relationship lookup and then kept for the DAO's lifetime; it is only
     * touched inside the synchronized query method.
     */
    private Query<FilterTranslation> filter_FilterTranslationListQuery;

    public FilterTranslationDao(DaoConfig config) {
        super(config);
    }
    
    public FilterTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // 'filter_translation' (...), so an existing table is left in place instead of raising an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'filter_translation' (" + //
                "'filter_id' INTEGER NOT NULL ," + // 0: filterId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'filter_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FilterTranslation entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFilterId());
        // bindString rejects null, in line with the NOT NULL columns, so lang and name must both
        // be set before an insert or update.
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public FilterTranslation readEntity(Cursor cursor, int offset) {
        FilterTranslation entity = new FilterTranslation( //
            cursor.getLong(offset + 0), // filterId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FilterTranslation entity, int offset) {
        entity.setFilterId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(FilterTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(FilterTranslation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "filter_FilterTranslationList" to-many relationship of Filter. */
    public synchronized List<FilterTranslation> _queryFilter_FilterTranslationList(long filterId) {
        if (filter_FilterTranslationListQuery == null) {
            QueryBuilder<FilterTranslation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.FilterId.eq(filterId));
            filter_FilterTranslationListQuery = queryBuilder.build();
        }
        // forCurrentThread gives this thread its own copy of the cached query, and setParameter
        // replaces the filterId captured when the query was first built; without it every call
        // would return the first filter's translations.
        Query<FilterTranslation> query = filter_FilterTranslationListQuery.forCurrentThread();
        query.setParameter(0, filterId);
        return query.list();
    }

}
