/*
 * Holds one DAO for each entity type of the app's database, all working on the single
 * SQLiteDatabase given to the constructor. The constructor takes a map of prepared DaoConfig
 * objects and clones each one, so the identity scope set up for this session stays apart from
 * other sessions built from the same map. It then builds every DAO with its cloned config and this
 * session, and registers each DAO under its entity class. Callers reach a DAO through its typed
 * getter or through the inherited generic session methods, and both lead to the same DAO instance.
 */
package pl.norririo.library.models;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each carries the identity scope set up for the
     * given type, so entities cached here are not shared with another session.
     */
    private final DaoConfig itemDaoConfig;
    private final DaoConfig multimediaDaoConfig;
    private final DaoConfig multimediaTranslationDaoConfig;
    private final DaoConfig planerDaoConfig;
    private final DaoConfig itemTranslationDaoConfig;
    private final DaoConfig filterDaoConfig;
    private final DaoConfig filterItemDaoConfig;
    private final DaoConfig filterTranslationDaoConfig;
    private final DaoConfig itemHasItemParamFloatDaoConfig;
    private final DaoConfig itemHasItemParamIntDaoConfig;
    private final DaoConfig itemHasItemParamStringDaoConfig;
    private final DaoConfig itemParamDaoConfig;
    private final DaoConfig openTimeDaoConfig;
    private final DaoConfig openTimePeriodDaoConfig;
    private final DaoConfig pageDaoConfig;
    private final DaoConfig streetsDaoConfig;
    private final DaoConfig venueGenreTranslationDaoConfig;
    private final DaoConfig venueGenreDaoConfig;
    private final DaoConfig showDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig tripDaoConfig;
    private final DaoConfig trackpointDaoConfig;
    private final DaoConfig tripHasObjectDaoConfig;
    private final DaoConfig itemParamTranslationDaoConfig;
    private final DaoConfig itemParamGroupDaoConfig;
    private final DaoConfig itemParamGroupTranslationDaoConfig;
    private final DaoConfig itemCategoryHasItemParamGroupDaoConfig;
    private final DaoConfig itemParamEnumDaoConfig;
    private final DaoConfig itemParamEnumTranslationDaoConfig;
    private final DaoConfig itemCategoryDaoConfig;
    private final DaoConfig cityTranslationDaoConfig;
    private final DaoConfig itemCategoryTranslationDaoConfig;
    private final DaoConfig venueShowTimeDaoConfig;
    private final DaoConfig itemHasCategoryDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig regionDaoConfig;
    private final DaoConfig regionTranslationDaoConfig;
    private final DaoConfig countryTranslationDaoConfig;
    private final DaoConfig itemRatingDaoConfig;
    private final DaoConfig tripStepDaoConfig;
    private final DaoConfig tripStepTranslationDaoConfig;
    private final DaoConfig itemCategoryHasParentDaoConfig;

    /**
     * One DAO per entity, assigned once in the constructor and kept for the session's life; each
     * is built with this session so it can reach the other DAOs.
     */
    private final ItemDao itemDao;
    private final MultimediaDao multimediaDao;
    private final MultimediaTranslationDao multimediaTranslationDao;
    private final PlanerDao planerDao;
    private final ItemTranslationDao itemTranslationDao;
    private final FilterDao filterDao;
    private final FilterItemDao filterItemDao;
    private final FilterTranslationDao filterTranslationDao;
    private final ItemHasItemParamFloatDao itemHasItemParamFloatDao;
    private final ItemHasItemParamIntDao itemHasItemParamIntDao;
    private final ItemHasItemParamStringDao itemHasItemParamStringDao;
    private final ItemParamDao itemParamDao;
    private final OpenTimeDao openTimeDao;
    private final OpenTimePeriodDao openTimePeriodDao;
    private final PageDao pageDao;
    private final StreetsDao streetsDao;
    private final VenueGenreTranslationDao venueGenreTranslationDao;
    private final VenueGenreDao venueGenreDao;
    private final ShowDao showDao;
    private final EventDao eventDao;
    private final TripDao tripDao;
    private final TrackpointDao trackpointDao;
    private final TripHasObjectDao tripHasObjectDao;
    private final ItemParamTranslationDao itemParamTranslationDao;
    private final ItemParamGroupDao itemParamGroupDao;
    private final ItemParamGroupTranslationDao itemParamGroupTranslationDao;
    private final ItemCategoryHasItemParamGroupDao itemCategoryHasItemParamGroupDao;
    private final ItemParamEnumDao itemParamEnumDao;
    private final ItemParamEnumTranslationDao itemParamEnumTranslationDao;
    private final ItemCategoryDao itemCategoryDao;
    private final CityTranslationDao cityTranslationDao;
    private final ItemCategoryTranslationDao itemCategoryTranslationDao;
    private final VenueShowTimeDao venueShowTimeDao;
    private final ItemHasCategoryDao itemHasCategoryDao;
    private final CityDao cityDao;
    private final RegionDao regionDao;
    private final RegionTranslationDao regionTranslationDao;
    private final CountryTranslationDao countryTranslationDao;
    private final ItemRatingDao itemRatingDao;
    private final TripStepDao tripStepDao;
    private final TripStepTranslationDao tripStepTranslationDao;
    private final ItemCategoryHasParentDao itemCategoryHasParentDao;

    /**
     * type decides the identity-scope kind for every DAO; daoConfigMap must hold an entry for each
     * DAO class below, because a missing one makes get return null and the clone call then throws
     * a NullPointerException before the session exists.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the one database to the base session; every DAO below runs its statements on it.
        super(db);

        // Cloning comes before initIdentityScope so the scope is set up on this session's copy;
        // setting it up on the shared config instead would let sessions share cached entities.
        itemDaoConfig = daoConfigMap.get(ItemDao.class).clone();
        itemDaoConfig.initIdentityScope(type);

        multimediaDaoConfig = daoConfigMap.get(MultimediaDao.class).clone();
        multimediaDaoConfig.initIdentityScope(type);

        multimediaTranslationDaoConfig = daoConfigMap.get(MultimediaTranslationDao.class).clone();
        multimediaTranslationDaoConfig.initIdentityScope(type);

        planerDaoConfig = daoConfigMap.get(PlanerDao.class).clone();
        planerDaoConfig.initIdentityScope(type);

        itemTranslationDaoConfig = daoConfigMap.get(ItemTranslationDao.class).clone();
        itemTranslationDaoConfig.initIdentityScope(type);

        filterDaoConfig = daoConfigMap.get(FilterDao.class).clone();
        filterDaoConfig.initIdentityScope(type);

        filterItemDaoConfig = daoConfigMap.get(FilterItemDao.class).clone();
        filterItemDaoConfig.initIdentityScope(type);

        filterTranslationDaoConfig = daoConfigMap.get(FilterTranslationDao.class).clone();
        filterTranslationDaoConfig.initIdentityScope(type);

        itemHasItemParamFloatDaoConfig = daoConfigMap.get(ItemHasItemParamFloatDao.class).clone();
        itemHasItemParamFloatDaoConfig.initIdentityScope(type);

        itemHasItemParamIntDaoConfig = daoConfigMap.get(ItemHasItemParamIntDao.class).clone();
        itemHasItemParamIntDaoConfig.initIdentityScope(type);

        itemHasItemParamStringDaoConfig = daoConfigMap.get(ItemHasItemParamStringDao.class).clone();
        itemHasItemParamStringDaoConfig.initIdentityScope(type);

        itemParamDaoConfig = daoConfigMap.get(ItemParamDao.class).clone();
        itemParamDaoConfig.initIdentityScope(type);

        openTimeDaoConfig = daoConfigMap.get(OpenTimeDao.class).clone();
        openTimeDaoConfig.initIdentityScope(type);

        openTimePeriodDaoConfig = daoConfigMap.get(OpenTimePeriodDao.class).clone();
        openTimePeriodDaoConfig.initIdentityScope(type);

        pageDaoConfig = daoConfigMap.get(PageDao.class).clone();
        pageDaoConfig.initIdentityScope(type);

        streetsDaoConfig = daoConfigMap.get(StreetsDao.class).clone();
        streetsDaoConfig.initIdentityScope(type);

        venueGenreTranslationDaoConfig = daoConfigMap.get(VenueGenreTranslationDao.class).clone();
        venueGenreTranslationDaoConfig.initIdentityScope(type);

        venueGenreDaoConfig = daoConfigMap.get(VenueGenreDao.class).clone();
        venueGenreDaoConfig.initIdentityScope(type);

        showDaoConfig = daoConfigMap.get(ShowDao.class).clone();
        showDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        tripDaoConfig = daoConfigMap.get(TripDao.class).clone();
        tripDaoConfig.initIdentityScope(type);

        trackpointDaoConfig = daoConfigMap.get(TrackpointDao.class).clone();
        trackpointDaoConfig.initIdentityScope(type);

        tripHasObjectDaoConfig = daoConfigMap.get(TripHasObjectDao.class).clone();
        tripHasObjectDaoConfig.initIdentityScope(type);

        itemParamTranslationDaoConfig = daoConfigMap.get(ItemParamTranslationDao.class).clone();
        itemParamTranslationDaoConfig.initIdentityScope(type);

        itemParamGroupDaoConfig = daoConfigMap.get(ItemParamGroupDao.class).clone();
        itemParamGroupDaoConfig.initIdentityScope(type);

        itemParamGroupTranslationDaoConfig = daoConfigMap.get(ItemParamGroupTranslationDao.class).clone();
        itemParamGroupTranslationDaoConfig.initIdentityScope(type);

        itemCategoryHasItemParamGroupDaoConfig = daoConfigMap.get(ItemCategoryHasItemParamGroupDao.class).clone();
        itemCategoryHasItemParamGroupDaoConfig.initIdentityScope(type);

        itemParamEnumDaoConfig = daoConfigMap.get(ItemParamEnumDao.class).clone();
        itemParamEnumDaoConfig.initIdentityScope(type);

        itemParamEnumTranslationDaoConfig = daoConfigMap.get(ItemParamEnumTranslationDao.class).clone();
        itemParamEnumTranslationDaoConfig.initIdentityScope(type);

        itemCategoryDaoConfig = daoConfigMap.get(ItemCategoryDao.class).clone();
        itemCategoryDaoConfig.initIdentityScope(type);

        cityTranslationDaoConfig = daoConfigMap.get(CityTranslationDao.class).clone();
        cityTranslationDaoConfig.initIdentityScope(type);

        itemCategoryTranslationDaoConfig = daoConfigMap.get(ItemCategoryTranslationDao.class).clone();
        itemCategoryTranslationDaoConfig.initIdentityScope(type);

        venueShowTimeDaoConfig = daoConfigMap.get(VenueShowTimeDao.class).clone();
        venueShowTimeDaoConfig.initIdentityScope(type);

        itemHasCategoryDaoConfig = daoConfigMap.get(ItemHasCategoryDao.class).clone();
        itemHasCategoryDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        regionTranslationDaoConfig = daoConfigMap.get(RegionTranslationDao.class).clone();
        regionTranslationDaoConfig.initIdentityScope(type);

        countryTranslationDaoConfig = daoConfigMap.get(CountryTranslationDao.class).clone();
        countryTranslationDaoConfig.initIdentityScope(type);

        itemRatingDaoConfig = daoConfigMap.get(ItemRatingDao.class).clone();
        itemRatingDaoConfig.initIdentityScope(type);

        tripStepDaoConfig = daoConfigMap.get(TripStepDao.class).clone();
        tripStepDaoConfig.initIdentityScope(type);

        tripStepTranslationDaoConfig = daoConfigMap.get(TripStepTranslationDao.class).clone();
        tripStepTranslationDaoConfig.initIdentityScope(type);

        itemCategoryHasParentDaoConfig = daoConfigMap.get(ItemCategoryHasParentDao.class).clone();
        itemCategoryHasParentDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is cloned and scoped, so each starts with its
        // final config; passing this gives each DAO its link back to the session.
        itemDao = new ItemDao(itemDaoConfig, this);
        multimediaDao = new MultimediaDao(multimediaDaoConfig, this);
        multimediaTranslationDao = new MultimediaTranslationDao(multimediaTranslationDaoConfig, this);
        planerDao = new PlanerDao(planerDaoConfig, this);
        itemTranslationDao = new ItemTranslationDao(itemTranslationDaoConfig, this);
        filterDao = new FilterDao(filterDaoConfig, this);
        filterItemDao = new FilterItemDao(filterItemDaoConfig, this);
        filterTranslationDao = new FilterTranslationDao(filterTranslationDaoConfig, this);
        itemHasItemParamFloatDao = new ItemHasItemParamFloatDao(itemHasItemParamFloatDaoConfig, this);
        itemHasItemParamIntDao = new ItemHasItemParamIntDao(itemHasItemParamIntDaoConfig, this);
        itemHasItemParamStringDao = new ItemHasItemParamStringDao(itemHasItemParamStringDaoConfig, this);
        itemParamDao = new ItemParamDao(itemParamDaoConfig, this);
        openTimeDao = new OpenTimeDao(openTimeDaoConfig, this);
        openTimePeriodDao = new OpenTimePeriodDao(openTimePeriodDaoConfig, this);
        pageDao = new PageDao(pageDaoConfig, this);
        streetsDao = new StreetsDao(streetsDaoConfig, this);
        venueGenreTranslationDao = new VenueGenreTranslationDao(venueGenreTranslationDaoConfig, this);
        venueGenreDao = new VenueGenreDao(venueGenreDaoConfig, this);
        showDao = new ShowDao(showDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        tripDao = new TripDao(tripDaoConfig, this);
        trackpointDao = new TrackpointDao(trackpointDaoConfig, this);
        tripHasObjectDao = new TripHasObjectDao(tripHasObjectDaoConfig, this);
        itemParamTranslationDao = new ItemParamTranslationDao(itemParamTranslationDaoConfig, this);
        itemParamGroupDao = new ItemParamGroupDao(itemParamGroupDaoConfig, this);
        itemParamGroupTranslationDao = new ItemParamGroupTranslationDao(itemParamGroupTranslationDaoConfig, this);
        itemCategoryHasItemParamGroupDao = new ItemCategoryHasItemParamGroupDao(itemCategoryHasItemParamGroupDaoConfig, this);
        itemParamEnumDao = new ItemParamEnumDao(itemParamEnumDaoConfig, this);
        itemParamEnumTranslationDao = new ItemParamEnumTranslationDao(itemParamEnumTranslationDaoConfig, this);
        itemCategoryDao = new ItemCategoryDao(itemCategoryDaoConfig, this);
        cityTranslationDao = new CityTranslationDao(cityTranslationDaoConfig, this);
        itemCategoryTranslationDao = new ItemCategoryTranslationDao(itemCategoryTranslationDaoConfig, this);
        venueShowTimeDao = new VenueShowTimeDao(venueShowTimeDaoConfig, this);
        itemHasCategoryDao = new ItemHasCategoryDao(itemHasCategoryDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        regionDao = new RegionDao(regionDaoConfig, this);
        regionTranslationDao = new RegionTranslationDao(regionTranslationDaoConfig, this);
        countryTranslationDao = new CountryTranslationDao(countryTranslationDaoConfig, this);
        itemRatingDao = new ItemRatingDao(itemRatingDaoConfig, this);
        tripStepDao = new TripStepDao(tripStepDaoConfig, this);
        tripStepTranslationDao = new TripStepTranslationDao(tripStepTranslationDaoConfig, this);
        itemCategoryHasParentDao = new ItemCategoryHasParentDao(itemCategoryHasParentDaoConfig, this);

        // Registration maps each entity class to its DAO for the inherited generic calls that pick
        // a DAO by entity type; the typed getters below do not depend on it.
        registerDao(Item.class, itemDao);
        registerDao(Multimedia.class, multimediaDao);
        registerDao(MultimediaTranslation.class, multimediaTranslationDao);
        registerDao(Planer.class, planerDao);
        registerDao(ItemTranslation.class, itemTranslationDao);
        registerDao(Filter.class, filterDao);
        registerDao(FilterItem.class, filterItemDao);
        registerDao(FilterTranslation.class, filterTranslationDao);
        registerDao(ItemHasItemParamFloat.class, itemHasItemParamFloatDao);
        registerDao(ItemHasItemParamInt.class, itemHasItemParamIntDao);
        registerDao(ItemHasItemParamString.class, itemHasItemParamStringDao);
        registerDao(ItemParam.class, itemParamDao);
        registerDao(OpenTime.class, openTimeDao);
        registerDao(OpenTimePeriod.class, openTimePeriodDao);
        registerDao(Page.class, pageDao);
        registerDao(Streets.class, streetsDao);
        registerDao(VenueGenreTranslation.class, venueGenreTranslationDao);
        registerDao(VenueGenre.class, venueGenreDao);
        registerDao(Show.class, showDao);
        registerDao(Event.class, eventDao);
        registerDao(Trip.class, tripDao);
        registerDao(Trackpoint.class, trackpointDao);
        registerDao(TripHasObject.class, tripHasObjectDao);
        registerDao(ItemParamTranslation.class, itemParamTranslationDao);
        registerDao(ItemParamGroup.class, itemParamGroupDao);
        registerDao(ItemParamGroupTranslation.class, itemParamGroupTranslationDao);
        registerDao(ItemCategoryHasItemParamGroup.class, itemCategoryHasItemParamGroupDao);
        registerDao(ItemParamEnum.class, itemParamEnumDao);
        registerDao(ItemParamEnumTranslation.class, itemParamEnumTranslationDao);
        registerDao(ItemCategory.class, itemCategoryDao);
        registerDao(CityTranslation.class, cityTranslationDao);
        registerDao(ItemCategoryTranslation.class, itemCategoryTranslationDao);
        registerDao(VenueShowTime.class, venueShowTimeDao);
        registerDao(ItemHasCategory.class, itemHasCategoryDao);
        // City objects are handled by CityDao, whose key is the long id column.
        registerDao(City.class, cityDao);
        registerDao(Region.class, regionDao);
        registerDao(RegionTranslation.class, regionTranslationDao);
        registerDao(CountryTranslation.class, countryTranslationDao);
        registerDao(ItemRating.class, itemRatingDao);
        registerDao(TripStep.class, tripStepDao);
        registerDao(TripStepTranslation.class, tripStepTranslationDao);
        registerDao(ItemCategoryHasParent.class, itemCategoryHasParentDao);
    }

    /**
     * Each getter returns the instance built in the constructor, so every caller gets the same DAO
     * and its identity scope; the gallery loads a single item by id through this one.
     */
    public ItemDao getItemDao() {
        return itemDao;
    }

    public MultimediaDao getMultimediaDao() {
        return multimediaDao;
    }

    public MultimediaTranslationDao getMultimediaTranslationDao() {
        return multimediaTranslationDao;
    }

    public PlanerDao getPlanerDao() {
        return planerDao;
    }

    public ItemTranslationDao getItemTranslationDao() {
        return itemTranslationDao;
    }

    public FilterDao getFilterDao() {
        return filterDao;
    }

    public FilterItemDao getFilterItemDao() {
        return filterItemDao;
    }

    public FilterTranslationDao getFilterTranslationDao() {
        return filterTranslationDao;
    }

    public ItemHasItemParamFloatDao getItemHasItemParamFloatDao() {
        return itemHasItemParamFloatDao;
    }

    public ItemHasItemParamIntDao getItemHasItemParamIntDao() {
        return itemHasItemParamIntDao;
    }

    public ItemHasItemParamStringDao getItemHasItemParamStringDao() {
        return itemHasItemParamStringDao;
    }

    public ItemParamDao getItemParamDao() {
        return itemParamDao;
    }

    public OpenTimeDao getOpenTimeDao() {
        return openTimeDao;
    }

    public OpenTimePeriodDao getOpenTimePeriodDao() {
        return openTimePeriodDao;
    }

    public PageDao getPageDao() {
        return pageDao;
    }

    public StreetsDao getStreetsDao() {
        return streetsDao;
    }

    public VenueGenreTranslationDao getVenueGenreTranslationDao() {
        return venueGenreTranslationDao;
    }

    public VenueGenreDao getVenueGenreDao() {
        return venueGenreDao;
    }

    public ShowDao getShowDao() {
        return showDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    /**
     * The trip list screen calls loadAll on this DAO from its background thread and filters the
     * result by category itself.
     */
    public TripDao getTripDao() {
        return tripDao;
    }

    public TrackpointDao getTrackpointDao() {
        return trackpointDao;
    }

    public TripHasObjectDao getTripHasObjectDao() {
        return tripHasObjectDao;
    }

    public ItemParamTranslationDao getItemParamTranslationDao() {
        return itemParamTranslationDao;
    }

    public ItemParamGroupDao getItemParamGroupDao() {
        return itemParamGroupDao;
    }

    public ItemParamGroupTranslationDao getItemParamGroupTranslationDao() {
        return itemParamGroupTranslationDao;
    }

    public ItemCategoryHasItemParamGroupDao getItemCategoryHasItemParamGroupDao() {
        return itemCategoryHasItemParamGroupDao;
    }

    public ItemParamEnumDao getItemParamEnumDao() {
        return itemParamEnumDao;
    }

    public ItemParamEnumTranslationDao getItemParamEnumTranslationDao() {
        return itemParamEnumTranslationDao;
    }

    public ItemCategoryDao getItemCategoryDao() {
        return itemCategoryDao;
    }

    public CityTranslationDao getCityTranslationDao() {
        return cityTranslationDao;
    }

    public ItemCategoryTranslationDao getItemCategoryTranslationDao() {
        return itemCategoryTranslationDao;
    }

    public VenueShowTimeDao getVenueShowTimeDao() {
        return venueShowTimeDao;
    }

    public ItemHasCategoryDao getItemHasCategoryDao() {
        return itemHasCategoryDao;
    }

    /**
     * Returns the DAO that maps City to the single-column city table.
     */
    public CityDao getCityDao() {
        return cityDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    public RegionTranslationDao getRegionTranslationDao() {
        return regionTranslationDao;
    }

    public CountryTranslationDao getCountryTranslationDao() {
        return countryTranslationDao;
    }

    public ItemRatingDao getItemRatingDao() {
        return itemRatingDao;
    }

    public TripStepDao getTripStepDao() {
        return tripStepDao;
    }

    public TripStepTranslationDao getTripStepTranslationDao() {
        return tripStepTranslationDao;
    }

    public ItemCategoryHasParentDao getItemCategoryHasParentDao() {
        return itemCategoryHasParentDao;
    }

}
