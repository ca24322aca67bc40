/*
 * Carries only a venue_genre row's id; the empty constructor leaves it 0, and the DAO stores that
 * 0 exactly as given.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "venue_genre".
 */
public class VenueGenre {

    private long id;

    public VenueGenre() {
    }

    public VenueGenre(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
