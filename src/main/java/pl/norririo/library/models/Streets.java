/*
 * Holds the single long id that StreetsDao stores as the only column of the streets table.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "streets".
 */
public class Streets {

    private long id;

    public Streets() {
    }

    public Streets(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
