/*
 * Plain entity holding only a long id, which CityDao reads from and writes to the city table.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "city".
 */
public class City {

    private long id;

    public City() {
    }

    public City(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
