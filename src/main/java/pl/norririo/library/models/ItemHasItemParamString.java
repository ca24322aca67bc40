package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "item_has_item_param_string".
 */
public class ItemHasItemParamString {

    private long itemId;
    private long itemParamId;
    private String value;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemHasItemParamStringDao myDao;

    private ItemParam itemParam;
    private Long itemParam__resolvedKey;


    public ItemHasItemParamString() {
    }

    public ItemHasItemParamString(long itemId, long itemParamId, String value) {
        this.itemId = itemId;
        this.itemParamId = itemParamId;
        this.value = value;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getItemHasItemParamStringDao() : null;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** To-one relationship, resolved on first access. */
    public ItemParam getItemParam() {
        Long __key = this.itemParamId;
        if (itemParam__resolvedKey == null || !itemParam__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamDao targetDao = daoSession.getItemParamDao();
            ItemParam itemParamNew = targetDao.load(__key);
            synchronized (this) {
                itemParam = itemParamNew;
                itemParam__resolvedKey = __key;
            }
        }
        return itemParam;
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

}
