/*
 * Holds one row of the "item" table and lazily loads related rows through the DaoSession that
 * ItemDao attaches. The to-one getters for thumb and trip cache the loaded target together with
 * the key it was loaded for, and reload when that key no longer matches. The to-many getters load
 * a list on their first call and return that same list afterwards. The language helpers pick one
 * translation out of those lists, and getParsedDateModify turns the stored date text into a Date
 * once per value. Any lazy getter called before the entity is attached throws DaoException,
 * because there is no session to query with.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table "item".
 */
public class Item implements Serializable {

    /**
     * The primary key. ItemDao binds it into the ID column and overwrites it with the SQLite row
     * id after an insert.
     */
    private long id;
    private String type;
    private long categoryId;
    private Long cityId;
    private Double latitude;
    private Double longitude;
    private String address;
    private String postalCode;
    private String phone;
    private String email;
    private String www;
    private Long thumbId;
    /**
     * Stored as text in the "yyyy-MM-dd HH:mm" layout that getParsedDateModify expects.
     */
    private String dateModify;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The cached thumbnail. It is valid only while thumb__resolvedKey equals thumbId.
     */
    private transient Multimedia thumb;
    /**
     * The key the cached thumb was loaded for. Null means no load has happened yet, or the last
     * load used a null thumbId.
     */
    private transient Long thumb__resolvedKey;

    /**
     * The cached Trip, looked up by this item's own id rather than by a separate column.
     */
    private transient Trip trip;
    private transient Long trip__resolvedKey;

    /**
     * Each of these to-many caches is null until its getter first runs. After that it holds the
     * list the target DAO returned.
     */
    private transient List<ItemTranslation> itemTranslationList;
    private transient List<Multimedia> multimediaList;
    private transient List<ItemHasItemParamInt> itemHasItemParamIntList;
    private transient List<ItemHasItemParamFloat> itemHasItemParamFloatList;
    private transient List<ItemHasItemParamString> itemHasItemParamStringList;

    // KEEP FIELDS - put your custom fields here
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Parsed form of dateModify. It is null until a parse succeeds, and it stays null after a
     * failed parse.
     */
    private transient Date parsedDateModify;
    /**
     * The city translations loaded by cityId for getItemCityTranslationByLang. It is never loaded
     * while cityId is null.
     */
    private transient List<CityTranslation> cityTranslationList;
    /** Distance in metres from the user, set by the screens that sort by it; not a column. */
    private transient int distance;
    // KEEP FIELDS END

    public Item() {
    }

    /**
     * Leaves every other field at its default: type and the boxed fields are null, and categoryId
     * is 0.
     */
    public Item(long id) {
        this.id = id;
    }

    /**
     * Arguments follow the table's column order; ItemDao.readEntity fills them position by
     * position.
     */
    public Item(long id, String type, long categoryId, Long cityId, Double latitude, Double longitude, String address, String postalCode, String phone, String email, String www, Long thumbId, String dateModify) {
        this.id = id;
        this.type = type;
        this.categoryId = categoryId;
        this.cityId = cityId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.postalCode = postalCode;
        this.phone = phone;
        this.email = email;
        this.www = www;
        this.thumbId = thumbId;
        this.dateModify = dateModify;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // ItemDao.attachEntity sets this. Until then every relation getter throws DaoException.
        this.daoSession = daoSession;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWww() {
        return www;
    }

    public void setWww(String www) {
        this.www = www;
    }

    public Long getThumbId() {
        return thumbId;
    }

    public void setThumbId(Long thumbId) {
        this.thumbId = thumbId;
    }

    public String getDateModify() {
        return dateModify;
    }

    public void setDateModify(String dateModify) {
        this.dateModify = dateModify;
        // A new string is parsed again on the next read.
        this.parsedDateModify = null;
    }

    /** To-one relationship, resolved on first access. */
    public Multimedia getThumb() {
        // The key is read once so the comparison and the load use the same value. If thumbId is
        // null, the resolved key is stored as null, so every later call loads again.
        Long __key = this.thumbId;
        // For example, loading with thumbId 7 stores 7 as the resolved key. After setThumbId(9)
        // the equals check fails, and the next call loads id 9.
        if (thumb__resolvedKey == null || !thumb__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MultimediaDao targetDao = daoSession.getMultimediaDao();
            // load gives null when no Multimedia row has this id, and that null is cached under
            // the key like any other result.
            Multimedia thumbNew = targetDao.load(__key);
            // Only the pair assignment is locked, so the thumb and its key always change together.
            // The load itself runs unlocked, so two threads may both hit the database.
            synchronized (this) {
                thumb = thumbNew;
                thumb__resolvedKey = __key;
            }
        }
        return thumb;
    }

    /** To-one relationship, resolved on first access. */
    public Trip getTrip() {
        // The item's primitive id is boxed and used as the Trip key. Because it is never null, the
        // Trip is loaded once and reloaded only after setId changes the id.
        Long __key = this.id;
        if (trip__resolvedKey == null || !trip__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TripDao targetDao = daoSession.getTripDao();
            Trip tripNew = targetDao.load(__key);
            synchronized (this) {
                trip = tripNew;
                trip__resolvedKey = __key;
            }
        }
        return trip;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemTranslation> getItemTranslationList() {
        // The method is synchronized on the entity, so concurrent first calls query only once. The
        // same list object is returned every time, so a caller changing it changes what later
        // calls see.
        if (itemTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemTranslationDao targetDao = daoSession.getItemTranslationDao();
            // Queries the translations whose item reference equals this item's id.
            itemTranslationList = targetDao._queryItem_ItemTranslationList(id);
        }
        return itemTranslationList;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Multimedia> getMultimediaList() {
        if (multimediaList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MultimediaDao targetDao = daoSession.getMultimediaDao();
            // Holds multimedia of every type; getImageMultimediaList filters it.
            multimediaList = targetDao._queryItem_MultimediaList(id);
        }
        return multimediaList;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemHasItemParamInt> getItemHasItemParamIntList() {
        if (itemHasItemParamIntList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemHasItemParamIntDao targetDao = daoSession.getItemHasItemParamIntDao();
            // Loaded by this item's id and kept for later calls, like the other to-many lists.
            itemHasItemParamIntList = targetDao._queryItem_ItemHasItemParamIntList(id);
        }
        return itemHasItemParamIntList;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemHasItemParamFloat> getItemHasItemParamFloatList() {
        if (itemHasItemParamFloatList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemHasItemParamFloatDao targetDao = daoSession.getItemHasItemParamFloatDao();
            // Loaded by this item's id and kept for later calls, like the other to-many lists.
            itemHasItemParamFloatList = targetDao._queryItem_ItemHasItemParamFloatList(id);
        }
        return itemHasItemParamFloatList;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemHasItemParamString> getItemHasItemParamStringList() {
        if (itemHasItemParamStringList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemHasItemParamStringDao targetDao = daoSession.getItemHasItemParamStringDao();
            // Loaded by this item's id and kept for later calls, like the other to-many lists.
            itemHasItemParamStringList = targetDao._queryItem_ItemHasItemParamStringList(id);
        }
        return itemHasItemParamStringList;
    }

    // KEEP METHODS - put your custom methods here
    public enum TYPE {
        /**
         * Each constant carries a lowercase string, which getType returns.
         */
        OBJECT("object"),
        TRIP("trip"),
        ARTICLE("article");

        private String type;

        TYPE(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Loads the translation list first when needed, so it throws DaoException on a detached item.
     * The match is exact and case-sensitive, because String.compareTo compares characters.
     */
    public synchronized ItemTranslation getItemTranslationByLang(String lang) {
        // Never null: an empty translation stands in when no row has this language; when several
        // match, the last one wins. Its description is empty, as a stored one never is NULL, so
        // callers can hand it to Html.fromHtml; its name stays null.
        ItemTranslation itemTranslation = new ItemTranslation();
        itemTranslation.setDescription("");
        for (ItemTranslation tempItemTranslation : getItemTranslationList()) {
            if (tempItemTranslation.getLang().compareTo(lang) == 0) {
                itemTranslation = tempItemTranslation;
            }
        }
        return itemTranslation;
    }

    /**
     * Returns an empty CityTranslation when cityId is null, no row matches or the list is empty.
     * When several rows match, the last one wins, as in getItemTranslationByLang.
     */
    public synchronized CityTranslation getItemCityTranslationByLang(String lang) {
        // A null cityId skips both the load and the session check, so a detached item without a
        // city does not throw. A list loaded once is kept even if setCityId later changes the
        // city.
        if (cityTranslationList == null && cityId != null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries by cityId, so these translations belong to the item's city, not to the item
            // itself.
            cityTranslationList = daoSession.getCityTranslationDao()._queryItem_CityTranslationList(cityId);
        }
        CityTranslation cityTranslation = new CityTranslation();
        if (cityTranslationList != null) {
            for (CityTranslation tempCityTranslation : cityTranslationList) {
                if (tempCityTranslation.getLang().compareTo(lang) == 0) {
                    cityTranslation = tempCityTranslation;
                }
            }
        }
        return cityTranslation;
    }

    /**
     * Builds a new list on each call, so changing it leaves the cached multimedia list untouched.
     * Loading goes through getMultimediaList and therefore throws when the item is detached.
     */
    public List<Multimedia> getImageMultimediaList() {
        List<Multimedia> images = new ArrayList<Multimedia>();
        for (Multimedia multimedia : getMultimediaList()) {
            if (multimedia.getType() == Multimedia.TYPE.IMAGE.getType()) {
                images.add(multimedia);
            }
        }
        return images;
    }

    /**
     * Parses at most once per dateModify value. A failed parse prints the stack trace and returns
     * null, and the next call tries again because the cache is still null.
     */
    public Date getParsedDateModify() {
        if (parsedDateModify == null && dateModify != null) {
            try {
                // dateFormat is a single static formatter shared by every Item. It uses the
                // default time zone.
                parsedDateModify = dateFormat.parse(dateModify);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return parsedDateModify;
    }

    /**
     * Returns 0 until setDistance has been called.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
    // KEEP METHODS END

}
