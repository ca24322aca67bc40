/*
 * Stores TripStep objects in the trip_step table, keyed by the Long id. It also answers the
 * to-many query Trip uses to list the steps with a given trip_id. Column positions 0 to 2 are
 * shared by Properties, the schema and the cursor reads, and the bindings use them shifted by one.
 * Unlike TripDao, this DAO does not keep the DaoSession, since TripStep has no relations to
 * resolve.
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
 * DAO for table "trip_step".
 */
public class TripStepDao extends AbstractDao<TripStep, Long> {

    public static final String TABLENAME = "trip_step";

    /**
     * Properties of entity TripStep.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        /**
         * Queried with eq when a trip's steps are listed.
         */
        public final static Property TripId = new Property(1, long.class, "tripId", false, "trip_id");
        public final static Property Day = new Property(2, int.class, "day", false, "DAY");
    }

    /**
     * Created on the first call to _queryTrip_TripStepList and reused afterwards.
     */
    private Query<TripStep> trip_TripStepListQuery;

    public TripStepDao(DaoConfig config) {
        super(config);
    }

    public TripStepDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is the row id; trip_id and DAY are NOT NULL integers with no index or foreign key
        // declared.
        db.execSQL("CREATE TABLE " + constraint + "'trip_step' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'trip_id' INTEGER NOT NULL ," + // 1: tripId
                "'DAY' INTEGER NOT NULL );"); // 2: day
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'trip_step'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TripStep entity) {
        stmt.clearBindings();
        // The id is bound even at 0; SQLite parameters start at 1, so DAY goes to index 3.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getTripId());
        stmt.bindLong(3, entity.getDay());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns in the cursor, at offset + 0.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TripStep readEntity(Cursor cursor, int offset) {
        // With offset 0, the row (21, 9, 3) gives step 21 of trip 9 on day 3.
        TripStep entity = new TripStep( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // tripId
            cursor.getInt(offset + 2) // day
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TripStep entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setTripId(cursor.getLong(offset + 1));
        entity.setDay(cursor.getInt(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TripStep entity, long rowId) {
        // The row id from the insert becomes the step's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TripStep entity) {
        // A null entity gives a null key; otherwise the id is boxed.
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

    /** Internal query to resolve the "tripStepList" to-many relationship of Trip. */
    public List<TripStep> _queryTrip_TripStepList(long tripId) {
        // Only one thread at a time checks and builds the shared query.
        synchronized (this) {
            if (trip_TripStepListQuery == null) {
                QueryBuilder<TripStep> queryBuilder = queryBuilder();
                // eq(null) reserves the parameter that each call fills with its trip id.
                queryBuilder.where(Properties.TripId.eq(null));
                trip_TripStepListQuery = queryBuilder.build();
            }
        }
        // A per-thread instance lets concurrent callers set different trip ids safely.
        Query<TripStep> query = trip_TripStepListQuery.forCurrentThread();
        query.setParameter(0, tripId);
        // Returns every step with the given trip_id, or an empty list if there are none, in no
        // order set here.
        return query.list();
    }

}
