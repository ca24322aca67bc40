/*
 * Builds and opens the SQLite schema for the app's greenDAO entities and hands out sessions over
 * it. The static createAllTables and dropAllTables run each DAO's table statement in turn.
 * OpenHelper runs the create step when Android finds no database, and DevOpenHelper answers a
 * version change by dropping everything and creating it again. The constructor registers every DAO
 * class with the base master, which fills daoConfigMap, and newSession passes that map together
 * with the open database into a DaoSession. A DAO added to the schema needs an entry in all three
 * lists, or its table or its session access is missing.
 */
package pl.norririo.library.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper and to the base master. Raising it above the version stored in an
     * existing database file makes Android call onUpgrade on the next open; for example, a file at
     * 7 opened with 8 triggers it.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE fails if the table is already there, so false
        // suits an empty database. True skips tables that exist and creates only the missing ones.
        ItemDao.createTable(db, ifNotExists);
        MultimediaDao.createTable(db, ifNotExists);
        MultimediaTranslationDao.createTable(db, ifNotExists);
        PlanerDao.createTable(db, ifNotExists);
        ItemTranslationDao.createTable(db, ifNotExists);
        FilterDao.createTable(db, ifNotExists);
        FilterItemDao.createTable(db, ifNotExists);
        FilterTranslationDao.createTable(db, ifNotExists);
        ItemHasItemParamFloatDao.createTable(db, ifNotExists);
        ItemHasItemParamIntDao.createTable(db, ifNotExists);
        ItemHasItemParamStringDao.createTable(db, ifNotExists);
        ItemParamDao.createTable(db, ifNotExists);
        OpenTimeDao.createTable(db, ifNotExists);
        OpenTimePeriodDao.createTable(db, ifNotExists);
        PageDao.createTable(db, ifNotExists);
        StreetsDao.createTable(db, ifNotExists);
        VenueGenreTranslationDao.createTable(db, ifNotExists);
        VenueGenreDao.createTable(db, ifNotExists);
        ShowDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        TripDao.createTable(db, ifNotExists);
        TrackpointDao.createTable(db, ifNotExists);
        TripHasObjectDao.createTable(db, ifNotExists);
        ItemParamTranslationDao.createTable(db, ifNotExists);
        ItemParamGroupDao.createTable(db, ifNotExists);
        ItemParamGroupTranslationDao.createTable(db, ifNotExists);
        ItemCategoryHasItemParamGroupDao.createTable(db, ifNotExists);
        ItemParamEnumDao.createTable(db, ifNotExists);
        ItemParamEnumTranslationDao.createTable(db, ifNotExists);
        ItemCategoryDao.createTable(db, ifNotExists);
        CityTranslationDao.createTable(db, ifNotExists);
        ItemCategoryTranslationDao.createTable(db, ifNotExists);
        VenueShowTimeDao.createTable(db, ifNotExists);
        ItemHasCategoryDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        RegionTranslationDao.createTable(db, ifNotExists);
        CountryTranslationDao.createTable(db, ifNotExists);
        ItemRatingDao.createTable(db, ifNotExists);
        TripStepDao.createTable(db, ifNotExists);
        TripStepTranslationDao.createTable(db, ifNotExists);
        ItemCategoryHasParentDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping an absent table fails and stops the sequence midway,
        // leaving the later tables in place. True lets a partial schema be dropped.
        ItemDao.dropTable(db, ifExists);
        MultimediaDao.dropTable(db, ifExists);
        MultimediaTranslationDao.dropTable(db, ifExists);
        PlanerDao.dropTable(db, ifExists);
        ItemTranslationDao.dropTable(db, ifExists);
        FilterDao.dropTable(db, ifExists);
        FilterItemDao.dropTable(db, ifExists);
        FilterTranslationDao.dropTable(db, ifExists);
        ItemHasItemParamFloatDao.dropTable(db, ifExists);
        ItemHasItemParamIntDao.dropTable(db, ifExists);
        ItemHasItemParamStringDao.dropTable(db, ifExists);
        ItemParamDao.dropTable(db, ifExists);
        OpenTimeDao.dropTable(db, ifExists);
        OpenTimePeriodDao.dropTable(db, ifExists);
        PageDao.dropTable(db, ifExists);
        StreetsDao.dropTable(db, ifExists);
        VenueGenreTranslationDao.dropTable(db, ifExists);
        VenueGenreDao.dropTable(db, ifExists);
        ShowDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        TripDao.dropTable(db, ifExists);
        TrackpointDao.dropTable(db, ifExists);
        TripHasObjectDao.dropTable(db, ifExists);
        ItemParamTranslationDao.dropTable(db, ifExists);
        ItemParamGroupDao.dropTable(db, ifExists);
        ItemParamGroupTranslationDao.dropTable(db, ifExists);
        ItemCategoryHasItemParamGroupDao.dropTable(db, ifExists);
        ItemParamEnumDao.dropTable(db, ifExists);
        ItemParamEnumTranslationDao.dropTable(db, ifExists);
        ItemCategoryDao.dropTable(db, ifExists);
        CityTranslationDao.dropTable(db, ifExists);
        ItemCategoryTranslationDao.dropTable(db, ifExists);
        VenueShowTimeDao.dropTable(db, ifExists);
        ItemHasCategoryDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        RegionTranslationDao.dropTable(db, ifExists);
        CountryTranslationDao.dropTable(db, ifExists);
        ItemRatingDao.dropTable(db, ifExists);
        TripStepDao.dropTable(db, ifExists);
        TripStepTranslationDao.dropTable(db, ifExists);
        ItemCategoryHasParentDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because SQLiteOpenHelper leaves onUpgrade abstract, so a subclass chooses how older
     * database files are migrated.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // The version given to SQLiteOpenHelper is fixed to SCHEMA_VERSION, so every subclass
            // opens, and when needed upgrades, to this schema.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Android calls onCreate only for a database file that has no version yet, inside its
            // own transaction, so plain CREATE TABLE without IF NOT EXISTS is enough here.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in every listed table is lost here, whatever oldVersion is. The drop must
            // come first because onCreate creates without IF NOT EXISTS and would fail on tables
            // that still exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // registerDaoClass adds a DaoConfig for each DAO class to daoConfigMap. A DAO left out
        // here cannot be reached from sessions made by newSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ItemDao.class);
        registerDaoClass(MultimediaDao.class);
        registerDaoClass(MultimediaTranslationDao.class);
        registerDaoClass(PlanerDao.class);
        registerDaoClass(ItemTranslationDao.class);
        registerDaoClass(FilterDao.class);
        registerDaoClass(FilterItemDao.class);
        registerDaoClass(FilterTranslationDao.class);
        registerDaoClass(ItemHasItemParamFloatDao.class);
        registerDaoClass(ItemHasItemParamIntDao.class);
        registerDaoClass(ItemHasItemParamStringDao.class);
        registerDaoClass(ItemParamDao.class);
        registerDaoClass(OpenTimeDao.class);
        registerDaoClass(OpenTimePeriodDao.class);
        registerDaoClass(PageDao.class);
        registerDaoClass(StreetsDao.class);
        registerDaoClass(VenueGenreTranslationDao.class);
        registerDaoClass(VenueGenreDao.class);
        registerDaoClass(ShowDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(TripDao.class);
        registerDaoClass(TrackpointDao.class);
        registerDaoClass(TripHasObjectDao.class);
        registerDaoClass(ItemParamTranslationDao.class);
        registerDaoClass(ItemParamGroupDao.class);
        registerDaoClass(ItemParamGroupTranslationDao.class);
        registerDaoClass(ItemCategoryHasItemParamGroupDao.class);
        registerDaoClass(ItemParamEnumDao.class);
        registerDaoClass(ItemParamEnumTranslationDao.class);
        registerDaoClass(ItemCategoryDao.class);
        registerDaoClass(CityTranslationDao.class);
        registerDaoClass(ItemCategoryTranslationDao.class);
        registerDaoClass(VenueShowTimeDao.class);
        registerDaoClass(ItemHasCategoryDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(RegionTranslationDao.class);
        registerDaoClass(CountryTranslationDao.class);
        registerDaoClass(ItemRatingDao.class);
        registerDaoClass(TripStepDao.class);
        registerDaoClass(TripStepTranslationDao.class);
        registerDaoClass(ItemCategoryHasParentDao.class);
    }
    
    public DaoSession newSession() {
        // Session identity scope keeps one object per key within the session, so loading the same
        // row twice returns the same instance while that session's cache holds it.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the identity scope, for example None to get a fresh object on each
     * load, while sharing the same database and configs as the no-argument form.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
