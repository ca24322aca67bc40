/*
 * Maps CityTranslation entities to the city_translation table for greenDAO. The table has three
 * NOT NULL columns and no primary key, so the key type is Void and every key method returns null.
 * bindValues and both readEntity methods use the same column order as the Properties ordinals 0 to
 * 2. A change to a column must therefore touch createTable, Properties, bindValues and both
 * readers together. A lazily built, cached query returns all translations for one cityId, serving
 * a to-many relationship.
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
 * DAO for table "city_translation".
*/
public class CityTranslationDao extends AbstractDao<CityTranslation, Void> {

    public static final String TABLENAME = "city_translation";

    /**
     * Properties of entity CityTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * SQLite ignores case in identifiers, so the mixed-case column names still match the
         * table.
         */
        public final static Property CityId = new Property(0, long.class, "cityId", false, "city_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    } ;

    /**
     * Built on first use and reused by later calls, with only the parameter rebound.
     */
    private Query<CityTranslation> item_CityTranslationListQuery;

    public CityTranslationDao(DaoConfig config) {
        super(config);
    }
    
    public CityTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // 'city_translation' (", so a table that already exists is left alone instead of raising
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'city_translation' (" + //
                "'city_id' INTEGER NOT NULL ," + // 0: cityId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'city_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CityTranslation entity) {
        // Clears values left from the previous row on the reused statement; bind indexes start at
        // 1, while the cursor offsets in readEntity start at 0.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCityId());
        // Both text columns are NOT NULL and bindString rejects null, so lang and name must be set
        // before an insert.
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is no key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CityTranslation readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so its columns can
        // follow those of other tables in a join.
        CityTranslation entity = new CityTranslation( //
            cursor.getLong(offset + 0), // cityId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CityTranslation entity, int offset) {
        entity.setCityId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CityTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CityTranslation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "cityTranslationList" to-many relationship of Item. */
    public synchronized List<CityTranslation> _queryItem_CityTranslationList(long cityId) {
        // synchronized keeps two threads from building the query at once; the cityId given on the
        // first call only fills the placeholder.
        if (item_CityTranslationListQuery == null) {
            QueryBuilder<CityTranslation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.CityId.eq(cityId));
            item_CityTranslationListQuery = queryBuilder.build();
        }
        // forCurrentThread gives this thread its own copy, so setParameter does not collide with
        // other threads using the cached query.
        Query<CityTranslation> query = item_CityTranslationListQuery.forCurrentThread();
        // Parameter 0 is the single placeholder of the cityId condition and is rebound on every
        // call.
        query.setParameter(0, cityId);
        return query.list();
    }

}
