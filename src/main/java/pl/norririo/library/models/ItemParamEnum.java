/*
 * Holds one item_param_enum row: an id, the id of the item param it belongs to, and an int number.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "item_param_enum".
 */
public class ItemParamEnum {

    private long id;
    private long itemParamId;
    private int number;

    /** Used to resolve relations */
    private transient DaoSession daoSession;


    public ItemParamEnum() {
    }

    /**
     * Sets only the id; itemParamId and number keep their default of 0.
     */
    public ItemParamEnum(long id) {
        this.id = id;
    }

    /**
     * Sets all three fields at once, in the same order as the fields are declared.
     */
    public ItemParamEnum(long id, long itemParamId, int number) {
        this.id = id;
        this.itemParamId = itemParamId;
        this.number = number;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Stores the session on this object only; the field is transient, so it is not kept when
        // the object is serialized.
        this.daoSession = daoSession;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getItemParamId() {
        return itemParamId;
    }

    public void setItemParamId(long itemParamId) {
        this.itemParamId = itemParamId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

}
