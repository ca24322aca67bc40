package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

/**
 * Integer counterpart of ItemHasItemParamFloat: an item to item-param link with a nullable Integer
 * value and no id field.
 */
public class ItemHasItemParamInt {

    private long itemId;
    private long itemParamId;
    private Integer value;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemHasItemParamIntDao myDao;

    private ItemParam itemParam;
    /**
     * Holds the itemParamId that the cached itemParam matches; it is null before the first access
     * or set.
     */
    private Long itemParam__resolvedKey;


    public ItemHasItemParamInt() {
    }

    public ItemHasItemParamInt(long itemId, long itemParamId, Integer value) {
        this.itemId = itemId;
        this.itemParamId = itemParamId;
        this.value = value;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and the active operations throw.
        myDao = daoSession != null ? daoSession.getItemHasItemParamIntDao() : null;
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

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    /** To-one relationship, resolved on first access. */
    public ItemParam getItemParam() {
        // The param is loaded again only if nothing was resolved yet or itemParamId differs from
        // the key it was resolved for. A missing row leaves null cached under the current id.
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
        // The primitive itemParamId has no empty value, so clearing the link is refused.
        if (itemParam == null) {
            throw new DaoException("To-one property 'itemParamId' has not-null constraint; cannot set to-one to null");
        }
        this.itemParam = itemParam;
        // The id is taken once here; changing the passed param's id later does not update this
        // field.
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
