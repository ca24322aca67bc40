/*
 * Maps VenueGenreTranslation onto venue_genre_translation for greenDAO, with Void as the key type
 * because the table has no primary key column. bindValues writes the three columns and readEntity
 * reads them back by position. Every key hook returns null, so the columns named in Properties are
 * the only way to pick out rows.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "venue_genre_translation".
 */
public class VenueGenreTranslationDao extends AbstractDao<VenueGenreTranslation, Void> {

    public static final String TABLENAME = "venue_genre_translation";

    /**
     * Properties of entity VenueGenreTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Indexes 0 to 2 follow the CREATE TABLE order, which readEntity's cursor offsets and
         * bindValues' 1-based bind indexes also follow.
         */
        public final static Property VenueGenreId = new Property(0, long.class, "venueGenreId", false, "venue_genre_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    public VenueGenreTranslationDao(DaoConfig config) {
        super(config);
    }

    public VenueGenreTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS turns a repeat call into a no-op; all three columns are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'venue_genre_translation' (" + //
                "'venue_genre_id' INTEGER NOT NULL ," + // 0: venueGenreId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'NAME' TEXT NOT NULL );"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'venue_genre_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VenueGenreTranslation entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVenueGenreId());
        // bindString rejects null, so lang and name must be set before an insert or update;
        // venueGenreId is a primitive and is always bound, as 0 if it was never set.
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getName());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, and null is the only Void value.
        return null;
    }

    /** @inheritdoc */
    @Override
    public VenueGenreTranslation readEntity(Cursor cursor, int offset) {
        VenueGenreTranslation entity = new VenueGenreTranslation( //
            cursor.getLong(offset + 0), // venueGenreId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VenueGenreTranslation entity, int offset) {
        entity.setVenueGenreId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(VenueGenreTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(VenueGenreTranslation entity) {
        // Null for every entity, since no field of VenueGenreTranslation serves as a key.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
