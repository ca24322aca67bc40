/*
 * Holds one row of region, which has only a long id, 0 until set.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "region".
 */
public class Region {

    private long id;

    public Region() {
    }

    public Region(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
