package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

/**
 * Links an item to an item param and holds a nullable Double value; there is no id field of its
 * own.
 */
public class ItemHasItemParamFloat {

    private long itemId;
    private long itemParamId;
    private Double value;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemHasItemParamFloatDao myDao;

    private ItemParam itemParam;
    /**
     * Holds the itemParamId that the cached itemParam was loaded for; it is null until the first
     * resolve or set.
     */
    private Long itemParam__resolvedKey;


    public ItemHasItemParamFloat() {
    }

    public ItemHasItemParamFloat(long itemId, long itemParamId, Double value) {
        this.itemId = itemId;
        this.itemParamId = itemParamId;
        this.value = value;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getItemHasItemParamFloatDao() : null;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getItemParamId() {
        return itemParamId;
    }

    public void setItemParamId(long itemParamId) {
        this.itemParamId = itemParamId;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    /** To-one relationship, resolved on first access. */
    public ItemParam getItemParam() {
        // The param is reloaded when it was never resolved or when setItemParamId changed the id
        // since. A load that finds no row caches null and is not retried until the id changes.
        if (itemParam__resolvedKey == null || !itemParam__resolvedKey.equals(itemParamId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamDao targetDao = daoSession.getItemParamDao();
            itemParam = targetDao.load(itemParamId);
            itemParam__resolvedKey = itemParamId;
        }
        return itemParam;
    }

    public void setItemParam(ItemParam itemParam) {
        // Null is rejected because itemParamId is a primitive long and cannot represent a missing
        // link.
        if (itemParam == null) {
            throw new DaoException("To-one property 'itemParamId' has not-null constraint; cannot set to-one to null");
        }
        this.itemParam = itemParam;
        // The id is copied at this moment, so a later change to the passed object's id is not
        // followed.
        itemParamId = itemParam.getId();
        itemParam__resolvedKey = itemParamId;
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

}
