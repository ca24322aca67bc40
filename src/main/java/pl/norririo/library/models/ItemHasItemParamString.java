/*
 * Holds one item_has_item_param_string row: an item id, an item param id and an optional text
 * value. It can load the ItemParam that itemParamId points to through the DAO session it is given.
 */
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

    private ItemParam itemParam;
    /**
     * The id the cached itemParam was loaded for; it is null until the first getItemParam call.
     */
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
        // The current id is compared with the cached key, so a load happens only on first access
        // or after setItemParamId changed the id; changing 4 to 5 makes the next call load param
        // 5.
        Long __key = this.itemParamId;
        if (itemParam__resolvedKey == null || !itemParam__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // An entity created with new and never attached has no session, so resolving the
                // relation fails here.
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemParamDao targetDao = daoSession.getItemParamDao();
            ItemParam itemParamNew = targetDao.load(__key);
            // The lock covers only the two assignments, so the cached object and its key always
            // change together; the load itself runs outside the lock.
            synchronized (this) {
                itemParam = itemParamNew;
                itemParam__resolvedKey = __key;
            }
        }
        return itemParam;
    }

}
