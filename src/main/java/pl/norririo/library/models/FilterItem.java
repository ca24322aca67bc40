/*
 * A plain holder for one row of the filter_item link table, pairing a filter id with an item id;
 * both are primitives, so an unset value reads as 0.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "filter_item".
 */
public class FilterItem {

    private long filterId;
    private long itemId;

    public FilterItem() {
    }

    public FilterItem(long filterId, long itemId) {
        this.filterId = filterId;
        this.itemId = itemId;
    }

    public long getFilterId() {
        return filterId;
    }

    public void setFilterId(long filterId) {
        this.filterId = filterId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

}
