/*
 * Stores TripHasObject rows in trip_has_object, a table with no primary key, so the DAO's key type
 * is Void and every key method returns null. As a result, rows cannot be loaded or tracked by key.
 * They are reached through queries, chiefly _queryTrip_TripHasObjectList, which
 * Trip.getTripHasObjectList calls. The DAO keeps its DaoSession and passes it to attached entities
 * so that their getItem can resolve.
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
 * DAO for table "trip_has_object".
 */
public class TripHasObjectDao extends AbstractDao<TripHasObject, Void> {

    public static final String TABLENAME = "trip_has_object";

    /**
     * Properties of entity TripHasObject.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The false flag on every property reflects that the table has no key column.
         */
        public final static Property TripId = new Property(0, long.class, "tripId", false, "trip_id");
        public final static Property ObjectId = new Property(1, long.class, "objectId", false, "object_id");
        public final static Property Distance = new Property(2, float.class, "distance", false, "DISTANCE");
    }

    /**
     * Null when the one-argument constructor is used, and then attached entities get no session.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and then shared for every trip id.
     */
    private Query<TripHasObject> trip_TripHasObjectListQuery;

    public TripHasObjectDao(DaoConfig config) {
        super(config);
    }

    public TripHasObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no primary key or unique constraint, the same trip and object pair can be stored
        // more than once.
        db.execSQL("CREATE TABLE " + constraint + "'trip_has_object' (" + //
                "'trip_id' INTEGER NOT NULL ," + // 0: tripId
                "'object_id' INTEGER NOT NULL ," + // 1: objectId
                "'DISTANCE' REAL NOT NULL );"); // 2: distance
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trip_has_object'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TripHasObject entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTripId());
        stmt.bindLong(2, entity.getObjectId());
        // The float distance is bound as a double in parameter 3.
        stmt.bindDouble(3, entity.getDistance());
    }

    @Override
    protected void attachEntity(TripHasObject entity) {
        super.attachEntity(entity);
        // Without this step, the entity's getItem would throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read.
        return null;
    }

    /** @inheritdoc */
    @Override
    public TripHasObject readEntity(Cursor cursor, int offset) {
        TripHasObject entity = new TripHasObject( //
            cursor.getLong(offset + 0), // tripId
            cursor.getLong(offset + 1), // objectId
            cursor.getFloat(offset + 2) // distance
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripHasObject entity, int offset) {
        entity.setTripId(cursor.getLong(offset + 0));
        entity.setObjectId(cursor.getLong(offset + 1));
        entity.setDistance(cursor.getFloat(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(TripHasObject entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(TripHasObject entity) {
        // Always null, since the entity has no key field.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "tripHasObjectList" to-many relationship of Trip. */
    public List<TripHasObject> _queryTrip_TripHasObjectList(long tripId) {
        // The lock ensures only one thread builds and stores the shared query.
        synchronized (this) {
            if (trip_TripHasObjectListQuery == null) {
                QueryBuilder<TripHasObject> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder that setParameter fills on each call.
                queryBuilder.where(Properties.TripId.eq(null));
                trip_TripHasObjectListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb calls on other threads.
        Query<TripHasObject> query = trip_TripHasObjectListQuery.forCurrentThread();
        // Example: tripId 7 fills parameter 0, and list returns every row with trip_id 7, or an
        // empty list if there are none.
        query.setParameter(0, tripId);
        return query.list();
    }

}
