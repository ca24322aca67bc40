/*
 * Maps VenueGenre onto the one-column venue_genre table through greenDAO's AbstractDao, which
 * calls these hooks: bindValues fills insert and update statements, readKey and readEntity turn
 * cursor rows back into entities, and getKey and updateKeyAfterInsert tie the entity's id to its
 * row. Column positions agree throughout: Property ordinal 0, cursor offset + 0 and bind index 1
 * all mean ID.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "venue_genre".
 */
public class VenueGenreDao extends AbstractDao<VenueGenre, Long> {

    public static final String TABLENAME = "venue_genre";

    /**
     * Properties of entity VenueGenre.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
    }

    public VenueGenreDao(DaoConfig config) {
        super(config);
    }

    public VenueGenreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS makes a repeat call on an existing table a no-op instead of an SQL error.
        db.execSQL("CREATE TABLE " + constraint + "'venue_genre' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'venue_genre'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, VenueGenre entity) {
        // The statement is reused from entity to entity, so old bindings are cleared first; bind
        // indexes start at 1, unlike the 0-based cursor offsets.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same reader works when
        // other columns come first.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public VenueGenre readEntity(Cursor cursor, int offset) {
        VenueGenre entity = new VenueGenre( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VenueGenre entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(VenueGenre entity, long rowId) {
        // The id is always bound, and ID is an INTEGER PRIMARY KEY, so SQLite's rowId equals it:
        // inserting new VenueGenre(7) returns rowId 7 and leaves the id at 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(VenueGenre entity) {
        if (entity != null) {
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
