/*
 * Holds the single long id that ShowDao reads from and writes to the show table.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "show".
 */
public class Show {

    private long id;

    public Show() {
    }

    public Show(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
