/*
 * Maps Item objects to the thirteen-column "item" table through greenrobot's AbstractDao, with ID
 * as a Long primary key. bindValues skips nullable fields so their slots stay NULL, and the two
 * readEntity variants turn NULL cells back into null for the boxed fields. After an insert, the
 * SQLite row id is written back into the entity. attachEntity gives every loaded or inserted Item
 * the session that its lazy relation getters need. Column order in Properties, createTable,
 * bindValues and readEntity is one positional contract that must change together.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "item".
 */
public class ItemDao extends AbstractDao<Item, Long> {

    public static final String TABLENAME = "item";

    /**
     * Properties of entity Item.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set. Bind indexes are the ordinal plus one, so
         * DateModify, ordinal 12, binds at index 13.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property CategoryId = new Property(2, long.class, "categoryId", false, "category_id");
        public final static Property CityId = new Property(3, Long.class, "cityId", false, "city_id");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property PostalCode = new Property(7, String.class, "postalCode", false, "postal_code");
        public final static Property Phone = new Property(8, String.class, "phone", false, "PHONE");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
        public final static Property Www = new Property(10, String.class, "www", false, "WWW");
        public final static Property ThumbId = new Property(11, Long.class, "thumbId", false, "thumb_id");
        public final static Property DateModify = new Property(12, String.class, "dateModify", false, "date_modify");
    }

    /**
     * Null when the one-argument constructor was used. attachEntity then passes null to every
     * Item, and the Item's relation getters throw DaoException.
     */
    private DaoSession daoSession;

    public ItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * Lazy relations on the loaded Items work only through this constructor, because it keeps the
     * session.
     */
    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so the row id an
        // insert returns is the ID itself. updateKeyAfterInsert relies on this.
        db.execSQL("CREATE TABLE " + constraint + "'item' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'TYPE' TEXT NOT NULL ," + // 1: type
                "'category_id' INTEGER NOT NULL ," + // 2: categoryId
                "'city_id' INTEGER," + // 3: cityId
                "'LATITUDE' REAL," + // 4: latitude
                "'LONGITUDE' REAL," + // 5: longitude
                "'ADDRESS' TEXT," + // 6: address
                "'postal_code' TEXT," + // 7: postalCode
                "'PHONE' TEXT," + // 8: phone
                "'EMAIL' TEXT," + // 9: email
                "'WWW' TEXT," + // 10: www
                "'thumb_id' INTEGER," + // 11: thumbId
                "'date_modify' TEXT);"); // 12: dateModify
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'item'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Item entity) {
        // Nullable fields skip their bind, so clearing first is what leaves their slots NULL.
        // Without it a reused statement would keep the previous Item's values.
        stmt.clearBindings();
        // id is a primitive and is always bound, so SQLite never picks an id itself. An Item whose
        // id was never set is inserted with ID 0.
        stmt.bindLong(1, entity.getId());
        // type is bound with no null check into a NOT NULL column, so an Item needs a type before
        // it is written.
        stmt.bindString(2, entity.getType());
        stmt.bindLong(3, entity.getCategoryId());

        Long cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindLong(4, cityId);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(6, longitude);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }

        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(8, postalCode);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(9, phone);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }

        String www = entity.getWww();
        if (www != null) {
            stmt.bindString(11, www);
        }

        Long thumbId = entity.getThumbId();
        if (thumbId != null) {
            stmt.bindLong(12, thumbId);
        }

        String dateModify = entity.getDateModify();
        if (dateModify != null) {
            stmt.bindString(13, dateModify);
        }
    }

    @Override
    protected void attachEntity(Item entity) {
        super.attachEntity(entity);
        // Hands over this DAO's session, which getThumb, getTrip and the list getters need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 at the caller's offset.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // type is read without isNull because its column is NOT NULL. The boxed fields are
        // checked, because getLong or getDouble on a NULL cell would give 0 instead of null.
        Item entity = new Item( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // type
            cursor.getLong(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // cityId
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // latitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // longitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // postalCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phone
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // email
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // www
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // thumbId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // dateModify
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        // Refreshes an existing instance in place. Going through setDateModify also clears the
        // cached parsed date, so the refreshed value is parsed again.
        entity.setId(cursor.getLong(offset + 0));
        entity.setType(cursor.getString(offset + 1));
        entity.setCategoryId(cursor.getLong(offset + 2));
        entity.setCityId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPostalCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhone(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWww(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setThumbId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDateModify(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Item entity, long rowId) {
        // Because ID is the rowid alias, the row id is the new key. For example, an insert
        // returning 42 leaves the entity with id 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Item entity) {
        // Null only for a null entity. Otherwise the id is returned, even when it is 0.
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
