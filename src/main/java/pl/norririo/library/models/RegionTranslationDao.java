/*
 * Maps RegionTranslation objects to the region_translation table through greenDAO's AbstractDao.
 * The table has no primary key, so the key type is Void, and readKey, getKey and
 * updateKeyAfterInsert all return null. All three columns are NOT NULL, which bindValues and
 * readEntity follow by binding and reading them without null checks.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "region_translation".
 */
public class RegionTranslationDao extends AbstractDao<RegionTranslation, Void> {

    public static final String TABLENAME = "region_translation";

    /**
     * Properties of entity RegionTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key flag is false for every property, matching the table created below,
         * which has no key column.
         */
        public final static Property RegionId = new Property(0, long.class, "regionId", false, "region_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public RegionTranslationDao(DaoConfig config) {
        super(config);
    }

    public RegionTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'region_translation' (" + //
                "'region_id' INTEGER NOT NULL ," + // 0: regionId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'region_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RegionTranslation entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRegionId());
        // lang and name are bound without a null check, so both must be set; Android's bindString
        // rejects a null argument, and the columns are NOT NULL anyway.
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No column is a key, so there is nothing to read and null is returned.
        return null;
    }

    /** @inheritdoc */
    @Override
    public RegionTranslation readEntity(Cursor cursor, int offset) {
        // Reads the columns without isNull checks, relying on the NOT NULL constraints: regionId
        // from offset, lang from offset plus 1, name from offset plus 2.
        RegionTranslation entity = new RegionTranslation( //
            cursor.getLong(offset + 0), // regionId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RegionTranslation entity, int offset) {
        entity.setRegionId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(RegionTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(RegionTranslation entity) {
        // Returns null for every entity, including a null one, since the entity has no key field.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
