/*
 * Holds one row of open_time, which carries only its long id, defaulting to 0.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "open_time".
 */
public class OpenTime {

    private long id;

    public OpenTime() {
    }

    public OpenTime(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
