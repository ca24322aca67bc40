/*
 * Maps ItemParam objects to the item_param table, whose ID column is the primary key. Unlike the
 * link-table DAOs, it reads the key from column 0, copies the row id SQLite assigns on insert back
 * into the entity, and reports the entity's id as its key. That lets load(id) work, which
 * ItemHasItemParamString.getItemParam relies on. Nullable columns (type, item_param_group_id,
 * unit) are skipped when null, while ID and HIDDEN are always bound. attachEntity gives each
 * entity the base class takes into its context this DAO's session.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "item_param".
 */
public class ItemParamDao extends AbstractDao<ItemParam, Long> {

    public static final String TABLENAME = "item_param";

    /**
     * Properties of entity ItemParam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks ID as the primary key; the type is a primitive long, so an entity always
         * carries some id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        /**
         * The type is Long rather than long, so a param can have no group, stored as NULL.
         */
        public final static Property ItemParamGroupId = new Property(2, Long.class, "itemParamGroupId", false, "item_param_group_id");
        /**
         * HIDDEN is a primitive int in a NOT NULL column, so it is always bound and read without a
         * null check.
         */
        public final static Property Hidden = new Property(3, int.class, "hidden", false, "HIDDEN");
        public final static Property Unit = new Property(4, String.class, "unit", false, "UNIT");
    }

    private DaoSession daoSession;

    public ItemParamDao(DaoConfig config) {
        super(config);
    }

    public ItemParamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes ID SQLite's rowid, which is what updateKeyAfterInsert reads
        // back.
        db.execSQL("CREATE TABLE " + constraint + "'item_param' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'TYPE' TEXT," + // 1: type
                "'item_param_group_id' INTEGER," + // 2: itemParamGroupId
                "'HIDDEN' INTEGER NOT NULL ," + // 3: hidden
                "'UNIT' TEXT);"); // 4: unit
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item_param'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ItemParam entity) {
        stmt.clearBindings();
        // The id is always bound; bind positions are the Properties ordinal plus one, so UNIT
        // (ordinal 4) binds at position 5.
        stmt.bindLong(1, entity.getId());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        Long itemParamGroupId = entity.getItemParamGroupId();
        if (itemParamGroupId != null) {
            stmt.bindLong(3, itemParamGroupId);
        }
        stmt.bindLong(4, entity.getHidden());

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
    }

    @Override
    protected void attachEntity(ItemParam entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is ID, read at offset so it also works when the row starts further along in a
        // wider cursor.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ItemParam readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull before reading, while ID and HIDDEN are read
        // directly because their columns are NOT NULL.
        ItemParam entity = new ItemParam( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // itemParamGroupId
            cursor.getInt(offset + 3), // hidden
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // unit
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemParam entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemParamGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHidden(cursor.getInt(offset + 3));
        entity.setUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ItemParam entity, long rowId) {
        // Stores the rowid reported by the insert in the entity and returns it as the key; since
        // ID is the rowid, both hold the same number.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ItemParam entity) {
        // A null entity yields a null key instead of throwing.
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
