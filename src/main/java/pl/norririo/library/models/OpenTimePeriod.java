/*
 * Holds one row of open_time_period, which carries only its long id, 0 until set.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "open_time_period".
 */
public class OpenTimePeriod {

    private long id;

    public OpenTimePeriod() {
    }

    public OpenTimePeriod(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
