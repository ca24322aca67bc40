/*
 * Carries only a venue_show_time row's id; the empty constructor leaves it 0, and the DAO stores
 * that 0 exactly as given.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "venue_show_time".
 */
public class VenueShowTime {

    private long id;

    public VenueShowTime() {
    }

    public VenueShowTime(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
