package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class ItemParamGroup {

    private long id;
    /**
     * Nullable Integer, so an absent value reads as null; ItemParam.hidden is a primitive int
     * instead.
     */
    private Integer allCategories;
    private Integer hidden;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemParamGroupDao myDao;

    /**
     * Cached translations; null until first loaded or after a reset.
     */
    private List<ItemParamGroupTranslation> itemParamGroupTranslationList;

    public ItemParamGroup() {
    }

    public ItemParamGroup(long id) {
        this.id = id;
    }

    public ItemParamGroup(long id, Integer allCategories, Integer hidden) {
        this.id = id;
        this.allCategories = allCategories;
        this.hidden = hidden;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, making delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getItemParamGroupDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getAllCategories() {
        return allCategories;
    }

    public void setAllCategories(Integer allCategories) {
        this.allCategories = allCategories;
    }

    public Integer getHidden() {
        return hidden;
    }

    public void setHidden(Integer hidden) {
        this.hidden = hidden;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemParamGroupTranslation> getItemParamGroupTranslationList() {
        // Loaded once; database changes after that are not seen until
        // resetItemParamGroupTranslationList is called.
        if (itemParamGroupTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamGroupTranslationDao targetDao = daoSession.getItemParamGroupTranslationDao();
            // The query uses the current id; after setId the cached list still belongs to the old
            // id until reset.
            itemParamGroupTranslationList = targetDao._queryItemParamGroup_ItemParamGroupTranslationList(id);
        }
        return itemParamGroupTranslationList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItemParamGroupTranslationList() {
        itemParamGroupTranslationList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    // KEEP METHODS - put your custom methods here
    public synchronized ItemParamGroupTranslation getItemParamGroupTranslationByLang(String lang) {
        // Shares the cache with getItemParamGroupTranslationList, so one load serves both methods.
        if (itemParamGroupTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamGroupTranslationDao targetDao = daoSession.getItemParamGroupTranslationDao();
            itemParamGroupTranslationList = targetDao._queryItemParamGroup_ItemParamGroupTranslationList(id);
        }
        // A miss returns this new empty translation rather than null.
        ItemParamGroupTranslation itemParamGroupTranslation = new ItemParamGroupTranslation();
        for (ItemParamGroupTranslation tempItemParamGroupTranslation : itemParamGroupTranslationList) {
            // The match is exact and case-sensitive, and a null lang on either side throws
            // NullPointerException. There is no break, so if several translations share a language
            // the last one is returned.
            if (tempItemParamGroupTranslation.getLang().compareTo(lang) == 0) {
                itemParamGroupTranslation = tempItemParamGroupTranslation;
            }
        }
        return itemParamGroupTranslation;
    }
}
