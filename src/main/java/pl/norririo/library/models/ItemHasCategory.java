/*
 * Holds one row that pairs an item id with an item category id, read and written through plain
 * getters and setters.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "item_has_category".
 */
public class ItemHasCategory {

    private long itemId;
    private long itemCategoryId;

    public ItemHasCategory() {
    }

    /**
     * Both ids are primitive longs, so neither can be null, and the empty constructor leaves both
     * at 0.
     */
    public ItemHasCategory(long itemId, long itemCategoryId) {
        this.itemId = itemId;
        this.itemCategoryId = itemCategoryId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getItemCategoryId() {
        return itemCategoryId;
    }

    public void setItemCategoryId(long itemCategoryId) {
        this.itemCategoryId = itemCategoryId;
    }

}
