package pl.norririo.library.models;

import de.greenrobot.dao.DaoException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table "item_category".
 */
public class ItemCategory implements Comparable<ItemCategory> {

    private long id;
    private String type;
    /**
     * parentId, sequence and publicApp are boxed so they can hold the NULLs their columns allow.
     */
    private Long parentId;
    private String dateModify;
    private Integer sequence;
    private Integer publicApp;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ItemCategoryDao myDao;

    /**
     * Lazy relation caches: null means not loaded yet, and the reset methods set them back to
     * null.
     */
    private List<ItemCategory> itemCategoryList;
    private List<ItemCategoryTranslation> itemCategoryTranslationList;
    private List<ItemHasCategory> itemHasCategoryList;

    // KEEP FIELDS - put your custom fields here
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Cache for getParsedDateModify; setDateModify clears it.
     */
    private Date parsedDateModify;
    // KEEP FIELDS END

    public ItemCategory() {
    }

    public ItemCategory(long id) {
        this.id = id;
    }

    public ItemCategory(long id, String type, Long parentId, String dateModify, Integer sequence, Integer publicApp) {
        this.id = id;
        this.type = type;
        this.parentId = parentId;
        this.dateModify = dateModify;
        this.sequence = sequence;
        this.publicApp = publicApp;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is also null, so delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getItemCategoryDao() : null;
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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getDateModify() {
        return dateModify;
    }

    public void setDateModify(String dateModify) {
        this.dateModify = dateModify;
        // A new string is parsed again on the next read.
        this.parsedDateModify = null;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getPublicApp() {
        return publicApp;
    }

    public void setPublicApp(Integer publicApp) {
        this.publicApp = publicApp;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemCategory> getItemCategoryList() {
        if (itemCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemCategoryDao targetDao = daoSession.getItemCategoryDao();
            // Loads the categories whose parent_id equals this id.
            itemCategoryList = targetDao._queryItemCategory_ItemCategoryList(id);
        }
        return itemCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItemCategoryList() {
        itemCategoryList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemCategoryTranslation> getItemCategoryTranslationList() {
        if (itemCategoryTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemCategoryTranslationDao targetDao = daoSession.getItemCategoryTranslationDao();
            itemCategoryTranslationList = targetDao._queryItemCategory_ItemCategoryTranslationList(id);
        }
        return itemCategoryTranslationList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItemCategoryTranslationList() {
        itemCategoryTranslationList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ItemHasCategory> getItemHasCategoryList() {
        if (itemHasCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemHasCategoryDao targetDao = daoSession.getItemHasCategoryDao();
            itemHasCategoryList = targetDao._queryItemCategory_ItemHasCategoryList(id);
        }
        return itemHasCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetItemHasCategoryList() {
        itemHasCategoryList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs an attached entity; a new ItemCategory has no session until its DAO attaches it.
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

    // KEEP METHODS - put your custom methods here
    public synchronized ItemCategoryTranslation getItemCategoryTranslationByLang(String lang) {
        // Fills the same cache as getItemCategoryTranslationList, so
        // resetItemCategoryTranslationList affects both.
        if (itemCategoryTranslationList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemCategoryTranslationDao targetDao = daoSession.getItemCategoryTranslationDao();
            itemCategoryTranslationList = targetDao._queryItemCategory_ItemCategoryTranslationList(id);
        }
        // Starts from a new empty translation, so the result is never null when nothing matches;
        // when several match, the last one in the list wins.
        ItemCategoryTranslation itemTranslation = new ItemCategoryTranslation();
        for (ItemCategoryTranslation tempItemTranslation : itemCategoryTranslationList) {
            if (tempItemTranslation.getLang().compareTo(lang) == 0) {
                itemTranslation = tempItemTranslation;
            }
        }
        return itemTranslation;
    }

    @Override
    public int compareTo(ItemCategory another) {
        // Orders by sequence ascending, e.g. 2 before 5; a null sequence sorts after every number.
        if (this.sequence == null || another.getSequence() == null) {
            return this.sequence == another.getSequence() ? 0 : (this.sequence == null ? 1 : -1);
        }
        return this.sequence.compareTo(another.getSequence());
    }

    public Date getParsedDateModify() {
        // Parsed once with the "yyyy-MM-dd HH:mm" pattern. A string that fails to parse leaves the
        // cache null, so it is parsed again on the next call and the result stays null.
        if (parsedDateModify == null && dateModify != null) {
            try {
                parsedDateModify = dateFormat.parse(dateModify);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return parsedDateModify;
    }
    // KEEP METHODS END

}
