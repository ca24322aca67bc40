/*
 * Holds one row of item_category_has_parent, linking a category to an optional parent with an
 * optional sequence. parentId and sequence are boxed so a missing value stays null, while
 * itemCategoryId is a primitive and reads 0 until set. The session passed to __setDaoSession is
 * stored, but nothing in this class reads it.
 */
package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "item_category_has_parent".
 */
public class ItemCategoryHasParent {

    private long itemCategoryId;
    private Long parentId;
    private Integer sequence;

    /** Used to resolve relations */
    private transient DaoSession daoSession;


    public ItemCategoryHasParent() {
    }

    public ItemCategoryHasParent(long itemCategoryId, Long parentId, Integer sequence) {
        this.itemCategoryId = itemCategoryId;
        this.parentId = parentId;
        this.sequence = sequence;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getItemCategoryId() {
        return itemCategoryId;
    }

    public void setItemCategoryId(long itemCategoryId) {
        this.itemCategoryId = itemCategoryId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

}
