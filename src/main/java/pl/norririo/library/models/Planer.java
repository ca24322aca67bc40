/*
 * Holds one row of planer, which stores just an itemId that also serves as the table's key.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "planer".
 */
public class Planer {

    private long itemId;

    public Planer() {
    }

    public Planer(long itemId) {
        this.itemId = itemId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

}
