/*
 * Maps Event objects to rows of the "event" table through greenrobot's AbstractDao. createTable
 * and dropTable manage the schema, bindValues writes an entity into a prepared statement by column
 * position, and the two readEntity methods rebuild one from a cursor starting at a given column
 * offset. The table has no primary key, so the key type is Void and every key hook returns null.
 * Column order is one positional contract shared by Properties, the CREATE statement, bindValues
 * and readEntity, and all four must change together.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "event".
 */
public class EventDao extends AbstractDao<Event, Void> {

    public static final String TABLENAME = "event";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are column positions. Statement bind indexes are one higher, so ordinal
         * 0 binds at index 1, and cursor reads add the ordinal to the caller's offset.
         */
        public final static Property ItemId = new Property(0, long.class, "itemId", false, "item_id");
        public final static Property DateStart = new Property(1, String.class, "dateStart", false, "date_start");
        public final static Property DateEnd = new Property(2, String.class, "dateEnd", false, "date_end");
        public final static Property ObjectId = new Property(3, Long.class, "objectId", false, "object_id");
        /**
         * The column name "RENEW" must match the quoted name used in createTable.
         */
        public final static Property Renew = new Property(4, int.class, "renew", false, "RENEW");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity hands that null to every Event.
     */
    private DaoSession daoSession;

    public EventDao(DaoConfig config) {
        super(config);
    }

    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'event' (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'event' (" + //
                "'item_id' INTEGER NOT NULL ," + // 0: itemId
                "'date_start' TEXT," + // 1: dateStart
                "'date_end' TEXT," + // 2: dateEnd
                "'object_id' INTEGER," + // 3: objectId
                "'RENEW' INTEGER NOT NULL );"); // 4: renew
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'event'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Event entity) {
        // Null fields skip their bind call, so clearing first is what leaves their slots as NULL.
        // Without it a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
        // item_id and RENEW are NOT NULL columns backed by primitives, so they are always bound, 0
        // included.
        stmt.bindLong(1, entity.getItemId());

        String dateStart = entity.getDateStart();
        if (dateStart != null) {
            stmt.bindString(2, dateStart);
        }

        String dateEnd = entity.getDateEnd();
        if (dateEnd != null) {
            stmt.bindString(3, dateEnd);
        }

        Long objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindLong(4, objectId);
        }
        stmt.bindLong(5, entity.getRenew());
    }

    @Override
    protected void attachEntity(Event entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so every Event loaded or inserted through this DAO carries
        // this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so no key is ever produced from a row.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull first because getLong and getString on a NULL
        // cell would not give null. For example, a NULL object_id would read as 0 without the
        // check.
        Event entity = new Event( //
            cursor.getLong(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dateStart
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dateEnd
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // objectId
            cursor.getInt(offset + 4) // renew
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Refreshes an existing instance in place, using the same offset mapping as the
        // constructing variant.
        entity.setItemId(cursor.getLong(offset + 0));
        entity.setDateStart(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateEnd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRenew(cursor.getInt(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Event entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(Event entity) {
        // Returns null for every entity, matching the Void key type.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
