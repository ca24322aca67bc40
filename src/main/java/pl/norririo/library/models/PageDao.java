/*
 * Maps Page objects to the page table through greenDAO's AbstractDao, which calls bindValues to
 * write an entity and readEntity or readKey to turn a cursor row back into one. Only ID is NOT
 * NULL; the four TEXT columns may be null, so both directions check each of them. Positions must
 * agree across Properties, createTable, bindValues and readEntity: parameter n in bindValues is
 * column n-1 in readEntity.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "page".
 */
public class PageDao extends AbstractDao<Page, Long> {

    public static final String TABLENAME = "page";

    /**
     * Properties of entity Page.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Slug = new Property(1, String.class, "slug", false, "SLUG");
        public final static Property Lang = new Property(2, String.class, "lang", false, "LANG");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Images = new Property(4, String.class, "images", false, "IMAGES");
    }

    public PageDao(DaoConfig config) {
        super(config);
    }

    public PageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // A true ifNotExists adds IF NOT EXISTS, making repeated setup harmless; false makes it
        // fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'page' (" + //
                "'ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "'SLUG' TEXT," + // 1: slug
                "'LANG' TEXT," + // 2: lang
                "'CONTENT' TEXT," + // 3: content
                "'IMAGES' TEXT);"); // 4: images
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'page'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Page entity) {
        // Clearing is required here: a null field is skipped instead of bound, and after the clear
        // an unbound parameter is written as NULL rather than the previous page's value.
        stmt.clearBindings();
        // The primitive id is always bound, so a page left at id 0 is inserted with key 0.
        stmt.bindLong(1, entity.getId());

        String slug = entity.getSlug();
        // For example, a page with a null slug and a set lang binds parameters 1 and 3 only,
        // leaving SLUG NULL.
        if (slug != null) {
            stmt.bindString(2, slug);
        }

        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(3, lang);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(5, images);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Page readEntity(Cursor cursor, int offset) {
        // Each text column is checked with isNull so a NULL column becomes a null field; the index
        // is offset plus the column position, so with offset 2 the slug is read from column 3.
        Page entity = new Page( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // slug
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // images
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Page entity, int offset) {
        // Overwrites every field of an existing entity, so a NULL column also resets the matching
        // field to null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSlug(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImages(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Page entity, long rowId) {
        // Puts the row id from the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Page entity) {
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
