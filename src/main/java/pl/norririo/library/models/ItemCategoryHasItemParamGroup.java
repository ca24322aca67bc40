/*
 * Plain link object pairing one item category id with one item parameter group id, written and
 * read by ItemCategoryHasItemParamGroupDao; it has no key of its own and holds no session.
 */
package pl.norririo.library.models;

public class ItemCategoryHasItemParamGroup {

    private long itemCategoryId;
    private long itemParamGroupId;

    /**
     * Both ids stay 0 until they are set.
     */
    public ItemCategoryHasItemParamGroup() {
    }

    public ItemCategoryHasItemParamGroup(long itemCategoryId, long itemParamGroupId) {
        this.itemCategoryId = itemCategoryId;
        this.itemParamGroupId = itemParamGroupId;
    }

    public long getItemCategoryId() {
        return itemCategoryId;
    }

    public void setItemCategoryId(long itemCategoryId) {
        this.itemCategoryId = itemCategoryId;
    }

    public long getItemParamGroupId() {
        return itemParamGroupId;
    }

    public void setItemParamGroupId(long itemParamGroupId) {
        this.itemParamGroupId = itemParamGroupId;
    }
}
