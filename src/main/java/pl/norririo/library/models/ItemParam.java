package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class ItemParam {

    private long id;
    private String type;
    /**
     * Nullable, so the link to a group is optional here, unlike the not-null itemParamId of the
     * ItemHasItemParam classes.
     */
    private Long itemParamGroupId;
    private int hidden;
    private String unit;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemParamDao myDao;

    private ItemParamGroup itemParamGroup;
    /**
     * Holds the group id the cached itemParamGroup was loaded for.
     */
    private Long itemParamGroup__resolvedKey;

    /**
     * Cached translations; null means not loaded yet, or reset.
     */
    private List<ItemParamTranslation> itemParamTranslationList;

    public ItemParam() {
    }

    public ItemParam(long id) {
        this.id = id;
    }

    public ItemParam(long id, String type, Long itemParamGroupId, int hidden, String unit) {
        this.id = id;
        this.type = type;
        this.itemParamGroupId = itemParamGroupId;
        this.hidden = hidden;
        this.unit = unit;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getItemParamDao() : null;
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

    public Long getItemParamGroupId() {
        return itemParamGroupId;
    }

    public void setItemParamGroupId(Long itemParamGroupId) {
        this.itemParamGroupId = itemParamGroupId;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** To-one relationship, resolved on first access. */
    public ItemParamGroup getItemParamGroup() {
        // While itemParamGroupId is null, the resolved key is also stored as null, so every call
        // takes this branch again and needs an attached session.
        if (itemParamGroup__resolvedKey == null || !itemParamGroup__resolvedKey.equals(itemParamGroupId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamGroupDao targetDao = daoSession.getItemParamGroupDao();
            itemParamGroup = targetDao.load(itemParamGroupId);
            itemParamGroup__resolvedKey = itemParamGroupId;
        }
        return itemParamGroup;
    }

    public void setItemParamGroup(ItemParamGroup itemParamGroup) {
        this.itemParamGroup = itemParamGroup;
        // Null is allowed and clears the group id together with the cached group.
        itemParamGroupId = itemParamGroup == null ? null : itemParamGroup.getId();
        itemParamGroup__resolvedKey = itemParamGroupId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemParamTranslation> getItemParamTranslationList() {
        // Loaded once per entity; later changes in the database are not seen until
        // resetItemParamTranslationList is called.
        if (itemParamTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamTranslationDao targetDao = daoSession.getItemParamTranslationDao();
            // The query uses the id as it is now; if setId changes it later, the cached list stays
            // tied to the old id until reset.
            itemParamTranslationList = targetDao._queryItemParam_ItemParamTranslationList(id);
        }
        return itemParamTranslationList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItemParamTranslationList() {
        itemParamTranslationList = null;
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
    public synchronized ItemParamTranslation getItemParamTranslationByLang(String lang) {
        // Fills the same cache as getItemParamTranslationList, so a reset affects both methods.
        if (itemParamTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamTranslationDao targetDao = daoSession.getItemParamTranslationDao();
            itemParamTranslationList = targetDao._queryItemParam_ItemParamTranslationList(id);
        }
        // When no language matches, a new empty translation is returned, never null; callers must
        // check its fields to tell a miss from a hit.
        ItemParamTranslation itemParamTranslation = new ItemParamTranslation();
        for (ItemParamTranslation tempItemParamTranslation : itemParamTranslationList) {
            // compareTo == 0 is an exact, case-sensitive match. A null lang, or a stored
            // translation with a null lang, throws NullPointerException. The loop does not stop at
            // the first match, so with duplicate languages the last match wins.
            if (tempItemParamTranslation.getLang().compareTo(lang) == 0) {
                itemParamTranslation = tempItemParamTranslation;
            }
        }
        return itemParamTranslation;
    }
}
