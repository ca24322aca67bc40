/*
 * Maps CountryTranslation entities to the country_translation table for greenDAO, using the same
 * pattern as the city translations. The table has three NOT NULL columns with no primary key, so
 * the key type is Void and the key methods return null. The entity's id property is stored in the
 * country_id column, and bindValues and both readEntity methods follow the Properties ordinals 0
 * to 2. Unlike the city version, it defines no relationship query.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "country_translation".
*/
public class CountryTranslationDao extends AbstractDao<CountryTranslation, Void> {

    public static final String TABLENAME = "country_translation";

    /**
     * Properties of entity CountryTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The entity field id lives in the column country_id and is not marked as a primary key,
         * so several rows may share it, for example one per language.
         */
        public final static Property Id = new Property(0, long.class, "id", false, "country_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "lang");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
    } ;

    

    public CountryTranslationDao(DaoConfig config) {
        super(config);
    }
    
    public CountryTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the create is skipped for an existing table; with false, an
        // existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'country_translation' (" + //
                "'country_id' INTEGER NOT NULL ," + // 0: id
                "'lang' TEXT NOT NULL ," + // 1: lang
                "'name' TEXT NOT NULL );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement is "DROP TABLE 'country_translation'", which throws if
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'country_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CountryTranslation entity) {
        // Clears old bindings before refilling the reused statement; bind index 1 pairs with
        // cursor offset 0.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // lang and name must be non-null, since the columns are NOT NULL and bindString rejects
        // null.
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
    public CountryTranslation readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, in the same order they are bound.
        CountryTranslation entity = new CountryTranslation( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CountryTranslation entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(CountryTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CountryTranslation entity) {
        // Rows have no key, so there is nothing to return.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    

}
