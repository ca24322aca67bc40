/*
 * Holds one translated name of a venue genre: the genre's id, a lang value and the name, matching
 * the three NOT NULL columns of venue_genre_translation. It has no id of its own, so two rows with
 * the same three values cannot be told apart.
 */
package pl.norririo.library.models;

/**
 * Entity mapped to table "venue_genre_translation".
 */
public class VenueGenreTranslation {

    private long venueGenreId;
    private String lang;
    private String name;

    public VenueGenreTranslation() {
    }

    public VenueGenreTranslation(long venueGenreId, String lang, String name) {
        this.venueGenreId = venueGenreId;
        this.lang = lang;
        this.name = name;
    }

    public long getVenueGenreId() {
        return venueGenreId;
    }

    public void setVenueGenreId(long venueGenreId) {
        this.venueGenreId = venueGenreId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
