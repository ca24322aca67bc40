/*
 * Reads and writes MultimediaTranslation rows (a multimedia id, a language and a title) in
 * multimedia_translation through greenDAO. The table has no primary key, so every key method
 * returns null. bindValues and both readEntity overloads use the column order given by the
 * Properties ordinals. A single query, built on first use and rebound with each call's id, lists
 * all translations of one multimedia entry.
 */
package pl.norririo.library.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "multimedia_translation".
*/
public class MultimediaTranslationDao extends AbstractDao<MultimediaTranslation, Void> {

    public static final String TABLENAME = "multimedia_translation";

    /**
     * Properties of entity MultimediaTranslation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is cursor offset 0 and bind index 1; false means the column is not a primary
         * key.
         */
        public final static Property MultimediaId = new Property(0, long.class, "multimediaId", false, "multimedia_id");
        public final static Property Lang = new Property(1, String.class, "lang", false, "LANG");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    };

    /**
     * Created on the first relationship lookup and reused by later ones; set only inside the
     * synchronized method.
     */
    private Query<MultimediaTranslation> multimedia_MultimediaTranslationListQuery;

    public MultimediaTranslationDao(DaoConfig config) {
        super(config);
    }
    
    public MultimediaTranslationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, and without a key or unique constraint, repeated multimedia id
        // and language pairs are allowed.
        db.execSQL("CREATE TABLE " + constraint + "'multimedia_translation' (" +
                "'multimedia_id' INTEGER NOT NULL ," + // 0: multimediaId
                "'LANG' TEXT NOT NULL ," + // 1: lang
                "'TITLE' TEXT NOT NULL );"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'multimedia_translation'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MultimediaTranslation entity) {
        stmt.clearBindings();
 
        // Bind indexes start at 1, so each one is one more than the matching Properties ordinal.
        stmt.bindLong(1, entity.getMultimediaId());
        // bindString rejects a null, so lang and title must be set before an insert or update.
        stmt.bindString(2, entity.getLang());
        stmt.bindString(3, entity.getTitle());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key, so nothing is read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MultimediaTranslation readEntity(Cursor cursor, int offset) {
        // The offset lets these three columns sit anywhere in a wider row; with offset 4,
        // multimedia_id is column 4 and title is column 6.
        MultimediaTranslation entity = new MultimediaTranslation(
            cursor.getLong(offset + 0), // multimediaId
            cursor.getString(offset + 1), // lang
            cursor.getString(offset + 2) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MultimediaTranslation entity, int offset) {
        entity.setMultimediaId(cursor.getLong(offset + 0));
        entity.setLang(cursor.getString(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(MultimediaTranslation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MultimediaTranslation entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "multimediaTranslationList" to-many relationship of Multimedia. */
    public synchronized List<MultimediaTranslation> _queryMultimedia_MultimediaTranslationList(long multimediaId) {
        // Only the first call's multimediaId is used in building the query, and each call replaces
        // it below.
        if (multimedia_MultimediaTranslationListQuery == null) {
            QueryBuilder<MultimediaTranslation> queryBuilder = queryBuilder();
            queryBuilder.where(Properties.MultimediaId.eq(multimediaId));
            multimedia_MultimediaTranslationListQuery = queryBuilder.build();
        }
        // A per-thread instance keeps the parameter set next from changing another thread's query.
        Query<MultimediaTranslation> query = multimedia_MultimediaTranslationListQuery.forCurrentThread();
        // Example: a query built with id 2 and called with 8 lists the rows whose multimedia_id is
        // 8.
        query.setParameter(0, multimediaId);
        return query.list();
    }

}
