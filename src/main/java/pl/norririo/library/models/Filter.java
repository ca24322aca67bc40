package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Filter {
    /**
     * Same "yyyy-MM-dd HH:mm" layout as Event. A dateModify in another layout leaves the parsed
     * value null.
     */
    static public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public void setId(long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderNr(int orderNr) {
        this.orderNr = orderNr;
    }

    public void setDateModify(String dateModify) {
        this.dateModify = dateModify;
        // A new string is parsed again on the next read.
        this.parsedDateModify = null;
    }

    /**
     * Primitive key, written back by FilterDao after insert and returned as the DAO key.
     */
    private long id;
    private String type;
    private int orderNr;
    private String dateModify;

    private Date parsedDateModify;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     * transient field because it is basically a helper field and should never have a @Column annotation.
     *
     */
    private transient FilterDao myDao;
    private List<FilterItem> filterItemList;
    private List<FilterTranslation> filterTranslationList;
    public Filter() {
    }

    public Filter(long id) {
        this.id = id;
    }

    public Filter(long id, String type, int orderNr, String dateModify) {
        this.id = id;
        this.type = type;
        this.orderNr = orderNr;
        this.dateModify = dateModify;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFilterDao() : null;
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getOrderNr() {
        return orderNr;
    }

    public String getDateModify() {
        return dateModify;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<FilterItem> getFilterItemList() {
        // Queried once, then served from the field until reset. The entity must be attached
        // through a DaoSession or the first call throws.
        if (filterItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FilterItemDao targetDao = daoSession.getFilterItemDao();
            filterItemList = targetDao._queryFilter_FilterItemList(id);
        }
        return filterItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFilterItemList() {
        // Only clears the cache. The next get runs the query again.
        filterItemList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<FilterTranslation> getFilterTranslationList() {
        if (filterTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FilterTranslationDao targetDao = daoSession.getFilterTranslationDao();
            filterTranslationList = targetDao._queryFilter_FilterTranslationList(id);
        }
        return filterTranslationList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFilterTranslationList() {
        filterTranslationList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

    /**
     * Fills the same cache as getFilterTranslationList, so a later reset affects both.
     */
    public synchronized FilterTranslation getFilterTranslationByLang(String lang) {
        if (filterTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FilterTranslationDao targetDao = daoSession.getFilterTranslationDao();
            filterTranslationList = targetDao._queryFilter_FilterTranslationList(id);
        }
        // When no translation has the requested language, this new empty FilterTranslation is
        // returned instead of null.
        FilterTranslation filterTranslation = new FilterTranslation();

        for(FilterTranslation tempFilterTranslation : filterTranslationList){
            // compareTo needs a non-null lang and a non-null stored language. With several
            // matches, the last one in the list wins.
            if(tempFilterTranslation.getLang().compareTo(lang)==0){
                filterTranslation = tempFilterTranslation;
            }
        }
        return filterTranslation;
    }

    public Date getParsedDateModify() {
        // A NULL date_modify gives null.
        if(parsedDateModify==null && dateModify!=null) {
            try {
                // Unparseable text leaves the cache null. The parse is retried on each call.
                parsedDateModify = dateFormat.parse(dateModify);
            } catch (ParseException e) {}
        }
        return parsedDateModify;
    }
}
