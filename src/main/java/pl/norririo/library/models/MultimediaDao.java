/*
 * Maps Multimedia objects to rows of the multimedia table through the greenDAO AbstractDao base
 * class, which calls bindValues when writing and readEntity, readKey and getKey when reading or
 * looking up rows. Properties, createTable, bindValues and readEntity must keep the same column
 * order, because each addresses columns by position. A lazily built query, shared by all threads,
 * lists the multimedia rows of a given item.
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
 * DAO for table "multimedia".
 */
public class MultimediaDao extends AbstractDao<Multimedia, Long> {

    public static final String TABLENAME = "multimedia";

    /**
     * Properties of entity Multimedia.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property ItemId = new Property(1, long.class, "itemId", false, "item_id");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }

    private Query<Multimedia> item_MultimediaListQuery;

    public MultimediaDao(DaoConfig config) {
        super(config);
    }

    public MultimediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'multimedia' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'item_id' INTEGER NOT NULL ," + // 1: itemId
                "'TYPE' INTEGER NOT NULL );"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'multimedia'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Multimedia entity) {
        // Bindings are cleared first so nothing from a previous entity survives in the reused
        // statement; all three columns are NOT NULL primitives and are always bound.
        stmt.clearBindings();
        // Because id is a primitive, it is always bound, so the row gets exactly the entity's id
        // (0 if never set), and a duplicate id violates the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getItemId());
        stmt.bindLong(3, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Multimedia readEntity(Cursor cursor, int offset) {
        Multimedia entity = new Multimedia( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // itemId
            cursor.getInt(offset + 2) // type
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Multimedia entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setItemId(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Multimedia entity, long rowId) {
        // Writes the SQLite row id back into the entity; since id was bound explicitly, this is
        // the same value the entity already held.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Multimedia entity) {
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

    /** Internal query to resolve the "multimediaList" to-many relationship of Item. */
    public List<Multimedia> _queryItem_MultimediaList(long itemId) {
        // Building the query only once, under the DAO's lock, keeps two threads from both creating
        // it.
        synchronized (this) {
            if (item_MultimediaListQuery == null) {
                QueryBuilder<Multimedia> queryBuilder = queryBuilder();
                // The null is a placeholder parameter that each call replaces with the requested
                // itemId.
                queryBuilder.where(Properties.ItemId.eq(null));
                item_MultimediaListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // disturb a query running elsewhere; for itemId 7 it lists the rows whose item_id is 7, or
        // an empty list.
        Query<Multimedia> query = item_MultimediaListQuery.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

}
